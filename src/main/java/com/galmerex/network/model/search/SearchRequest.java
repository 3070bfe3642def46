/*
 * GET request for a paged search on the default host. The constructor only stores the query, page,
 * page size, sort order and thumbnail type, and getParams turns them into string parameters.
 */
package com.galmerex.network.model.search;

import com.galmerex.common.OrderString;
import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class SearchRequest extends CJWGetRequest {

	private String mQuery;
	private int mPage;
	private int mPageSize;
	private OrderString.OrderType mOt;
	private int mThumbType;
	
	public SearchRequest(String query, int page, int pageSize, OrderString.OrderType ot, int thumbType) {
		super("galmerex/search");
		mQuery = query;
		mPage = page;
		mPageSize = pageSize;
		mOt = ot;
		mThumbType = thumbType;
	}
	
	@Override
	public Map<String, String> getParams() {
		mParams.put("query_val", mQuery);
		// Numeric fields become decimal text through String.valueOf; for example, page 3 is sent
		// as "3".
		mParams.put("page", String.valueOf(mPage));
		mParams.put("pageSize", String.valueOf(mPageSize));
		mParams.put("thumbType", String.valueOf(mThumbType));
		// The sort order is converted to its parameter text by a new OrderString helper on each
		// call.
		OrderString os = new OrderString();
		mParams.put("orderString", os.getStringViaType(mOt));
		return mParams;
	}
}
