/*
 * Builds a GET request to goods/index/follow_brand that sends a user id, a brand id, a type string
 * and the token.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 关注品牌接口
 */
public class OshopCollectRequest extends CJWGetRequest {
    private String mType;
    private String mToken;
    private String mUserId;
    private String mBrandId;

    public OshopCollectRequest(String user_id,String brand_id, String type, String token) {
        super("goods/index/follow_brand");
        mUserId = user_id;
        mBrandId = brand_id;
        mType = type;
        mToken = token;
    }

    /**
     * String.valueOf on a String argument turns null into the text "null", so user_id, brand_id
     * and type never hold null. Only token is put as given.
     */
    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("user_id", String.valueOf(mUserId));
        mParams.put("brand_id",String.valueOf(mBrandId));
        mParams.put("type", String.valueOf(mType));
        return mParams;
    }
}
