package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

/**
 * 暖心推荐
 */
public class OshopRecommendResponse extends CJWResponse<String> {
}
