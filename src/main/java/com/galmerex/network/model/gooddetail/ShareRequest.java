/*
 * Builds a GET request for "share/share/get_share_words" to fetch share text for a product. It
 * sends a fixed share type together with the product, online-shop and o2o ids.
 */
package com.galmerex.network.model.gooddetail;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 商品详情分享请求
 */
public class ShareRequest extends CJWGetRequest {
    private String mProductId;
    private String mOshopsId;
    private String mO2OId;

    public ShareRequest(String productId, String oshops_id, String o2oId) {
        super("share/share/get_share_words");
        mProductId = productId;
        mOshopsId = oshops_id;
        mO2OId = o2oId;
    }

    @Override
    public Map<String, String> getParams() {
        // Every call sends "share_product" as the share_type, whatever the constructor was given.
        mParams.put("share_type", "share_product");

        mParams.put("product_id", mProductId);
        mParams.put("oshop_id", mOshopsId);
        // The o2o id goes out under the key "oid", and the shop id goes under "oshop_id".
        mParams.put("oid", mO2OId);
        return mParams;
    }
}
