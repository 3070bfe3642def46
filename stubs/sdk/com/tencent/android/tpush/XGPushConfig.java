// Stand-in for the XGPush SDK: its settings; only the debug log switch is used.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
