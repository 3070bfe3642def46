/*
 * Models the user's profile: account, names, contact details, picture, sex, region ids and names,
 * address, identity and birthday, all as strings. There are only getters, so callers read the
 * profile but cannot change it through this class.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.response.CJWResponse;

/**
 * 个人资料; province, city, district 为地区id, *_name 为地区名
 */
public class PerInfoResponse extends CJWResponse<PerInfoResponse.PerInfo> {

	public static class PerInfo {
		private String account;
		private String nickname;
		private String realname;
		private String email;
		private String tel;
		private String pic;
		/**
		 * "1" 男, 其他为女, null 为保密
		 */
		private String sex;
		private String province;
		private String city;
		private String district;
		private String province_name;
		private String city_name;
		private String district_name;
		private String address;
		private String identity;
		/**
		 * Kept as the raw text received; parse it with care, since no format is enforced here.
		 */
		private String birthday;

		public String getAccount() {
			return account;
		}

		public String getNickname() {
			return nickname;
		}

		public String getRealname() {
			return realname;
		}

		public String getEmail() {
			return email;
		}

		public String getTel() {
			return tel;
		}

		public String getPic() {
			return pic;
		}

		/**
		 * May return null, which the field comment treats as undisclosed; "1".equals(getSex())
		 * tests for male without risking a NullPointerException.
		 */
		public String getSex() {
			return sex;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getDistrict() {
			return district;
		}

		public String getProvince_name() {
			return province_name;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getDistrict_name() {
			return district_name;
		}

		public String getAddress() {
			return address;
		}

		public String getIdentity() {
			return identity;
		}

		public String getBirthday() {
			return birthday;
		}
	}
}
