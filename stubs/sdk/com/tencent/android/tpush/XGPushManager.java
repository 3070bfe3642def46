// Stand-in for the XGPush SDK. Registration succeeds with a device token made on this machine (kept,
// so it stays the same); a notification click is seen only when a test has set clickedResult.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    /** Set by a test: the notification click the next started activity was opened by; used once. */
    public static XGPushClickedResult clickedResult;

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        if (XGPushConfig.debug) {
            Log.d("XGPush", "registered, token " + token);
        }
        final String t = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(t, 0));
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        XGPushClickedResult result = clickedResult;
        clickedResult = null;
        return result;
    }

    public static void onActivityStoped(Activity activity) {
        // nothing to count: the stand-in keeps no push statistics
    }
}
