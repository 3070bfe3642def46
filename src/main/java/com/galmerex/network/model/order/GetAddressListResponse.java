/*
 * Models the shipping address list; the payload is the List of addresses itself, not a wrapper
 * object. Each Address is Serializable, so it can be passed whole between components, and def is
 * the only field with a setter.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.response.CJWResponse;

import java.io.Serializable;
import java.util.List;

/**
 * url: member/appaddress 收货地址列表
 */
public class GetAddressListResponse extends CJWResponse<List<GetAddressListResponse.Address>> {

	/**
	 * province, city, district 为地区id, *_name 为地区名; def 为 "1" 时是默认地址
	 */
	public static class Address implements Serializable {
		private String id;
		private String name;
		private String tel;
		private String zip;
		private String province;
		private String city;
		private String district;
		private String province_name;
		private String city_name;
		private String district_name;
		private String address;
		/**
		 * setDef lets the app mark an entry as default locally; nothing here clears the flag on
		 * the other entries, so the caller must reset the old default itself.
		 */
		private String def;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getTel() {
			return tel;
		}

		public String getZip() {
			return zip;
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

		public String getDef() {
			return def;
		}

		public void setDef(String def) {
			this.def = def;
		}
	}
}
