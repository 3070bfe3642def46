/*
 * Pre-pay request fixed to the UNION pay type, taking only a token and invoice id.
 */
package com.galmerex.network.model.order;

public class UnionPrePayRequest extends PrePayRequest {

    public UnionPrePayRequest(String token, String invoiceId) {
        super(token, invoiceId, PayType.UNION);
    }
}
