/*
 * Builds a GET request to member/oshopproduct/oshopproductup that sends an id, a pid and the
 * token.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 上架
 */
public class OshopOnShelfRequest extends CJWGetRequest {
    private String mId;
    private String mToken;
    private String mPid;

    public OshopOnShelfRequest(String id,String pid, String token) {
        super("member/oshopproduct/oshopproductup");
        mId = id;
        mPid = pid;
        mToken = token;
    }

    /**
     * id and pid pass through String.valueOf, so a null becomes the text "null", while token is
     * put as given.
     */
    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("id", String.valueOf(mId));
        mParams.put("pid",String.valueOf(mPid));
        return mParams;
    }
}
