/*
 * Models the order list payload: Msg holds paging counters and a list of Invoice orders, and each
 * Invoice nests a Receipt, Exp records, SubInvoiceList line items and Brand entries. Every class
 * exposes private fields through getters only, and nothing in this file assigns them. An unset
 * object field reads as null and an unset int as 0, so callers must null-check each list and
 * string before use.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * Binds the base response's type parameter to Msg.
 */
public class OrderListResponse extends CJWResponse<OrderListResponse.Msg> {

	public static class Msg {

		/**
		 * Paging counters are ints, so a missing value reads as 0; with page and totalPage both 0
		 * a caller cannot tell an empty result from an absent one.
		 */
		private int pageSize;
		private int page;
		private int totalPage;
		/**
		 * getInvoicelist returns this list itself, so a caller that changes it changes the list
		 * held here.
		 */
		private List<Invoice> invoicelist;

		public int getPageSize() {
			return pageSize;
		}

		public int getPage() {
			return page;
		}

		public int getTotalPage() {
			return totalPage;
		}

		public List<Invoice> getInvoicelist() {
			return invoicelist;
		}

		public static class Invoice {

			/**
			 * Amounts such as freight, coupon, balance and oldbalance are strings, so they must be
			 * parsed before any arithmetic and may be null.
			 */
			private String freight;
			private Receipt receipt;
			private String coupon;
			private String tradeno;
			private String created;
			private String applynum;
			private String address;
			private String name;
			private String zip;
			private String tel;
			private String phone;
			/**
			 * A string code, not the request's OrderStatus enum; nothing here converts between the
			 * two.
			 */
			private String status;
			private String credittype;
			private String expresscode;
			private String paytime;
			private String paytype;
			private String balance;
			private String remark;
			private String invoiceid;
			private String oldbalance;
			/**
			 * Null when unset; getExpressList returns this list itself.
			 */
			private List<Exp> expressList;
			
			private String last_apply_id;//申请售后id
			private String last_express_id;//申请售后物流id
			
			/**
			 * Returned as is and may be null.
			 */
			private List<String> operate;//订单状态操作
			private String province;
			private String city;
			private String district;
			private String addressname;
			/**
			 * Line items of this order; each one carries its own operate list, separate from the
			 * order-level list above.
			 */
			private List<SubInvoiceList> subInvoiceList;
			private List<Brand> brandList;
			
			
			public String getLast_apply_id() {
				return last_apply_id;
			}

			public List<String> getOperate() {
				return operate;
			}

			public String getStatus() {
				return status;
			}

			public String getZip() {
				return zip;
			}
			

			public Receipt getReceipt() {
				return receipt;
			}
			
			public String getLast_express_id() {
				return last_express_id;
			}

			public List<SubInvoiceList> getSubInvoiceList() {
				return subInvoiceList;
			}

			public String getCredittype() {
				return credittype;
			}

			public String getPhone() {
				return phone;
			}

			public String getOldbalance() {
				return oldbalance;
			}

			public String getRemark() {
				return remark;
			}

			public String getTel() {
				return tel;
			}

			public String getTradeno() {
				return tradeno;
			}

			public String getPaytime() {
				return paytime;
			}

			public String getCity() {
				return city;
			}

			public String getBalance() {
				return balance;
			}

			public String getExpresscode() {
				return expresscode;
			}

			public String getAddressname() {
				return addressname;
			}

			public String getCreated() {
				return created;
			}
			
			public String getName(){
				return name;
			}
			public String getPaytype() {
				return paytype;
			}

			public String getProvince() {
				return province;
			}

			public String getDistrict() {
				return district;
			}

			public String getCoupon() {
				return coupon;
			}

			public String getInvoiceid() {
				return invoiceid;
			}

			public List<Brand> getBrandList() {
				return brandList;
			}

			public String getAddress() {
				return address;
			}

			public String getFreight() {
				return freight;
			}

			public String getApplynum() {
				return applynum;
			}

			public List<Exp> getExpressList() {
				return expressList;
			}

			/**
			 * One express record held in an invoice's expressList; every field is a string,
			 * including id and status.
			 */
			public static class Exp {
				private String aid;
				private String created;
				private String express;
				private String expresscode;
				private String id;
				private String invoiceid;
				private String expressid;
				private String modify;
				private String pid;
				private String status;

				public String getId() {
					return id;
				}

				public String getInvoiceid() {
					return invoiceid;
				}

				public String getPid() {
					return pid;
				}

				public String getAid() {
					return aid;
				}

				public String getExpress() {
					return express;
				}

				public String getExpresscode() {
					return expresscode;
				}

				public String getExpressid() {
					return expressid;
				}

				public String getStatus() {
					return status;
				}

				public String getCreated() {
					return created;
				}

				public String getModify() {
					return modify;
				}
			}
			
			/**
			 * Holds string fields such as num, balance and cutbalance, so a caller must parse
			 * numeric values itself.
			 */
			public static class Apply{
				
				private String id;
				private String uid;
				private String sid;
				private String invoiceid;
				private String pid;
				private String type;
				private String num;
				private String balance;
				private String cutbalance;
				private String remark;
				private String status;
				private String receive;
				private String pic;
				private String created;
				private String modify;
				
				
				public String getId() {
					return id;
				}
				public String getUid() {
					return uid;
				}
				public String getSid() {
					return sid;
				}
				public String getInvoiceid() {
					return invoiceid;
				}
				public String getPid() {
					return pid;
				}
				public String getType() {
					return type;
				}
				public String getNum() {
					return num;
				}
				public String getBalance() {
					return balance;
				}
				public String getCutbalance() {
					return cutbalance;
				}
				public String getRemark() {
					return remark;
				}
				public String getStatus() {
					return status;
				}
				public String getReceive() {
					return receive;
				}
				public String getPic() {
					return pic;
				}
				public String getCreated() {
					return created;
				}
				public String getModify() {
					return modify;
				}
				
			}
			
			/**
			 * An id and name pair held in an invoice's brandList.
			 */
			public static class Brand{
				private String id;
				private String name;

				public String getId() {
					return id;
				}

				public String getName() {
					return name;
				}
			}
			
			/**
			 * A title and content pair held in an invoice's receipt field.
			 */
			public static class Receipt{
				private String title;
				private String content;

				public String getTitle() {
					return title;
				}

				public String getContent() {
					return content;
				}
			}
			
			
			/**
			 * One line item in an invoice's subInvoiceList; num and the price fields (price,
			 * purchase_price, cost, market_price, active_cut) are strings and need parsing.
			 */
			public static class SubInvoiceList {
				private String sid;
				private String credittype;
				private String id;
				private String pid;
				private String type;
				private String gp;
				private String sku;
				private String name;
				private String attr1;
				private String attr2;
				private String invoiceid;
				private String pic;
				private String num;
				private String price;
				private String purchase_price;
				private String cost;
				private String market_price;
				private String active_id;
				private String active_cut;
				private String o2oname;
				private String created;
				private String modify;
				private String oshop_name;
				private String student_uid;
				private String shopid;
				private List<String> operate;//列表单品状态操作
				
				public List<String> getOperate() {
					return operate;
				}

				public String getCredittype() {
					return credittype;
				}

				public String getSid() {
					return sid;
				}

				public String getModify() {
					return modify;
				}

				public String getPid() {
					return pid;
				}

				public String getPic() {
					return pic;
				}

				public String getSku() {
					return sku;
				}

				public String getType() {
					return type;
				}

				public String getCost() {
					return cost;
				}

				public String getActive_cut() {
					return active_cut;
				}

				public String getId() {
					return id;
				}

				public String getPurchase_price() {
					return purchase_price;
				}

				public String getNum() {
					return num;
				}

				public String getShopid() {
					return shopid;
				}

				public String getPrice() {
					return price;
				}

				public String getMarket_price() {
					return market_price;
				}

				public String getCreated() {
					return created;
				}

				public String getName() {
					return name;
				}

				public String getAttr2() {
					return attr2;
				}

				public String getAttr1() {
					return attr1;
				}

				public String getStudent_uid() {
					return student_uid;
				}

				public String getGp() {
					return gp;
				}

				public String getActive_id() {
					return active_id;
				}

				public String getInvoiceid() {
					return invoiceid;
				}

				public String getO2oname() {
					return o2oname;
				}

				public String getOshop_name() {
					return oshop_name;
				}

			}

		}

	}

}
