/*
 * A static shipping-fee map shared across the process, plus two key constants for the template id
 * and shipping template fields.
 */
package com.galmerex.protocol;

import java.util.HashMap;
import java.util.Map;

public class ShipFeeProtocol {

	public static Map<String, Integer> mShipFee = new HashMap<String, Integer>();
	
	public static final String TEMPLATE_ID = "template_id";
	public static final String SHIP_TEMPLATE = "ship_template";
}
