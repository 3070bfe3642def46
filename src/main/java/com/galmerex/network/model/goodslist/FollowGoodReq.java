/*
 * Builds a GET request for a caller-chosen path that carries a token and a product id string,
 * which getParams writes into the inherited mParams map under token and product_ids.
 */
package com.galmerex.network.model.goodslist;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class FollowGoodReq extends CJWGetRequest {
    private String mToken;
    private String mProductIds;

    public FollowGoodReq(String method, String token, String productIds) {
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
