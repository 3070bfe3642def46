/*
 * POST to forget/email_find_code that carries a single email parameter.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * url: forget/email_find_code 发送找回密码的邮箱验证码
 */
public class FindByEmailRequest extends CJWPostRequest {
	private String mEmail;

	public FindByEmailRequest(String email) {
		super("forget/email_find_code");
		mEmail = email;
	}

	@Override
	public Map<String, String> getParams() {
		// Map.put replaces by key, so repeated calls leave exactly one "email" entry.
		mParams.put("email", mEmail);
		return mParams;
	}
}
