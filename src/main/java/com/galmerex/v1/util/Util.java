/*
 * Shows short toast text by handing it to ToastUtil.showTextShort.
 */
package com.galmerex.v1.util;

import android.content.Context;

import com.galmerex.utils.ToastUtil;

public class Util {

    public static void showToastShort(Context context, String text) {
        ToastUtil.showTextShort(context, text);
    }
}
