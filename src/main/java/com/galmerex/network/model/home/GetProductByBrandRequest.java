/*
 * Builds a paged GET request listing products for one brand, sending brand_id, paging values,
 * thumbType and a sort order string.
 */
package com.galmerex.network.model.home;

import com.galmerex.common.OrderString;
import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class GetProductByBrandRequest extends CJWGetRequest {
    private String mBrandId;
    /**
     * Recomputed from mOt on every getParams call, so it only holds the value from the last call.
     */
    private String mOrderString;
    private int mPage;
    private int mPageSize;
    private int mThumbType;
    private OrderString.OrderType mOt;

    public GetProductByBrandRequest(String brandId, int page, int pageSize, int thumbType, OrderString.OrderType ot) {
        super("goods/index/get_product_by_brand");
        mBrandId = brandId;
        mPage = page;
        mPageSize = pageSize;
        mThumbType = thumbType;
        mOt = ot;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("brand_id", mBrandId);
        mParams.put("page", "" + mPage);
        mParams.put("pageSize", "" + mPageSize);
        mParams.put("thumbType", "" + mThumbType);

        // A new OrderString turns mOt into the orderString text on each call.
        OrderString os = new OrderString();
        mOrderString = os.getStringViaType(mOt);
        // A null order string becomes "", so the orderString key never maps to null.
        if (mOrderString == null) {
            mOrderString = "";
        }
        mParams.put("orderString", mOrderString);

        return mParams;
    }
}
