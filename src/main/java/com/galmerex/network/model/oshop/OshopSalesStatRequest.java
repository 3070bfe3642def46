/*
 * Builds a POST request whose path is chosen by the caller and sends only the token and a type
 * string. The same class can therefore target any endpoint that takes these two parameters.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

public class OshopSalesStatRequest extends CJWPostRequest {
    private String mType,mToken;

    /**
     * @param type 统计类型
     * @param networkInface 接口
     */
    public OshopSalesStatRequest(String type, String token, String networkInface) {
        // networkInface is handed straight to the parent as the request path, with no check here.
        super(networkInface);
        mType = type;
        mToken = token;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("type",mType);
        return mParams;
    }
}
