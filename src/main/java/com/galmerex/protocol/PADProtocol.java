/*
 * Static holder for delivery and payment choices and shipping fees, kept in public maps and ints
 * that any caller may change.
 */
package com.galmerex.protocol;

import java.util.HashMap;
import java.util.Map;

public class PADProtocol {

	public static final String SUPPLIER_ID = "supplier_id";
	public static Map<String, String> mDeliveries = new HashMap<String, String>();
	public static Map<String, String> mPayments = new HashMap<String, String>();
	public static int delId;
	public static int paymentId;
	/**
	 * Fees keyed by strings, separate from mSuppShipFee below and from the map of the same name in
	 * ShipFeeProtocol.
	 */
	public static Map<String, Integer> mShipFee = new HashMap<String, Integer>();
	
	/**
	 * 供应商的编号 和 运费
	 */
	public static Map<String, Integer> mSuppShipFee = new HashMap<String, Integer>();
}
