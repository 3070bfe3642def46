package com.galmerex.network.model.mine;

import java.util.Map;

/**
 * WeChatLoginRequest for any platform: the same POST to "user/login/oAuth_Rsa", with "type" taken
 * from the LoginType (WeChat keeps "2").
 */
public class ThirdPartyLogin extends WeChatLoginRequest {
	public enum LoginType {
		/**
		 * Type codes sent: QQ "1", WeChat "2", Weibo "3".
		 */
		QQ("1"), WeChat("2"), Weibo("3");

		private final String mType;

		LoginType(String type) {
			mType = type;
		}
	}

	private LoginType mType;

	public ThirdPartyLogin(String id, String name, String img, LoginType type) {
		super(id, name, img);
		mType = type;
	}

	@Override
	public Map<String, String> getParams() {
		// Put after calling super, so this type replaces any type the parent set.
		Map<String, String> params = super.getParams();
		params.put("type", mType.mType);
		return params;
	}
}
