/*
 * Sends the same path and keys as the other after-sale request, but its constructor takes the
 * token as the last argument.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class AfterSaleTrackRequest extends CJWGetRequest {

	private String invoiceId;
	private String pid;

	public AfterSaleTrackRequest(String invoiceId, String pid, String token) {
		super("member/apporder/aftersale");
		this.invoiceId = invoiceId;
		this.pid = pid;
		this.mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("invoiceid", invoiceId);
		// Only a null pid is skipped; an empty pid is still sent.
		if (pid!=null) {
			mParams.put("pid", pid);
		}
		mParams.put("token", mToken);
		return mParams;
	}

}
