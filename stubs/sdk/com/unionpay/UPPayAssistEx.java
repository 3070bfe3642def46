// Stand-in for the UnionPay payment plugin. No plugin screen opens: the calling activity's
// onActivityResult gets pay_result "cancel", as when the user backs out, unless a test has set
// nextResult ("success", "fail" or "cancel"). A test may set pluginInstalled to false to have the
// plugin missing; installUPPayPlugin then installs it.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    /** Set by a test: the pay_result of the next payment; used once. */
    public static String nextResult;
    public static boolean pluginInstalled = true;

    private static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int REQUEST_PAY = 10;

    public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
        if (!pluginInstalled) {
            return PLUGIN_NOT_INSTALLED;
        }
        final Intent data = new Intent().putExtra("pay_result", nextResult != null ? nextResult : "cancel");
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_PAY, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }

    /**
     * Only sets the flag, where UnionPay's library starts installing the plugin package.
     */
    public static void installUPPayPlugin(Context context) {
        pluginInstalled = true;
    }
}
