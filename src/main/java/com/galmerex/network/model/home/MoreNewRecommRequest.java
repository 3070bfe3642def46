/*
 * Builds a paged GET request to a fixed path, sending a sort order, the page number and the page
 * size.
 */
package com.galmerex.network.model.home;

import com.galmerex.common.OrderString;
import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class MoreNewRecommRequest extends CJWGetRequest {

    private int mPage;
    private int mPageSize;
    private OrderString.OrderType mOt;

    public MoreNewRecommRequest(int page, int pageSize, OrderString.OrderType ot) {
        super("galmerex/newon/getAllNewProduct");
        mPage = page;
        mPageSize = pageSize;
        mOt = ot;
    }

    @Override
    public Map<String, String> getParams() {
        // A new OrderString maps mOt to text on each call, and its result is stored as returned,
        // null included.
        OrderString os = new OrderString();
        mParams.put("orderString", os.getStringViaType(mOt));
        mParams.put("page", String.valueOf(mPage));
        mParams.put("pageSize", String.valueOf(mPageSize));
        return mParams;
    }
}
