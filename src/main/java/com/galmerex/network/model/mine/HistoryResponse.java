/*
 * Models one page of browsing history: the page count plus a list of viewed goods, each with id,
 * name, picture and price as strings. No setters exist, so instances are read-only to callers.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class HistoryResponse extends CJWResponse<HistoryResponse.HisGoodInfo> {

	public static class HisGoodInfo {
		private int totalPage;
		private List<HisGood> history_list;

		public int getTotalPage() {
			return totalPage;
		}

		public List<HisGood> getHistory_list() {
			return history_list;
		}

		public static class HisGood {
			private String id;
			private String name;
			private String pic;
			/**
			 * Price is text; parse it before doing any arithmetic.
			 */
			private String price;

			public String getId() {
				return id;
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
		}
	}
}
