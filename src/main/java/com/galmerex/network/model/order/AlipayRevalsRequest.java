/*
 * Builds a POST call to payment/alipayapp/revals whose only parameter is the resultall string
 * given to the constructor.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

public class AlipayRevalsRequest extends CJWPostRequest {
	private String mResultall;
	
	public AlipayRevalsRequest(String resultall) {
		super("payment/alipayapp/revals");
		mResultall = resultall;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("resultall", mResultall);
		return mParams;
	}
}
