/*
 * Builds a GET request for the hot keyword path on the default host, with no parameters.
 */
package com.galmerex.network.model.search;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class HotKeywordRequest extends CJWGetRequest {

	public HotKeywordRequest() {
		super("galmerex/search/hotKeyword");
	}

	@Override
	public Map<String, String> getParams() {
		// Returns null rather than the inherited mParams map.
		return null;
	}
	
}
