/*
 * Builds a POST call to the user/login/oAuth_Rsa path that carries an id, a display name and an
 * image from a third-party sign-in, plus a fixed type value.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

public class WeChatLoginRequest extends CJWPostRequest {
	private String mId;
	private String mName;
	private String mImg;
	
	public WeChatLoginRequest(String id, String name, String img) {
		super("user/login/oAuth_Rsa");
		mId = id;
		mName = name;
		mImg = img;
	}
	
	@Override
	public Map<String, String> getParams() {
		mParams.put("id", mId);
		mParams.put("name", mName);
		mParams.put("img", mImg);
		mParams.put("type", "2");
		return mParams;
	}

}
