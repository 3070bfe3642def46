package com.galmerex.stub;

/** Wallet, promotion and messages on api3.mall.example, read by v1/http/HttpJson (issue 12). */
public class WalletApi {
    static void register() {
    }
}
