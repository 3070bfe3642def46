/*
 * Response type with no members of its own; its generic argument makes the CJWResponse payload a
 * plain String.
 */
package com.galmerex.network.model.goodslist;

import com.galmerex.network.response.CJWResponse;

public class UnFollowGoodResp extends CJWResponse<String> {
}
