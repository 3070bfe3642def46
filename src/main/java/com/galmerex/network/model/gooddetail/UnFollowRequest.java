/*
 * Builds a GET request for "member/focus/unFollowProducts". It sends the token and the product ids
 * under the same keys FollowGoodRequest uses, so the two differ only in endpoint path.
 */
package com.galmerex.network.model.gooddetail;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class UnFollowRequest extends CJWGetRequest {

    private String mToken;
    private String mProductIds;

    public UnFollowRequest(String token, String productIds) {
        super("member/focus/unFollowProducts");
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
