package com.galmerex.stub;

/** Goods detail: detail, follow, spec, freight, cart add, share (issue 7). */
public class DetailApi {
    static void register() {
    }
}
