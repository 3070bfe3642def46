/*
 * Splits the raw payment result string into its resultStatus and result parts; every other part is
 * ignored.
 */
package com.galmerex.activity.order.paymethon;

/**
 * 支付宝 PayTask.pay 返回的结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * 取出 key={...} 中的内容，没有该项时返回 null
	 */
	private static String getValue(String rawResult, String key) {
		// Example: in "resultStatus={9000};memo={};result={ok}", the key "resultStatus" starts
		// after "resultStatus={" and ends at the next "};", giving "9000".
		int start = rawResult.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = rawResult.indexOf("};", start);
		// The last part has no "};" after it, so it ends at the final '}'; in the example, the key
		// "result" gives "ok".
		return rawResult.substring(start, end < 0 ? rawResult.lastIndexOf('}') : end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
