/*
 * POST to forget/find_check that sends the account, the code that account received and the channel
 * type, each passed through unchanged.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * url: forget/find_check 找回密码时检测验证码
 */
public class CheckVerifyCodeRequest extends CJWPostRequest {
	private String mAccount;
	private String mCode;
	private String mType;

	/**
	 * @param type phone 或 email
	 */
	public CheckVerifyCodeRequest(String account, String code, String type) {
		super("forget/find_check");
		mAccount = account;
		mCode = code;
		mType = type;
	}

	@Override
	public Map<String, String> getParams() {
		// Map.put replaces by key, so calling getParams again rewrites the same three entries
		// instead of adding new ones.
		mParams.put("account", mAccount);
		mParams.put("code", mCode);
		mParams.put("type", mType);
		return mParams;
	}
}
