package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

/**
 * 关注品牌
 */
public class OshopCollectResponse extends CJWResponse<String> {
}
