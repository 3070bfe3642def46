/*
 * Builds a GET call for one page of stores; the page and pageSize are stored at construction and
 * sent as text by getParams.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class O2OStoreRequest extends CJWGetRequest {
	private int mPage;
	private int mPageSize;
	
	public O2OStoreRequest(int page, int pageSize) {
		super("o2ozone/stores/getmorestore");
		mPage = page;
		mPageSize = pageSize;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("page", "" + mPage);
		mParams.put("pageSize", "" + mPageSize);
		return mParams;
	}

}
