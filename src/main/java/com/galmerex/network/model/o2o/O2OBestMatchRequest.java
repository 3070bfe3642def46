/*
 * Builds a GET call to o2ozone/collocation that takes no arguments; getParams returns null, so no
 * query parameters are added.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class O2OBestMatchRequest extends CJWGetRequest {

	public O2OBestMatchRequest() {
		super("o2ozone/collocation");
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
