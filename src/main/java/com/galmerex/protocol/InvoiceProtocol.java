/*
 * Holds invoice choices in static fields that getJson turns into a JSON string containing the
 * type, title and content.
 */
package com.galmerex.protocol;

import com.galmerex.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceProtocol {

	public static String type;
	public static int typeId;
	public static String title;
	public static int contentId;
	public static String content;
	public static boolean hasNoInvoice;
	
	public static String getJson() throws JSONException {
		// When no invoice is wanted, it returns null and builds no JSON.
		if (hasNoInvoice) return null;
		JSONObject json = new JSONObject();
		// type must be set on this path, because calling contains on null throws. Text containing
		// the personal marker maps to personal, and any other text maps to company, while typeId
		// and contentId are not written.
		if (type.contains("个人")) {
			json.put("type", "personal");
		} else {
			json.put("type", "company");
		}
		json.put("title", title);
		json.put("content", content);
		DebugLog.d("DebugLog", "InvoiceProtocol:getJson " + json.toString());
		return json.toString();
	}
}
