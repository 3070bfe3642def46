/*
 * GET of the profile at member/appaccount/info; the token given to the constructor is the only
 * parameter sent.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * url: member/appaccount/info 个人资料
 */
public class PerInfoRequest extends CJWGetRequest {

	public PerInfoRequest(String token) {
		super("member/appaccount/info");
		mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		return mParams;
	}
}
