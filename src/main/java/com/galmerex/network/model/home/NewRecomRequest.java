/*
 * Parameterless GET request whose path is fixed in the constructor; getParams returns null rather
 * than the inherited mParams map.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * url galmerex/newon
 */
public class NewRecomRequest extends CJWGetRequest {

    public NewRecomRequest() {
        super("galmerex/newon");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
