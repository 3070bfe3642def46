// Stand-in for the QQ SDK. There is no QQ app here: login answers onCancel, as when the user backs
// out, unless a test has called signInAs; then it answers with a token issued here for that user,
// whose profile UserInfo then serves.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    /** The stand-in QQ service's signed-in users: access token to profile (read by UserInfo). */
    public static final Map<String, JSONObject> USERS = new HashMap<>();

    private static final int REQUEST_LOGIN = 11101;
    private static final String EXPIRES_IN = "7776000";
    private static String[] nextUser;

    private final QQToken token = new QQToken();

    /** For tests: the next login signs in this QQ user instead of being cancelled. */
    public static void signInAs(String openId, String nickname, String figureUrl) {
        nextUser = new String[] {openId, nickname, figureUrl};
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        USERS.remove(token.getAccessToken());
        token.setAccessToken(null, "0");
    }

    /**
     * The scope is ignored here, whereas the QQ SDK asks the user to grant those permissions.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final String[] user = nextUser;
        nextUser = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                listener.onCancel();
                return;
            }
            String accessToken = UUID.randomUUID().toString().replace("-", "");
            USERS.put(accessToken, json("nickname", user[1], "figureurl_qq_2", user[2]));
            listener.onComplete(json("openid", user[0], "access_token", accessToken, "expires_in", EXPIRES_IN));
        });
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** The stand-in's login opens no QQ screen, so a result for its request code brings no sign-in. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        listener.onCancel();
        return true;
    }

    private static JSONObject json(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(map);
    }
}
