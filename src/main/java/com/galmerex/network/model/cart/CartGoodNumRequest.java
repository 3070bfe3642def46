/*
 * Builds a GET request for "member/appcart/get_num". Its only parameter is the token, sent as
 * "token".
 */
package com.galmerex.network.model.cart;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class CartGoodNumRequest extends CJWGetRequest {

    private String mToken;

    public CartGoodNumRequest(String token) {
        super("member/appcart/get_num");
        this.mToken = token;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        return mParams;
    }
}
