/*
 * Fixes the verb to GET and passes either the method path alone or a host and a method path to the
 * base.
 */
package com.galmerex.network.request;

public abstract class CJWGetRequest extends CJWRequest {

	public CJWGetRequest(String method) {
		super(RequestType.GET, method);
	}
	
	public CJWGetRequest(String host, String method) {
		super(RequestType.GET, host, method);
	}

}
