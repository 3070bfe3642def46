/*
 * Models a login reply: the token, user id, user name, avatar and token lifetime. Every field has
 * a setter, so callers can build or update a LoginMsg themselves.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.response.CJWResponse;

/**
 * 登录返回：登录凭证、用户id、用户名、头像和凭证有效秒数
 */
public class LoginResponse extends CJWResponse<LoginResponse.LoginMsg> {

	public static class LoginMsg {
		private String token;
		private String userid;
		private String userName;
		private String img;
		/**
		 * Lifetime in seconds; to get an expiry in milliseconds, add expire * 1000 to the login
		 * moment, e.g. 7200 gives two hours.
		 */
		private long expire;

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public long getExpire() {
			return expire;
		}

		public void setExpire(long expire) {
			this.expire = expire;
		}
	}
}
