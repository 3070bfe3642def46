/*
 * Builds a POST pre-pay request for one invoice. PrePayUtils picks the endpoint from the pay type,
 * and the params are only the token and invoice id.
 */
package com.galmerex.network.model.order;

import com.galmerex.common.PrePayUtils;
import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

public class PrePayRequest extends CJWPostRequest {

    public static enum PayType {
        ALIPAY, WEIXIN, UNION
    }

    private String mToken;
    private String mInvoiceId;

    public PrePayRequest(String token, String invoiceId, PayType payType) {
        // The pay type only selects the path and is never sent as a parameter.
        super(PrePayUtils.getMethodByPayType(payType));
        mToken = token;
        mInvoiceId = invoiceId;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("token", mToken);
        mParams.put("invoiceid", mInvoiceId);
        return mParams;
    }
}
