/*
 * Builds a GET call to member/apporder/aftersale for one invoice, with a product id added when one
 * is given.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class AfterSaleRequest extends CJWGetRequest {
	private String mInvoiceId;
	private String mPid;
	
	public AfterSaleRequest(String token, String invoiceid,String pid) {
		super("member/apporder/aftersale");
		mToken = token;
		mInvoiceId = invoiceid;
		mPid = pid;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		mParams.put("invoiceid", mInvoiceId);
		// pid is left out of the query only when it is null; an empty pid is still sent.
		if(mPid!=null){
			mParams.put("pid", mPid);
		}
		return mParams;
	}
}
