/*
 * Parameterless GET request with a fixed path; getParams returns null rather than the inherited
 * mParams map, so this class adds no keys.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class DoubleCreditRequest extends CJWGetRequest {


    public DoubleCreditRequest() {
        super("goods/index/get_data/app_one/tshop-um-sys_recom_brand/recom_brand");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
