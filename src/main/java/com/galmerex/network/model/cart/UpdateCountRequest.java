/*
 * Builds a GET request for "member/appcart/update". It sends the token, the product id, two
 * attribute values and a quantity, and every value goes into the inherited parameter map as a
 * string.
 */
package com.galmerex.network.model.cart;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class UpdateCountRequest extends CJWGetRequest {

    private String mToken;
    private String mPid;
    private String mAttr1;
    private String mAttr2;
    private int mNum;

    public UpdateCountRequest(String token, String pid, String attr1,
                              String attr2, int num) {
        super("member/appcart/update");
        mToken = token;
        mPid = pid;
        mAttr1 = attr1;
        mAttr2 = attr2;
        mNum = num;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("pid", mPid);
        mParams.put("attr1", mAttr1);
        mParams.put("attr2", mAttr2);
        // The quantity is converted to decimal text, so 3 becomes "3" and -1 becomes "-1".
        mParams.put("num", mNum + "");
        return mParams;
    }

}
