/*
 * Receives WeChat SDK callbacks, either from the intent that launched this activity or from a
 * later one, and reacts only to responses. A login authorization result is sent on as the
 * "action.intent.galmerex.GETCODE" broadcast. On success the broadcast carries the code; on denial
 * or cancel it carries none. Any other successful response shows a toast. The activity closes
 * after a denial, a cancel or a success.
 */
package com.galmerex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.galmerex.log.DebugLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信接口模块
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    private Button gotoBtn, regBtn, launchBtn, checkBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newer one instead
        // of the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        DebugLog.d("DebugLog","WXPayEntryActivity:onResp resp.errCode "+resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Only login responses send the broadcast; a denied or cancelled non-login
                // response just closes the activity.
                if (resp instanceof SendAuth.Resp) {
                    // 授权被拒绝或取消：不带code的广播让登录结束
                    sendBroadcast(new Intent("action.intent.galmerex.GETCODE").setPackage(getPackageName()));
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    DebugLog.d("DebugLog","WXPayEntryActivity:onResp instanceof");
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code = authResp.code;
                    DebugLog.d("DebugLog", "WXEntryActivity:onResp code : " + code);
                    Intent in = new Intent("action.intent.galmerex.GETCODE");
                    // Limiting the broadcast to this app's package keeps receivers in other apps
                    // from getting the authorization code.
                    in.setPackage(getPackageName());
                    in.putExtra("code", code);
                    sendBroadcast(in);
                    finish();
                } else {
                    finish();
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                break;
            // Any other error code does nothing here, so the activity stays open.
            default:
                break;
        }

    }



}
