/*
 * Builds a GET request to oshop/shop_recommend/get_recommend that sends the token and a shop id
 * under the key oshop_id.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 获取推荐人信息
 */
public class OshopRecommendedInfoRequest extends CJWGetRequest {
    private String mToken;
    private String mOshopId;

    public OshopRecommendedInfoRequest(String token, String oshopId) {
        super("oshop/shop_recommend/get_recommend");
        mToken = token;
        mOshopId = oshopId;
    }

    /**
     * Both values are put as given, so a null shop id is stored as null rather than as text.
     */
    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("oshop_id",mOshopId);
        return mParams;
    }
}
