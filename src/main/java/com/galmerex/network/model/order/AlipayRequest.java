/*
 * Prepayment request for one invoice, with the pay type fixed to ALIPAY.
 */
package com.galmerex.network.model.order;

public class AlipayRequest extends PrePayRequest {

	public AlipayRequest(String token, String invoiceId) {
		super(token, invoiceId, PayType.ALIPAY);
	}

}
