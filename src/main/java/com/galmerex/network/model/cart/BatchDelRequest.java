/*
 * Builds a GET request for the "member/appcart/del_batch" endpoint. getParams writes the token
 * under "token" and the ids string under "id" into the inherited mParams map, then returns that
 * map.
 */
package com.galmerex.network.model.cart;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class BatchDelRequest extends CJWGetRequest{
    /**
     * Because this field is declared here, it hides any inherited mToken, so getParams sends this
     * copy.
     */
    private String mToken;
    private String mIds;

    public BatchDelRequest(String token, String ids) {
        super("member/appcart/del_batch");
        this.mToken = token;
        this.mIds = ids;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("id", mIds);
        return mParams;
    }
}
