package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

/**
 * 商品--上架下架--删除
 */
public class OshopGoodsOperationResponse extends CJWResponse<String> {
}
