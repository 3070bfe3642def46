/*
 * Response for one page of new goods: it reuses the featured product type for its entries and adds
 * the total page count and the current page number.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.model.home.FeaturedResponse;
import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class O2OMoreNewProResponse extends CJWResponse<O2OMoreNewProResponse.Msg> {

	public static class Msg {
		private List<FeaturedResponse.Msg.Product> shop_list;
		private int totalPage;
		private int page;

		/**
		 * Returns the list held in the shop_list field.
		 */
		public List<FeaturedResponse.Msg.Product> getProduct_list() {
			return shop_list;
		}

		public int getTotalPage() {
			return totalPage;
		}

		public int getPage() {
			return page;
		}
	}
}
