/*
 * POST to verify, sending the phone number that should receive the registration code.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * url: verify 发送注册用的短信验证码
 */
public class RegVerifyRequest extends CJWPostRequest {
	private String mPhone;

	public RegVerifyRequest(String phone) {
		super("verify");
		mPhone = phone;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("phone", mPhone);
		return mParams;
	}
}
