/*
 * Builds a GET request to oshop/shop_recommend/get_shop_list that pages through shops, with an
 * optional shop name.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 设置推荐人
 */
public class OshopSetRecommenderRequest extends CJWGetRequest {
    private String mShopName;
    private String mToken;
    private int mPage;
    private int mPageSize;

    /**
     * Leaves mShopName null, but getParams still writes the shop_name key, so the map then holds
     * shop_name mapped to null.
     */
    public OshopSetRecommenderRequest(int page, int pageSize, String token) {
        super("oshop/shop_recommend/get_shop_list");
        mPage = page;
        mPageSize = pageSize;
        mToken = token;
    }

    /**
     * Same path and paging, plus the given shop name sent as shop_name.
     */
    public OshopSetRecommenderRequest(int page, int pageSize, String shopName,String token) {
        super("oshop/shop_recommend/get_shop_list");
        mPage = page;
        mPageSize = pageSize;
        mToken = token;
        mShopName = shopName;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("page", String.valueOf(mPage));
        mParams.put("pageSize", String.valueOf(mPageSize));
        mParams.put("shop_name", mShopName);
        return mParams;
    }
}
