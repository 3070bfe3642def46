/*
 * Read-only holder for the access_token and openid of a WeChat code-for-token reply; no setters
 * are provided.
 */
package com.galmerex.activity.mine.login;

/**
 * 微信用 code 换取 access_token 的返回
 */
public class TokenResponse {

	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}
}
