/*
 * Models product lists shared by both endpoints in the class comment; each product has an id,
 * name, picture, price and discount, all read-only strings.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: o2ozone/newon 附近新品, o2ozone/collocation 最佳搭配; discount 为折数("10"即不打折)
 */
public class O2ONewResponse extends CJWResponse<O2ONewResponse.O2ONews> {
	public static class O2ONews {
		private List<O2ONew> product_list;

		public List<O2ONew> getProduct_list() {
			return product_list;
		}

		public static class O2ONew {
			private String product_id;
			private String name;
			private String pic;
			private String price;
			/**
			 * A factor out of ten, e.g. "8" on a price of 100 gives 80, and "10" leaves it at 100.
			 */
			private String discount;

			public String getProduct_id() {
				return product_id;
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

			public String getDiscount() {
				return discount;
			}
		}
	}
}
