/*
 * Response for a buy list: the payload holds a total price, a cut value and a list of groups, each
 * with a template id, a sid, a name and its goods. Groups and their wrapper expose getters only. A
 * Good is the only level that is Serializable and has setters, so single goods can be filled in or
 * changed by the app and serialized apart from the response.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.response.CJWResponse;

import java.io.Serializable;
import java.util.List;

public class GetBuyListResponse extends CJWResponse<GetBuyListResponse.OrderItems>{
	
	public static class OrderItems{
		/**
		 * The total is a double, while each good's price below is kept as a string.
		 */
		private double totalprice;
		/**
		 * The cut is an integer, separate from the total price.
		 */
		private int cut;
		private List<OrderItem> list;
		
		public double getTotalprice() {
			return totalprice;
		}
		
		public int getCut() {
			return cut;
		}
		
		public List<OrderItem> getList() {
			return list;
		}
		
		public static class OrderItem{
			/**
			 * tpl_id, sid and name describe the group as a whole, and goods holds its entries.
			 */
			private String tpl_id;
			private String sid;
			private String name;
			private List<Good> goods;
			
			public String getTpl_id() {
				return tpl_id;
			}
			
			public String getSid() {
				return sid;
			}
			
			public String getName() {
				return name;
			}
			
			public List<Good> getGoods() {
				return goods;
			}
			
			/**
			 * As a static nested class, a Good can be serialized without the enclosing classes,
			 * which are not Serializable.
			 */
			public static class Good implements Serializable{
				private String id;
				private String pid;
				private String attr1;
				private String attr2;
				/**
				 * Quantity and price are strings, so callers must parse them before doing any
				 * arithmetic.
				 */
				private String num;
				private String price;
				private String name;
				private String attrname;
				private String pic;
				/**
				 * shopid, sid and oshop_id are three separate fields, each with its own getter and
				 * setter, and none is derived from another.
				 */
				private String shopid;
				private String attr_pic;
				private String sid;
				/**
				 * Holds its own value, separate from shopid and sid.
				 */
				private String oshop_id;
				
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
					return pic;
				}
				public String getShopid() {
					return shopid;
				}
				public String getAttr_pic() {
					return attr_pic;
				}
				public String getSid() {
					return sid;
				}
				/**
				 * The setters let a Good be built or changed in the app, for example before it is
				 * serialized.
				 */
				public void setId(String id) {
					this.id = id;
				}
				public void setPid(String pid) {
					this.pid = pid;
				}
				public void setAttr1(String attr1) {
					this.attr1 = attr1;
				}
				public void setAttr2(String attr2) {
					this.attr2 = attr2;
				}
				public void setNum(String num) {
					this.num = num;
				}
				public void setPrice(String price) {
					this.price = price;
				}
				public void setName(String name) {
					this.name = name;
				}
				public void setAttrname(String attrname) {
					this.attrname = attrname;
				}
				public void setPic(String pic) {
					this.pic = pic;
				}
				public void setShopid(String shopid) {
					this.shopid = shopid;
				}
				/**获取门店id*/
				public String getOshop_id() {
					return oshop_id;
				}
				/**设置门店id*/
				public void setOshop_id(String oshop_id) {
					this.oshop_id = oshop_id;
				}
				public void setAttr_pic(String attr_pic) {
					this.attr_pic = attr_pic;
				}
				public void setSid(String sid) {
					this.sid = sid;
				}
			}
		}
	}
}
