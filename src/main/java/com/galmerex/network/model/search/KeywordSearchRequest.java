/*
 * GET request for keyword search on the default host, sending the keyword given at construction as
 * its single parameter.
 */
package com.galmerex.network.model.search;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class KeywordSearchRequest extends CJWGetRequest {

	private String mKeyword;
	
	public KeywordSearchRequest(String keyword) {
		super("galmerex/search/keywordSearch");
		mKeyword = keyword;
	}

	@Override
	public Map<String, String> getParams() {
		// Writes into the instance's mParams map, so repeated calls overwrite the same entry.
		mParams.put("keyword", mKeyword);
		return mParams;
	}

}
