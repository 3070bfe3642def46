package com.galmerex.stub;

/** Account: sign-up, passwords, profile, avatar, history, settings, help pages (issue 9). */
public class AccountApi {
    static void register() {
    }
}
