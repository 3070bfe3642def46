/*
 * Builds a GET request to oshop/shop/isOpen that sends only the token.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class OshopIsOpenRequest extends CJWGetRequest {
    private String mToken;

    public OshopIsOpenRequest(String token) {
        super("oshop/shop/isOpen");
        mToken = token;
    }

    /**
     * Puts the token into the inherited map and returns that same map.
     */
    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        return mParams;
    }
}
