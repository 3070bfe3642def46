package com.galmerex.stub;

/** My orders: lists, detail and the operations on an order (issue 10). */
public class OrderApi {
    static void register() {
    }
}
