/*
 * Builds a GET request for a caller-chosen path with two parameters, token and brand_ids, which
 * getParams writes into the inherited mParams map and then returns.
 */
package com.galmerex.network.model.goodslist;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class UnFollowBrandReq extends CJWGetRequest {
    private String mToken;
    private String mBrandIds;

    public UnFollowBrandReq(String method, String token, String brandIds) {
        super(method);
        mToken = token;
        mBrandIds = brandIds;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("brand_ids", mBrandIds);
        return mParams;
    }
}
