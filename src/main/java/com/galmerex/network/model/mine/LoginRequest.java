/*
 * POST of a username and password to the endpoint named by NetworkInterface.LOGIN.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.manager.NetworkInterface;
import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * 用户名密码登录
 */
public class LoginRequest extends CJWPostRequest {
	private String mUsername;
	private String mPassword;

	public LoginRequest(String username, String password) {
		super(NetworkInterface.LOGIN);
		mUsername = username;
		mPassword = password;
	}

	@Override
	public Map<String, String> getParams() {
		// Both credentials go into mParams exactly as passed; nothing here trims, checks or hashes
		// them.
		mParams.put("username", mUsername);
		mParams.put("password", mPassword);
		return mParams;
	}
}
