package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * url: forget/find_pwd 用验证码重置密码, 参数与 v1 的 FindPswActivity 相同
 */
public class FindBackPwdRequest extends CJWPostRequest {
	private String mAccount;
	private String mCode;
	private String mPwd;
	private boolean mRpwd;
	private String mType;

	/**
	 * @param rpwd true 时重置的是提现密码, 否则是登录密码
	 * @param uType phone 或 email
	 */
	public FindBackPwdRequest(String account, String verificationcode, String pwd, boolean rpwd, String uType) {
		super("forget/find_pwd");
		mAccount = account;
		mCode = verificationcode;
		mPwd = pwd;
		mRpwd = rpwd;
		mType = uType;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("account", mAccount);
		mParams.put("code", mCode);
		mParams.put("type", mType);
		// "1" resets the withdrawal password and "0" the login password. The flag is always sent.
		mParams.put("tx", mRpwd ? "1" : "0");
		// Only one password is sent. No confirmation field goes out, unlike RegisterRequest.
		mParams.put("password", mPwd);
		return mParams;
	}
}
