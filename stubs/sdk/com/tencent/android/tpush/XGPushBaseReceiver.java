// Stand-in for the XGPush SDK: the receiver of push broadcasts. PUSH_MESSAGE carries a text message;
// FEEDBACK carries, by its "type" extra (register, unregister, set_tag, delete_tag, show, click),
// the result of an operation with "errorCode" and "tagName", or a notification shown or tapped.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        int errorCode = intent.getIntExtra("errorCode", 0);
        if ("com.tencent.android.tpush.action.PUSH_MESSAGE".equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(extras));
            return;
        }
        switch (String.valueOf(intent.getStringExtra("type"))) {
            case "register":
                onRegisterResult(context, errorCode, new XGPushRegisterResult(extras));
                break;
            case "unregister":
                onUnregisterResult(context, errorCode);
                break;
            case "set_tag":
                onSetTagResult(context, errorCode, intent.getStringExtra("tagName"));
                break;
            case "delete_tag":
                onDeleteTagResult(context, errorCode, intent.getStringExtra("tagName"));
                break;
            case "show":
                onNotifactionShowedResult(context, new XGPushShowedResult(extras));
                break;
            case "click":
                onNotifactionClickedResult(context, new XGPushClickedResult(extras));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerMessage);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
