/*
 * Builds a POST request to member/oshopproduct/oshopproducrecommend that sends a product id, an
 * integer recommend value and the token.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.common.OrderString;
import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * 暖心推荐
 */
public class OshopRecommendRequest extends CJWPostRequest {
    private String mId;
    private String mToken;
    private int mRecommend;

    public OshopRecommendRequest(String id, int recommend, String token) {
        super("member/oshopproduct/oshopproducrecommend");
        mId = id;
        mRecommend = recommend;
        mToken = token;
    }

    /**
     * recommend is an int, so String.valueOf turns 1 into "1". id is put as given, so a null id
     * stays null in the map.
     */
    @Override
    public Map<String, String> getParams() {
        OrderString orderString = new OrderString();
        mParams.put("token", mToken);
        mParams.put("id", mId);
        mParams.put("recommend", String.valueOf(mRecommend));
        return mParams;
    }

}
