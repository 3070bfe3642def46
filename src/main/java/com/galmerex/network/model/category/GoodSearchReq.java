/*
 * Builds a paged goods search GET request against an endpoint path the caller chooses. The query,
 * page, thumb type and page size are always sent. The order string is sent only when it has
 * content.
 */
package com.galmerex.network.model.category;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class GoodSearchReq extends CJWGetRequest {

    private String mQueryVal;
    private int mPage;
    private int mThumbType;
    private int mPageSize;
    private String mOrderString;

    public GoodSearchReq(String method, String queryVal, int page,
                            int thumbType, int pageSize, String orderString) {
        // The endpoint comes from the caller, so the same parameter set can serve different search
        // paths.
        super(method);
        this.mQueryVal = queryVal;
        this.mPage = page;
        this.mThumbType = thumbType;
        this.mPageSize = pageSize;
        this.mOrderString = orderString;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("query_val", mQueryVal);
        mParams.put("page", mPage + "");
        mParams.put("thumbType", mThumbType + "");
        mParams.put("pageSize", mPageSize + "");
        // A null or empty order string adds no "orderString" key. For example, "" leaves four
        // keys, while a non-empty value adds a fifth.
        if (null != mOrderString && mOrderString.length() > 0) {
            mParams.put("orderString", mOrderString);
        }
        return mParams;
    }
}
