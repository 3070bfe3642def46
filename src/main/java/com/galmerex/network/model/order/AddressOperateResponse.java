/*
 * Response whose payload is a plain string.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.response.CJWResponse;

public class AddressOperateResponse extends CJWResponse<String>{
}
