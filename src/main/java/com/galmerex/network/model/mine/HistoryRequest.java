/*
 * Paged GET of browsing history, authenticated by the token that the constructor stores in the
 * inherited mToken field.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * url: member/scanhistory/getHistory 浏览历史, 分页
 */
public class HistoryRequest extends CJWGetRequest {
	private int mPage;
	private int mPageSize;

	public HistoryRequest(int page, int pageSize, String token) {
		super("member/scanhistory/getHistory");
		mPage = page;
		mPageSize = pageSize;
		mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		// Paging values are sent as decimal text, e.g. page 2 with pageSize 20 gives "2" and "20".
		mParams.put("page", "" + mPage);
		mParams.put("pageSize", "" + mPageSize);
		return mParams;
	}
}
