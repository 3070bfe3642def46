/*
 * Builds a paged GET request for a caller-chosen path, sending a token, the page and the page
 * size.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class FollowListRequest extends CJWGetRequest {

    private String mToken;
    private int mPage;
    private int mPageSize;

    public FollowListRequest(String method, String token, int page, int pageSize) {
        super(method);
        mToken = token;
        mPage = page;
        mPageSize = pageSize;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        // Concatenation with "" gives the same text as String.valueOf, so page 1 is sent as "1".
        mParams.put("page", ""+mPage);
        mParams.put("pageSize", ""+mPageSize);
        return mParams;
    }
}
