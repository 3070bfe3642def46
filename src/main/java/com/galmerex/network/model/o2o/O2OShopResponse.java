/*
 * Models the recommended merchants on the o2o home page as a list of merchants with id, name,
 * picture, description and discount, all read-only.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: o2ozone/stores o2o首页的推荐商家
 */
public class O2OShopResponse extends CJWResponse<O2OShopResponse.ShopList> {
	public static class ShopList {
		private List<ShopItem> store_list;

		public List<ShopItem> getStore_list() {
			return store_list;
		}
	}

	/**
	 * Declared directly inside O2OShopResponse rather than inside ShopList, so other code refers
	 * to it as O2OShopResponse.ShopItem.
	 */
	public static class ShopItem {
		private String id;
		private String store_name;
		private String pic;
		private String desc;
		private String discount;

		public String getId() {
			return id;
		}

		public String getStore_name() {
			return store_name;
		}

		public String getPic() {
			return pic;
		}

		public String getDesc() {
			return desc;
		}

		public String getDiscount() {
			return discount;
		}
	}
}
