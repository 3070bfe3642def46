/*
 * Builds a GET call to goods/index/moreNewOn for one page of newly listed goods, sending the sort
 * order as orderString together with page and pageSize.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.common.OrderString;
import com.galmerex.common.OrderString.OrderType;
import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class O2OMoreNewProRequest extends CJWGetRequest {
	private int mPage;
	private int mPageSize;
	private OrderType mOt;

	public O2OMoreNewProRequest(int page, int pageSize, OrderType ot) {
		super("goods/index/moreNewOn");
		mPage = page;
		mPageSize = pageSize;
		mOt = ot;
	}

	@Override
	public Map<String, String> getParams() {
		// The order type is converted when the parameters are read, not when the request is built,
		// so a fresh OrderString is made on each getParams call.
		OrderString os = new OrderString();
		mParams.put("orderString", os.getStringViaType(mOt));
		mParams.put("page", String.valueOf(mPage));
		mParams.put("pageSize", String.valueOf(mPageSize));
		return mParams;
	}

}
