/*
 * Builds a paged product-list GET request for one category at "galmerex/category/getProduct". The
 * category id, page and page size are sent directly. The sort order is stored as an
 * OrderString.OrderType and turned into its string form only when getParams runs.
 */
package com.galmerex.network.model.category;

import com.galmerex.common.OrderString;
import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class ThirdCateRequest extends CJWGetRequest {

    private String mCategoryId;
    private int mPage;
    private int mPageSize;
    private OrderString.OrderType mOt;

    public ThirdCateRequest(String categoryId, int page, int pageSize, OrderString.OrderType ot) {
        super("galmerex/category/getProduct");
        this.mCategoryId = categoryId;
        this.mPage = page;
        this.mPageSize = pageSize;
        this.mOt = ot;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("category_id", mCategoryId);
        mParams.put("page", mPage + "");
        mParams.put("pageSize", mPageSize + "");
        // A new OrderString is made on each call, and its getStringViaType result for the stored
        // type becomes the "orderString" value.
        OrderString os = new OrderString();
        mParams.put("orderString", os.getStringViaType(mOt));
        return mParams;
    }
}
