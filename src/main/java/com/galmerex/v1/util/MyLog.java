/*
 * Wraps android.util.Log at debug, error and info levels; each call writes only while the private
 * isDebug flag is true, and ii frames the message in arrow marks. Messages go through string
 * concatenation, so null prints as null.
 */
package com.galmerex.v1.util;

import android.util.Log;

public class MyLog {
    private static boolean isDebug = true;   //调式消息是否输出
    public static void d(String TAG, Object msg) {
        if (isDebug) {
            Log.d(TAG, "" + msg);
        }
    }
    public static void e(String TAG, Object msg) {
        if (isDebug) {
            Log.e(TAG, "" + msg);
        }
    }

    public static void i(String TAG, Object msg) {
        if (isDebug) {
            Log.i(TAG, "" + msg);
        }
    }

    public static void ii(String TAG, Object msg) {
        if (isDebug) {
            Log.i(TAG, ">>>>>>>>>>>>>>" + msg + "<<<<<<<<<<<<<<");
        }
    }
}
