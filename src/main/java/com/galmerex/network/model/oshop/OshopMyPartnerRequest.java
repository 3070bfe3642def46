/*
 * Builds a GET request to oshop/shop/getPartner for one page of partners of the given page size.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 我的合伙人
 */
public class OshopMyPartnerRequest extends CJWGetRequest {
    private String mToken;
    private int mPageSize;
    private int mPage;
    public OshopMyPartnerRequest(String token, int pageSize, int page) {
        super("oshop/shop/getPartner");
        mToken = token;
        mPageSize = pageSize;
        mPage = page;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        // Joining an int with "" gives its decimal text, e.g. pageSize 20 becomes "20", the same
        // result String.valueOf gives elsewhere.
        mParams.put("pageSize", mPageSize + "");
        mParams.put("page",mPage + "");
        return mParams;
    }
}
