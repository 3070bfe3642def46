/*
 * Works like the GET base but fixes the verb to POST for both constructor forms.
 */
package com.galmerex.network.request;

public abstract class CJWPostRequest extends CJWRequest {

	public CJWPostRequest(String method) {
		super(RequestType.POST, method);
	}

	public CJWPostRequest(String host, String method) {
		super(RequestType.POST, host, method);
	}
}
