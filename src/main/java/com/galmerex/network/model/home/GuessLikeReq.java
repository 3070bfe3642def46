/*
 * Builds a paged GET request to a fixed path, sending page and pageSize and, only when one is set,
 * a token.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class GuessLikeReq extends CJWGetRequest {

    private int mPage;
    private int mPageSize;

    public GuessLikeReq(String token, int page, int pageSize) {
        super("galmerex/guesslike");
        // mToken is not declared here, so it is the inherited field.
        mToken = token;
        mPage = page;
        mPageSize = pageSize;
    }

    @Override
    public Map<String, String> getParams() {
        // A null token leaves the token key out of this call instead of storing a null value.
        if(mToken != null){
            mParams.put("token", mToken);
        }
        mParams.put("page", String.valueOf(mPage));
        mParams.put("pageSize", String.valueOf(mPageSize));
        return mParams;
    }
}
