/*
 * Builds a GET request to oshop/order/searchCustomersNew that fetches one page of customers,
 * filtered by a type string and an integer status.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class OshopClientRequest extends CJWGetRequest {
    private String mToken;
    private int mPage;
    private String mType;
    private int mStatus;

    public OshopClientRequest(String token, int page, String type, int status) {
        super("oshop/order/searchCustomersNew");
        mToken = token;
        mPage = page;
        mType = type;
        mStatus = status;
    }

    /**
     * page and status go through String.valueOf, while type is put as given, so a null type is
     * stored as null in the map.
     */
    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("page", String.valueOf(mPage));
        mParams.put("status", String.valueOf(mStatus));
        mParams.put("type",mType);
        return mParams;
    }

}
