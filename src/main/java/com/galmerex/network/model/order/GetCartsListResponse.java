/*
 * Response for the cart: the payload is a list of merchant groups, each holding goods, full-cut
 * tiers and a total price. Each group and each good also keeps a checked flag on the client side.
 * setAllGoodsChecked copies one value to every good in a group, while the group's setChecked
 * changes only the group flag and logs the call. setAllprice and a good's setNum let the app
 * update totals and quantities in place.
 */
package com.galmerex.network.model.order;

import com.galmerex.log.DebugLog;
import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class GetCartsListResponse extends CJWResponse<List<GetCartsListResponse.CartItem>> {

	public static class CartItem {
		private String name;
		private String sid;
		private float allprice;
		private List<Good> goods;
		/**
		 * Each tier pairs a full threshold with a cut amount, both kept as strings.
		 */
		private CartItem.FullCut[]full_cut;
		private boolean isChecked;
		
		public boolean isChecked() {
			return isChecked;
		}

		/**商家全选/反选*/
		public void setChecked(boolean isChecked) {
			// Logs every call before the flag changes.
			DebugLog.d("DebugLog","CartFragment:setChecked ");

			this.isChecked = isChecked;
		}
		
		public void setAllGoodsChecked(boolean isChecked){
			// This throws NullPointerException if goods is null, and an empty list changes
			// nothing; the group's own flag is left unchanged.
			int size = goods.size();
			for (int i =0;i<size;i++) {
				goods.get(i).setChecked(isChecked);
			}
		}

		public String getName() {
			return name;
		}

		public String getSid() {
			return sid;
		}

		public float getAllprice() {
			return allprice;
		}

		/**
		 * This lets the app replace the group total, for example after the selection or quantities
		 * change.
		 */
		public void setAllprice(float allprice) {
			this.allprice = allprice;
		}

		public List<Good> getGoods() {
			return goods;
		}

		public CartItem.FullCut[] getFull_cut() {
			return full_cut;
		}

		public static class FullCut {
			private String full;
			private String cut;
			
			public String getFull() {
				return full;
			}
			
			public String getCut() {
				return cut;
			}
		}

		public static class Good {
			private String id;
			private String pid;
			private String attr1;
			private String attr2;
			private String name;
			private String attrname;
			private String num;
			private String price;
			private String pic;
			private String shopid;
			private boolean isChecked;

			/**商品选中/反选*/
			public boolean isChecked() {
				return isChecked;
			}

			/**商品选中/反选*/
			public void setChecked(boolean isChecked) {
				this.isChecked = isChecked;
			}

			/**商品id*/
			public String getId() {
				return id;
			}

			public String getPid() {
				return pid;
			}

			public String getAttr1() {
				return attr1;
			}

			public String getAttr2() {
				return attr2;
			}
			
			/**
			 * Stores the quantity as text, so 3 becomes "3", which matches what getNum returns.
			 */
			public void setNum(int n){
				this.num = String.valueOf(n);
			}

			public String getNum() {
				return num;
			}

			public String getPrice() {
				return price;
			}

			public String getName() {
				return name;
			}

			public String getAttrname() {
				return attrname;
			}

			public String getPic() {
				// A null picture is replaced with an empty string and kept, so this getter never
				// returns null.
				if (pic==null) {
					pic = "";
				}
				return pic;
			}

			public String getShopid() {
				return shopid;
			}
		}
	}
}
