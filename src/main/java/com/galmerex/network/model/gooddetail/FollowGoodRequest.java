/*
 * Builds a GET request for "member/focus/followProducts", sending the token and product ids. It
 * takes the same parameters as BatchFollowRequest and UnFollowRequest, which differ only in the
 * endpoint path or class.
 */
package com.galmerex.network.model.gooddetail;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class FollowGoodRequest extends CJWGetRequest {

    private String mToken;
    private String mProductIds;

    public FollowGoodRequest(String token, String productIds) {
        super("member/focus/followProducts");
        this.mToken = token;
        this.mProductIds = productIds;
    }

    @Override
    public Map<String, String> getParams() {
        // Both keys are put into the inherited map on each call, so any earlier values under these
        // keys are replaced.
        mParams.put("token", mToken);
        mParams.put("product_ids", mProductIds);
        return mParams;
    }
}
