/*
 * Response for the send-back call, whose payload is a plain String.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.response.CJWResponse;

public class SendBackResponse extends CJWResponse<String> {

}
