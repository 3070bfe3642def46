/*
 * Parameterless GET request: the path is fixed in the constructor, and getParams returns null
 * rather than the inherited mParams map.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * url: galmerex/discount
 */
public class DiscTodayRequest extends CJWGetRequest {

    public DiscTodayRequest() {
        super("galmerex/discount");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
