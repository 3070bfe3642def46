/*
 * GET request to galmerex/goago for the browsing categories.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * url: galmerex/goago
 */
public class SeeAroundRequest extends CJWGetRequest {

    public SeeAroundRequest() {
        super("galmerex/goago");
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null rather than the inherited mParams map, and adds no parameters of its own.
        return null;
    }
}
