/*
 * Builds a GET request to oshop/shop whose only parameter is the token.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 微店首页
 */
public class OshopHomeRequest extends CJWGetRequest {
    private String mToken;

    public OshopHomeRequest(String token) {
        super("oshop/shop");
        mToken = token;
    }

    /**
     * Puts the token into the inherited mParams map and returns that map.
     */
    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        return mParams;
    }
}
