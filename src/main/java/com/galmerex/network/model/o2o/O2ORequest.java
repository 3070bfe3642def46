/*
 * Abstract base for GET calls to a separate host; it passes that host and the method path to the
 * parent constructor.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.request.CJWGetRequest;

public abstract class O2ORequest extends CJWGetRequest {
	private static final String O2O_HOST = "http://api.subsite.example";

	public O2ORequest(String method) {
		super(O2O_HOST, method);
	}

}
