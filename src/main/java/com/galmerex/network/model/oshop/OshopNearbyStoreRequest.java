/*
 * Builds a POST request to oshop/product/getNearbyStore that carries the token and a longitude and
 * latitude pair.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * 附近门店
 */
public class OshopNearbyStoreRequest extends CJWPostRequest {
    private String mToken;
    private double mLongitude;
    private double mLatitude;

    /**
     * Takes longitude before latitude, while getParams writes latitude first, so callers must
     * follow the constructor order.
     */
    public OshopNearbyStoreRequest(String token, double longitude, double latitude) {
        super("oshop/product/getNearbyStore");
        mToken = token;
        mLongitude = longitude;
        mLatitude = latitude;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        // A double joined with "" uses Double.toString, so 30.5 becomes "30.5" and 121 becomes
        // "121.0".
        mParams.put("latitude",mLatitude + "");
        mParams.put("longitude",mLongitude + "");
        return mParams;
    }
}
