/*
 * Builds a GET call to member/appcart/IsBuy that sends the ids string under the key id, together
 * with the token.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class IsBuyRequest extends CJWGetRequest {
	private String mIds;
	
	public IsBuyRequest(String token, String ids) {
		super("member/appcart/IsBuy");
		mIds = ids;
		mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("id", mIds);
		mParams.put("token", mToken);
		return mParams;
	}

}
