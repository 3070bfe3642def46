/*
 * Builds a POST request to oshop/product/getProducts, the same path the batch listing sends by
 * GET. It adds status, order and recommend filters to the page, page size and token.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * 全部商品/已上架商品/已下架商品
 */
public class OshopGoodsRequest extends CJWPostRequest {
    private int mPage;
    private int mPageSize;
    private String mToken;
    private String mStatus;
    private String mOrder;
    private String mRecommend;

    public OshopGoodsRequest(int page,int pageSize,String token,String status,String order,String recommend) {
        super("oshop/product/getProducts");
        mPage = page;
        mPageSize = pageSize;
        mToken = token;
        mStatus = status;
        mOrder = order;
        mRecommend = recommend;
    }

    /**
     * Only page and pageSize are converted to text. status, order and recommend are put as given,
     * so passing null for any of them stores null in the map rather than the text "null".
     */
    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("page", String.valueOf(mPage));
        mParams.put("pageSize", String.valueOf(mPageSize));
        mParams.put("status",mStatus);
        mParams.put("order",mOrder);
        mParams.put("recommend",mRecommend);
        return mParams;
    }

}
