/*
 * Builds a GET call to member/appaddress whose only parameter is the token stored in the inherited
 * mToken field.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class GetAddresListRequest extends CJWGetRequest {
	
	public GetAddresListRequest(String token) {
		super("member/appaddress");
		mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		return mParams;
	}

}
