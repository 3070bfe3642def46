/*
 * A JSON object preloaded with the login token and a timestamp for the new-message check.
 */
package com.galmerex.common;

import com.galmerex.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询新消息(check_new_msg)的参数：登录token和上次查看消息的时间(秒)
 */
public class JSONData extends JSONObject {

    public JSONData(long timestamp) {
        try {
            // getToken returns null when logged out, and org.json's put with a null value removes
            // the key, so no token field is present.
            put("token", LoginStatus.getToken());
            put("timestamp", timestamp);
        } catch (JSONException e) {
            DebugLog.e("DebugLog", "JSONData: " + e.getMessage());
        }
    }
}
