/*
 * Builds a GET request for a caller-chosen path with two parameters, token and product_ids, which
 * getParams writes into the inherited mParams map and then returns.
 */
package com.galmerex.network.model.goodslist;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class UnFollowGoodReq extends CJWGetRequest {
    private String mToken;
    private String mProductIds;

    public UnFollowGoodReq(String method, String token, String productIds) {
        super(method);
        mToken = token;
        mProductIds = productIds;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("product_ids", mProductIds);
        return mParams;
    }
}
