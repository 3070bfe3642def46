/*
 * Models one page of a store brand's goods: a page count and items carrying two ids, name,
 * picture, price and an on-shelf flag. Only isUp has a setter, so the flag can change locally
 * while the other fields stay as received.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: o2o/o2o/getO2oGoodsList 门店品牌下的商品, osp_id 为门店商品id, isUp 表示已上架到自己的微店
 */
public class O2OGoodResponse extends CJWResponse<O2OGoodResponse.ShopList> {
	public static class ShopList {
		private int totalPage;
		private List<O2OShopItem> shop_list;

		public int getTotalPage() {
			return totalPage;
		}

		public List<O2OShopItem> getShop_list() {
			return shop_list;
		}

		public static class O2OShopItem {
			private String id;
			private String osp_id;
			private String name;
			private String pic;
			private String price;
			/**
			 * Because the field is named isUp, the accessors are isUp() and setIsUp(); as a
			 * primitive boolean it is false unless set.
			 */
			private boolean isUp;

			public String getId() {
				return id;
			}

			public String getOsp_id() {
				return osp_id;
			}

			public String getName() {
				return name;
			}

			public String getPic() {
				return pic;
			}

			public String getPrice() {
				return price;
			}

			public boolean isUp() {
				return isUp;
			}

			public void setIsUp(boolean isUp) {
				this.isUp = isUp;
			}
		}
	}
}
