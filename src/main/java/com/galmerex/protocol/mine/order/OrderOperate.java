/*
 * String constants for six order operations. The value of APPLYCANCEL is cancelapply, with the
 * words in the reverse order of the constant's name.
 */
package com.galmerex.protocol.mine.order;

public interface OrderOperate {

	public static final String CANCEL = "cancel";
	public static final String REFUND = "refund";
	public static final String RECEIVE = "receive";
	public static final String REPLACE = "replace";
	public static final String BACK = "back";
	public static final String APPLYCANCEL = "cancelapply";
}
