/*
 * Builds the GET request for the order status list, sending only the token given at construction.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class OrderStatusRequest extends CJWGetRequest {

    private String mToken;

    public OrderStatusRequest(String token) {
        super("member/apporder/statuslist");
        mToken = token;
    }

    @Override
    public Map<String, String> getParams() {
        // Written into the inherited map on each call.
        mParams.put("token", mToken);
        return mParams;
    }
}
