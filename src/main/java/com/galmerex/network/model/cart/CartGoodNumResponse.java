/*
 * Typed response for the cart-count call: the generic argument makes CJWResponse carry a
 * CartGoodNum.
 */
package com.galmerex.network.model.cart;

import com.galmerex.network.response.CJWResponse;

public class CartGoodNumResponse extends CJWResponse<CartGoodNumResponse.CartGoodNum> {

    public static class CartGoodNum {
        /**
         * This is a primitive int, so it reads 0 when the payload leaves it unset.
         */
        private int num;

        public int getNum() {
            return num;
        }
    }
}
