// Stand-in for the Weibo SDK's sign-in. There is no Weibo app here: authorize answers onCancel, as
// when the user backs out, unless a test has set nextAuth (see Oauth2AccessToken for its keys).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    /** Set by a test: what the next sign-in gives; used once. */
    public static Bundle nextAuth;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = nextAuth;
        nextAuth = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (values == null) {
                listener.onCancel();
            } else {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // authorize opens no Weibo screen, so no result of it comes back through here
    }
}
