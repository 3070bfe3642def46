// Stand-in for the Alipay SDK. There is no Alipay cashier here: pay returns at once the result of a
// payment the user cancelled (resultStatus 6001), unless a test has set nextResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set by a test: the result string of the next payment, e.g. "resultStatus={9000};memo={};result={...}"; used once. */
    public static String nextResult;

    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        String result = nextResult;
        nextResult = null;
        return result != null ? result : CANCELLED;
    }
}
