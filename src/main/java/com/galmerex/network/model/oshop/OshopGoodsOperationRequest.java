/*
 * Builds a POST request to member/oshopproduct/oshopproductdownup that sends one id string, an
 * integer status and the token.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

/**
 * 商品--上架下架--删除
 */
public class OshopGoodsOperationRequest extends CJWPostRequest {
    private String mToken;
    private String mId;
    private int mStatus;

    public OshopGoodsOperationRequest(String id, int status, String token) {
        super("member/oshopproduct/oshopproductdownup");
        mId = id;
        mStatus = status;
        mToken = token;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        // The single mId string is sent under the plural key ids, and a null id becomes the text
        // "null" through String.valueOf.
        mParams.put("ids", String.valueOf(mId));
        mParams.put("status", String.valueOf(mStatus));
        return mParams;
    }

}
