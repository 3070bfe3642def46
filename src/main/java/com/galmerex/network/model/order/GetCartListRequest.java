package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class GetCartListRequest extends CJWGetRequest {

	public GetCartListRequest(String token) {
		super("member/appcart");
		mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		return mParams;
	}

}
