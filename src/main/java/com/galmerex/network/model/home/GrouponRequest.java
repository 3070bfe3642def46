/*
 * Builds a paged GET request to a fixed path, sending a sort order, the page number and the page
 * size.
 */
package com.galmerex.network.model.home;

import com.galmerex.common.OrderString;
import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class GrouponRequest extends CJWGetRequest {

    private int mPage;
    private int mPageSize;
    private OrderString.OrderType mOt;

    public GrouponRequest(int page, int pageSize, OrderString.OrderType ot) {
        super("galmerex/groupon");
        mPage = page;
        mPageSize = pageSize;
        mOt = ot;
    }

    @Override
    public Map<String, String> getParams() {
        // The value from getStringViaType is stored as returned, so a null result leaves a null
        // value under orderString.
        OrderString os = new OrderString();
        mParams.put("orderString", os.getStringViaType(mOt));
        mParams.put("page", String.valueOf(mPage));
        mParams.put("pageSize", String.valueOf(mPageSize));
        return mParams;
    }
}
