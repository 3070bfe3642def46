/*
 * Builds a GET request for "member/focus/followProducts". It sends the token and an ids string,
 * and the ids go under the "product_ids" key, the same key FollowGoodRequest uses.
 */
package com.galmerex.network.model.cart;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class BatchFollowRequest extends CJWGetRequest {

    private String mToken;
    private String mIds;

    public BatchFollowRequest(String token, String ids) {
        super("member/focus/followProducts");
        this.mToken = token;
        this.mIds = ids;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("product_ids", mIds);
        return mParams;
    }
}
