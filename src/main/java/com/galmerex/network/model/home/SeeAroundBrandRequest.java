/*
 * On each getParams call, puts the caller's category id into the inherited mParams map under
 * category_id and returns that map.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * url: galmerex/goago/getBrandList
 * parameters: category_id
 */
public class SeeAroundBrandRequest extends CJWGetRequest {

    private String mCid;

    public SeeAroundBrandRequest(String cid) {
        super("galmerex/goago/getBrandList");
        mCid = cid;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("category_id", mCid);
        return mParams;
    }
}
