/*
 * Builds a GET call to member/appcart/GetBuyList_android whose only parameter is the token stored
 * in the inherited mToken field.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class GetBuyListRequest extends CJWGetRequest {

	public GetBuyListRequest(String token) {
		super("member/appcart/GetBuyList_android");
		mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		return mParams;
	}

}
