/*
 * Groups one supplier's items for an order: the supplier's name and id plus a list of OrderItem
 * rows, each with a count, image, name and price. Both classes offer setters only, so values are
 * filled in one by one after construction.
 */
package com.galmerex.protocol;

import java.util.List;

/**
 * 一个供应商(发货方)在待确认订单中的商品, 存于 OrderItemProtocol
 */
public class OrderItems {
	private String supplier_name;
	private String supplier_id;
	private List<OrderItem> mOrderItems;

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public void setmOrderItems(List<OrderItem> orderItems) {
		this.mOrderItems = orderItems;
	}

	/**
	 * price 为该项的总价(单价×数量)
	 */
	public static class OrderItem {
		private int count;
		private String img;
		private String name;
		/**
		 * Holds the line total, so a unit price of 2.5 with a count of 4 is stored here as 10.0.
		 */
		private float price;

		public void setCount(int count) {
			this.count = count;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPrice(float price) {
			this.price = price;
		}
	}
}
