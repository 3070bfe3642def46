/*
 * Builds a GET call for one page of goods filtered by store and brand and sorted by the chosen
 * order type. The constructor only stores its arguments. getParams writes them, with the token,
 * into the inherited parameter map and returns that map.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.common.OrderString;
import com.galmerex.common.OrderString.OrderType;
import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class O2OGoodRequest extends CJWGetRequest {
	private String mStoreId;
	private String mBrandId;
	private int mPage;
	private int mPageSize;
	private int mThumbType;
	private OrderType mOrderType;
	private String mToken;
	
	public O2OGoodRequest(String storeId, String brandId, int page, int pageSize, int thumbType, OrderType orderType, String token) {
		super("o2o/o2o/getO2oGoodsList");
		mStoreId = storeId;
		mBrandId = brandId;
		mPage = page;
		mPageSize = pageSize;
		mThumbType = thumbType;
		mOrderType = orderType;
		mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("store_id", mStoreId);
		mParams.put("brand_id", mBrandId);
		// Numbers become text by concatenation, so page 2 is sent as "2".
		mParams.put("page", "" + mPage);
		mParams.put("pageSize", "" + mPageSize);
		mParams.put("thumbType", "" + mThumbType);
		mParams.put("token", mToken);
		// OrderString turns the order type into the text sent as orderString, and a new converter
		// is made on each call.
		OrderString os = new OrderString();
		mParams.put("orderString", os.getStringViaType(mOrderType));
		return mParams;
	}
	
}
