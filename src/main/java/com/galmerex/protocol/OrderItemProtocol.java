/*
 * Keeps one static, mutable list of order items, shared across the process and empty at start.
 */
package com.galmerex.protocol;

import java.util.ArrayList;
import java.util.List;

public class OrderItemProtocol {
	
	public static List<OrderItems> mOrderItems = new ArrayList<OrderItems>();
}
