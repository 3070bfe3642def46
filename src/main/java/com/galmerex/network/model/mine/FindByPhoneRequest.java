/*
 * POST to forget/phone_find_code that carries a single phone parameter.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * url: forget/phone_find_code 发送找回密码的短信验证码
 */
public class FindByPhoneRequest extends CJWPostRequest {
	private String mPhone;

	public FindByPhoneRequest(String phone) {
		super("forget/phone_find_code");
		mPhone = phone;
	}

	@Override
	public Map<String, String> getParams() {
		// Map.put replaces by key, so repeated calls leave exactly one "phone" entry.
		mParams.put("phone", mPhone);
		return mParams;
	}
}
