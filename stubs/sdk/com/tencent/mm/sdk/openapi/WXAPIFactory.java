// Stand-in for the WeChat SDK. There is no WeChat app here: a request gets no answer, as when the
// user leaves WeChat without acting, unless a test has set nextResp; that answer comes back as
// WeChat returns it, by starting the app's wxapi.WXEntryActivity, whose handleIntent hands it over.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** Set by a test: WeChat's answer to the next request sent; used once. */
    public static BaseResp nextResp;
    /** The last request the app sent to WeChat (what a share handed over), for a test to read. */
    public static BaseReq lastReq;

    private static final String EXTRA_RESP = "wxapi_resp";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true; // nothing to register with on this machine
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                final BaseResp resp = nextResp;
                nextResp = null;
                if (resp != null) {
                    new Handler(Looper.getMainLooper()).post(() -> app.startActivity(new Intent()
                            .setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_RESP, resp)));
                }
                // Always true, unlike the WeChat SDK, which gives false when WeChat is missing or
                // the request fails its checks.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = (BaseResp) intent.getSerializableExtra(EXTRA_RESP);
                if (resp == null) {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
