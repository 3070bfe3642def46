// Replacement for xUtils' logger: the debug line the app writes.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    /**
     * Uses a fixed tag, unlike xUtils, which tags with the calling class and method.
     */
    public static void d(String content) {
        Log.d("xUtils", content);
    }
}
