/*
 * Forwards a form POST with the given parameters and charset to RequestManager.sendRequest and
 * returns its reply; IOException passes through to the caller.
 */
package com.galmerex.wxpay;

import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.request.CJWRequest;

import java.io.IOException;
import java.util.Map;

public class Utils {

	/**
	 * 以表单POST请求，返回服务器应答
	 */
	public static String sendPostRequest(String url, Map<String, String> params, String charset) throws IOException {
		return RequestManager.sendRequest(CJWRequest.RequestType.POST, url, params, charset);
	}
}
