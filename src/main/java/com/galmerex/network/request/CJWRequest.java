/*
 * Base for the request classes. It stores the HTTP verb and builds the URL from a host and a
 * method path at construction. It also holds a parameter map that subclasses fill inside
 * getParams. The URL stays fixed after construction unless a subclass calls setUrl.
 */
package com.galmerex.network.request;

import java.util.HashMap;
import java.util.Map;

public abstract class CJWRequest {

	private RequestType mRequestType;
	protected String mUrl = null;
	protected static final String TOKEN = "token";
	
	protected String mToken = null;
	
	/**
	 * One map per instance, and getParams writes into this same map, so keys remain between calls.
	 */
	protected Map<String, String> mParams = new HashMap<String, String>();
	protected static final String HOST = "http://api3.shop.example";
	
	
	/**
	 * 
	 * @param host 请求的地址
	 * @param method 对应的方法名
	 */
	public CJWRequest(RequestType requestType, String host, String method) {
		mRequestType = requestType;
		
		// mUrl is still null at this point because field initializers run before the constructor
		// body.
		if (mUrl == null) {
			if (method != null) {
				mUrl = host +"/"+ method;
			} else {
				// A null method path is rejected at once rather than being built into a URL that
				// ends in the text null.
				throw new IllegalArgumentException("method should not be null");
			}
		}
	}
	
	/**
	 * @param method 对应的方法名
	 */
	public CJWRequest(RequestType requestType, String method) {
		mRequestType = requestType;

		if (mUrl == null) {
			if (method != null) {
				// Falls back to HOST, so a method path a/b yields HOST followed by /a/b.
				mUrl = HOST+"/"+method;
			} else {
				throw new IllegalArgumentException("method should not be null");
			}
		}
	}
	
	public RequestType getRequestType() {
		return mRequestType;
	}
	
	public String getRequestUrl() {
		return mUrl;
	}
	
	protected void setUrl(String url) {
		mUrl = url;
	}

	public abstract Map<String, String> getParams();
	
	public static final String getHost() {
		return HOST;
	}
	
	/**
	 * The verb chosen at construction and returned by getRequestType.
	 */
	public enum RequestType {POST, GET}
	
	public static final String DOWN_URL = "http://m.shop.example/app_down";
	public static final String HOST_URL = "http://m.shop.example";
}
