// Stand-in for the QQ SDK: the signed-in user's profile (nickname, figureurl_qq_2), served from the
// stand-in's own sign-ins (Tencent.USERS); a token it did not issue, or one expired, gets an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject profile = token.isSessionValid() ? Tencent.USERS.get(token.getAccessToken()) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (profile == null) {
                listener.onError(new UiError("token invalid", "access token not signed in"));
            } else {
                listener.onComplete(profile);
            }
        });
    }
}
