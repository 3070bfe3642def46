/*
 * POST to user/logout that sends only the token.
 */
package com.galmerex.network.model.mine;

import com.galmerex.common.LoginStatus;
import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * url: user/logout 注销当前登录的token
 */
public class LogoutRequest extends CJWPostRequest {

	public LogoutRequest() {
		super("user/logout");
		// The token is read once, at construction, so a request built before the login state
		// changes still carries the old token.
		mToken = LoginStatus.getToken();
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		return mParams;
	}
}
