/*
 * Builds a GET request whose path comes from the caller and whose two parameters, token and
 * brand_ids, are copied into the inherited mParams map each time getParams runs.
 */
package com.galmerex.network.model.goodslist;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class FollowBrandReq extends CJWGetRequest {
    private String mToken;
    private String mBrandIds;

    public FollowBrandReq(String method, String token, String brandIds) {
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
