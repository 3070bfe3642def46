package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

/**
 * 上架
 */
public class OshopOnShelfResponse extends CJWResponse<String> {
}
