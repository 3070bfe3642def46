/*
 * Builds a GET request to a caller-chosen endpoint, with the category id as its only parameter.
 */
package com.galmerex.network.model.category;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class SeconCateRequest extends CJWGetRequest {

    private String mCategoryId;

    public SeconCateRequest(String method, String cateId) {
        super(method);
        this.mCategoryId = cateId;
    }

    @Override
    public Map<String, String> getParams() {
        // Concatenating with "" leaves a non-null id unchanged, but it turns a null id into the
        // text "null".
        mParams.put("category_id", mCategoryId + "");
        return mParams;
    }
}
