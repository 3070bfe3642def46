/*
 * Builds a GET request to oshop/shop_recommend/add_recommend that sends a shop id as oshop_id and
 * a recommender id as recommend_id, with the token.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 设置推荐人
 */
public class SettingsRecommenderRequest extends CJWGetRequest {
    private String mToken;
    private String mOshopId;
    private String mRecommendId;
    public SettingsRecommenderRequest(String token, String shopId, String recommendId) {
        super("oshop/shop_recommend/add_recommend");
        mToken = token;
        mOshopId = shopId;
        mRecommendId = recommendId;
    }

    /**
     * The constructor's shopId becomes the oshop_id parameter. Both ids are put as given, so a
     * null id is stored as null.
     */
    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("oshop_id",mOshopId);
        mParams.put("recommend_id",mRecommendId);
        return mParams;
    }
}
