/*
 * Builds a GET request to a fixed path whose fn parameter is a fixed name and whose params
 * parameter is the caller's string encoded as Base64.
 */
package com.galmerex.network.model.home;

import android.util.Base64;

import com.galmerex.log.DebugLog;
import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class MessageRequest extends CJWGetRequest {

    private String fn = "check_new_msg";
    private String params;

    public MessageRequest(String params) {
        super("common/index");
        // getBytes uses the platform default charset and NO_WRAP keeps line breaks out, so "ab"
        // becomes "YWI="; a null params argument throws NullPointerException here.
        byte[] encoded = Base64.encode(params.getBytes(), Base64.NO_WRAP);
        this.params = new String(encoded);
        DebugLog.e("DebugLog", "===== 参数封装 params =====> " + this.params);
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("fn", fn);
        mParams.put("params", params);
        return mParams;
    }
}
