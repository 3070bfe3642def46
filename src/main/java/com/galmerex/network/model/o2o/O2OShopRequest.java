/*
 * Builds a GET call to o2ozone/stores that takes no arguments; getParams returns null, so no query
 * parameters are sent.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class O2OShopRequest extends CJWGetRequest {

	public O2OShopRequest() {
		super("o2ozone/stores");
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
