/*
 * Models one page of stores: the total store count and the stores on this page, each with id,
 * name, picture, address and phone, all read-only.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: o2ozone/stores/getmorestore 门店列表(分页), total 为门店总数
 */
public class O2OStoreResponse extends CJWResponse<O2OStoreResponse.StoreList> {
	public static class StoreList {
		/**
		 * Counts stores, not pages; pages = ceil(total / pageSize), e.g. 45 stores at 20 per page
		 * gives 3.
		 */
		private int total;
		private List<StoreItem> store_list;

		public int getTotal() {
			return total;
		}

		public List<StoreItem> getStore_list() {
			return store_list;
		}

		public static class StoreItem {
			private String id;
			private String store_name;
			private String pic;
			private String address;
			private String phone;

			public String getId() {
				return id;
			}

			public String getStore_name() {
				return store_name;
			}

			public String getPic() {
				return pic;
			}

			public String getAddress() {
				return address;
			}

			public String getPhone() {
				return phone;
			}
		}
	}
}
