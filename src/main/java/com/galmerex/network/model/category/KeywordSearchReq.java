/*
 * Builds a GET request to an endpoint the caller chooses, sending one "keyword" parameter taken
 * from the constructor.
 */
package com.galmerex.network.model.category;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class KeywordSearchReq extends CJWGetRequest {

    private String mKeyword;

    public KeywordSearchReq(String method, String keyword) {
        super(method);
        this.mKeyword = keyword;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("keyword", mKeyword);
        return mParams;
    }
}
