/*
 * Builds a GET request for "member/appcart/del_batch". It sends the ids under "id" and the token
 * under "token", the same endpoint and keys as BatchDelRequest.
 */
package com.galmerex.network.model.cart;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class PatchDelCartGoodRequest extends CJWGetRequest {

    private String mIds;

    public PatchDelCartGoodRequest(String token, String ids) {
        super("member/appcart/del_batch");
        // No field of that name is declared here, so this assigns the inherited mToken that
        // getParams later reads.
        mToken = token;
        mIds = ids;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("id", mIds);
        mParams.put("token", mToken);
        return mParams;
    }
}
