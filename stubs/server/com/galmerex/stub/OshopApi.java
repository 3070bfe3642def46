package com.galmerex.stub;

/** Own shop: shop, goods, clients, partners, statistics (issue 11). */
public class OshopApi {
    static void register() {
    }
}
