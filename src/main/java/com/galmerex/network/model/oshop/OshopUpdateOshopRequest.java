/*
 * Builds a POST request to oshop/shop/update that edits the shop's name, notice and store id.
 * Three constructors set all three values, only name and notice, or only the store id.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * 微店编辑
 */
public class OshopUpdateOshopRequest
        extends CJWPostRequest {
    private String mToken;
    private String mName;
    private String mNotice;
    private String mStoreId;

    public OshopUpdateOshopRequest(String token, String name, String notice, String storeId) {
        super("oshop/shop/update");
        mToken = token;
        mName = name;
        mNotice = notice;
        mStoreId = storeId;
    }

    public OshopUpdateOshopRequest(String token, String name, String notice) {
        super("oshop/shop/update");
        mToken = token;
        mName = name;
        mNotice = notice;
    }
    public OshopUpdateOshopRequest(String token, String storeId) {
        super("oshop/shop/update");
        mToken = token;
        mStoreId = storeId;
    }

    /**
     * All four keys are written on every call, so values a constructor did not set go in as null.
     * For example, the two-argument form sends name and notice mapped to null.
     */
    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("name", mName);
        mParams.put("notice", mNotice);
        mParams.put("store_id", mStoreId);
        return mParams;
    }
}
