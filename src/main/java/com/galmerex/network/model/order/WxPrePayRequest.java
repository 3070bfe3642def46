/*
 * Pre-pay request fixed to the WEIXIN pay type, taking only a token and invoice id.
 */
package com.galmerex.network.model.order;

public class WxPrePayRequest extends PrePayRequest {

    public WxPrePayRequest(String token, String invoiceId) {
        super(token, invoiceId, PayType.WEIXIN);
    }

}
