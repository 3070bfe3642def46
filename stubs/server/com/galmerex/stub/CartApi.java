package com.galmerex.stub;

/** Cart and checkout: cart, buy list, addresses, orders created, payments (issue 8). */
public class CartApi {
    static void register() {
    }
}
