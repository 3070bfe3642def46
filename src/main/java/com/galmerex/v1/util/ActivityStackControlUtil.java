/*
 * Forwards the activity to the single ActivityManager instance; this class keeps no state of its
 * own.
 */
package com.galmerex.v1.util;

import android.app.Activity;

import com.galmerex.common.ActivityManager;

/**
 * 把钱包、推广界面登记到共用的界面栈，退出程序时一起关闭
 */
public class ActivityStackControlUtil {

    public static void add(Activity activity) {
        ActivityManager.getInstances().addActivity(activity);
    }
}
