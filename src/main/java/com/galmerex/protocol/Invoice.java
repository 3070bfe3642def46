/*
 * Plain static holder for invoice ids and texts, with no methods, so any code may read or
 * overwrite them.
 */
package com.galmerex.protocol;

public class Invoice {

	public static int contentId;
	public static int typeId;
	public static String content;
	public static String type;
	public static String invoice;
}
