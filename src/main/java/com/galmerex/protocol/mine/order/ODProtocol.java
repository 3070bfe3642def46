/*
 * Static state and lookups for order details. setInvoice stores an order's invoice together with
 * its status, and setSubInvoice stores a sub invoice. Each getter returns whatever was stored
 * last, or null before any set. The other methods translate a status code from the server into an
 * OrderStatus, a string resource id, or a waiting-for-payment flag.
 */
package com.galmerex.protocol.mine.order;

import com.galmerex.R;
import com.galmerex.network.model.order.OrderListRequest;
import com.galmerex.network.model.order.OrderListResponse;

public class ODProtocol {

	private static OrderListResponse.Msg.Invoice mInvoice;
	
	private static OrderListRequest.OrderStatus mOrderStatus;
	
	private static OrderListResponse.Msg.Invoice.SubInvoiceList mSub;
	
	/**
	 * The invoice and the status are replaced together, so getOrderStatus() always matches the
	 * invoice set last.
	 */
	public static void setInvoice(OrderListResponse.Msg.Invoice invoice, OrderListRequest.OrderStatus os) {
		mInvoice = invoice;
		mOrderStatus = os;
	}
	
	public static void setSubInvoice(OrderListResponse.Msg.Invoice.SubInvoiceList sub) {
		mSub = sub;
	}
	
	public static OrderListResponse.Msg.Invoice.SubInvoiceList getSubInvoice() {
		return mSub;
	}
	
	public static OrderListRequest.OrderStatus getOrderStatus() {
		return mOrderStatus;
	}
	
	/**
	 * Codes 11, 14 and 9 all map to COMPLETE, and after_sale maps to APPLY. Any other code, null
	 * included, throws.
	 */
	public static OrderListRequest.OrderStatus getOrderStatus(String status) {
		if ("0".equals(status)) {
			return OrderListRequest.OrderStatus.WAIT_FOR_PAY;
		} else if ("1".equals(status)) {
			return OrderListRequest.OrderStatus.WAIT_FOR_DEL;
		} else if ("2".equals(status)) {
			return OrderListRequest.OrderStatus.WAIT_FOR_REV;
		} else if ("11".equals(status) || "14".equals(status) || "9".equals(status)) {
			return OrderListRequest.OrderStatus.COMPLETE;
		} else if ("after_sale".equals(status)) {
			return OrderListRequest.OrderStatus.APPLY;
		}
		
		throw new IllegalArgumentException("no such exception");
	}
	
	public static OrderListResponse.Msg.Invoice getInvoice() {
		return mInvoice;
	}
	
	/**
	 * Unlike the enum lookup, each completed code gets its own resource, and an unknown code
	 * returns 0 instead of throwing.
	 */
	public static int getStatus(String status) {
		if ("0".equals(status)) {
			return R.string.dengdai_order;
		} else if ("1".equals(status)) {
			return R.string.dengdaifahuo_order;
		} else if ("2".equals(status)) {
			return R.string.dengdaishouhuo_order;
		} else if ("11".equals(status)) {
			return R.string.yiwancheng_mine;
		} else if ("14".equals(status)) {
			return R.string.yishouhuo_order;
		} else if ("9".equals(status)) {
			return R.string.yituikuan_order;
		} else if ("after_sale".equals(status)) {
			return R.string.shouhou_mine;
		}
		
		return 0;
	}
	
	/**
	 * True only for code 0. A null status gives false because the literal is the receiver of
	 * equals.
	 */
	public static boolean isWaitingForPay(String status) {
		if ("0".equals(status)) {
			return true;
		}
		
		return false;
	}
}
