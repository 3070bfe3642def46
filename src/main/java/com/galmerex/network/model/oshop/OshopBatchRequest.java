/*
 * Builds a GET request to oshop/product/getProducts for one page of products, carrying the token,
 * page and page size given to the constructor.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.common.OrderString;
import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 全部商品-批量上架
 */
public class OshopBatchRequest extends CJWGetRequest {
    private String mToken;
    private int mPage;
    private int mPageSize;

    public OshopBatchRequest(int page,int pageSize,String token) {
        super("oshop/product/getProducts");
        mPage = page;
        mPageSize = pageSize;
        mToken = token;
    }

    /**
     * Fills the inherited mParams map and returns that same map, so the page numbers become
     * decimal text, e.g. page 2 is sent as "2".
     */
    @Override
    public Map<String, String> getParams() {
        OrderString orderString = new OrderString();
        mParams.put("token", mToken);
        mParams.put("page", String.valueOf(mPage));
        mParams.put("pageSize", String.valueOf(mPageSize));
        return mParams;
    }

}
