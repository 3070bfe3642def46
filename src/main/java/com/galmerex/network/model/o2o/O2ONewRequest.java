/*
 * Builds a GET call to o2ozone/newon that takes no arguments; getParams returns null, so no query
 * parameters are sent.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class O2ONewRequest extends CJWGetRequest {

	public O2ONewRequest() {
		super("o2ozone/newon");
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
