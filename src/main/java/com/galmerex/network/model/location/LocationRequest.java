/*
 * GET request to "location" carrying a latitude and longitude captured at construction.
 */
package com.galmerex.network.model.location;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * url: location 上报当前位置
 */
public class LocationRequest extends CJWGetRequest {

    private double mLatitude;
    private double mLongitude;

    public LocationRequest(double latitude, double longitude) {
        super("location");
        mLatitude = latitude;
        mLongitude = longitude;
    }

    @Override
    public Map<String, String> getParams() {
        // Doubles become text through string concatenation, e.g. 31.23 gives "31.23", while 0.0001
        // gives "1.0E-4".
        mParams.put("latitude", mLatitude + "");
        mParams.put("longitude", mLongitude + "");
        return mParams;
    }
}
