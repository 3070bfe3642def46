/*
 * Response envelope for a paged search. Its msg carries the result list and totalPage, and each
 * result describes one item with its picture, name, id, price, discount, discount price and two
 * boolean flags.
 */
package com.galmerex.network.model.search;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class SearchResponse extends CJWResponse<SearchResponse.SResponse> {
	public static class SResponse {
		private List<SearchResult> data;
		/**
		 * Read together with the page number sent in the request to tell whether more pages
		 * remain.
		 */
		private int totalPage;
		
		public List<SearchResult> getData() {
			return data;
		}
		
		public int getTotalPage() {
			return totalPage;
		}
		
		public static class SearchResult {
			private boolean isdouble;
			private boolean isavctive_full;
			private String pic;
			private String name;
			private String discount;
			private String id;
			/**
			 * Prices and the discount are kept as strings, so no arithmetic is done on them here.
			 */
			private String price;
			private String discountPrice;
			
			public String getName() {
				return name;
			}
			
			public String getId() {
				return id;
			}
			
			public String getPrice() {
				return price;
			}
			
			public String getDiscountPrice() {
				return discountPrice;
			}
			
			public String getPic() {
				return pic;
			}
			
			public boolean isIsdouble() {
				return isdouble;
			}
			
			public boolean isIsavctive_full() {
				return isavctive_full;
			}
			
			public String getDiscount() {
				return discount;
			}
		}
	}
}
