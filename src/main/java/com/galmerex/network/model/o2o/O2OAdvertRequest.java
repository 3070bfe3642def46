/*
 * Builds a GET call to o2ozone/ads that takes no arguments; getParams returns null, so no query
 * parameters are supplied.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class O2OAdvertRequest extends CJWGetRequest {

	public O2OAdvertRequest() {
		super("o2ozone/ads");
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
