/*
 * Builds a GET request for "member/scanhistory/addHistory". It sends the token and the product
 * ids, plus a fixed source_type.
 */
package com.galmerex.network.model.gooddetail;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class CatHistRequest extends CJWGetRequest {

    private String mPproductIds;

    public CatHistRequest(String token, String product_ids) {
        super("member/scanhistory/addHistory");
        // This assigns the inherited mToken, because this class declares none of its own.
        mToken = token;
        mPproductIds = product_ids;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("product_ids", mPproductIds);
        // The same literal "3" is sent on every call, whatever the constructor was given.
        mParams.put("source_type","3");
        return mParams;
    }
}
