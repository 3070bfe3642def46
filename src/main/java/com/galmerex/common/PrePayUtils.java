/*
 * Maps each payment type to the server method path used for it.
 */
package com.galmerex.common;

import com.galmerex.network.model.order.PrePayRequest;

public class PrePayUtils {

    public static String getMethodByPayType(PrePayRequest.PayType type) {
        String method = "";
        // A switch on a null enum throws NullPointerException before any case is reached; a
        // constant not listed below ends in IllegalArgumentException.
        switch (type) {
            case WEIXIN:
                method = "payment/weixin";
                break;
            case ALIPAY:
                method = "payment/alipayapp";
                break;
            case UNION:
                method = "payment/unionpayapp";
                break;
            default:
                throw new IllegalArgumentException("unknow pay type");
        }

        return method;
    }
}
