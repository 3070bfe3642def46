/*
 * POST to user/reg with the phone, code, password, repeated password and optional referrer, each
 * copied from the constructor.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * url: user/reg 手机号注册, recommend 为推荐人手机号(可为空)
 */
public class RegisterRequest extends CJWPostRequest {
	private String mPhone;
	private String mCode;
	private String mPwd;
	private String mRePwd;
	private String mRecommend;

	public RegisterRequest(String phone, String code, String pwd, String rePwd, String recommend) {
		super("user/reg");
		mPhone = phone;
		mCode = code;
		mPwd = pwd;
		mRePwd = rePwd;
		mRecommend = recommend;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("phone", mPhone);
		mParams.put("code", mCode);
		mParams.put("password", mPwd);
		// Both password copies are sent as given; nothing here checks that they match, so any
		// comparison must happen before construction or on the server.
		mParams.put("repassword", mRePwd);
		mParams.put("recommend", mRecommend);
		return mParams;
	}
}
