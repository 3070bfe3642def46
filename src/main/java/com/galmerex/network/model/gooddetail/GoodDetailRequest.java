/*
 * Builds the product-detail GET request for "modules/modules/sys_buy_goods2". The product id and
 * shop id are always sent, while the token is optional.
 */
package com.galmerex.network.model.gooddetail;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 商品详情请求
 */
public class GoodDetailRequest extends CJWGetRequest {
    private String mId;
    private String mToken;
    private String mOid;

    public GoodDetailRequest(String id, String token, String oid) {
        super("modules/modules/sys_buy_goods2");
        this.mId = id;
        this.mToken = token;
        this.mOid = oid;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("id", mId);
        // "oshop_id" is put even when the value is null, unlike the token below.
        mParams.put("oshop_id",mOid);
        // A null token adds no "token" key, so the request can be sent without it.
        if (null != mToken) {
            mParams.put("token", mToken);
        }
        return mParams;
    }
}
