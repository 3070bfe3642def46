/*
 * Starts a UnionPay payment: it asks the server for a transaction number (tn) for the invoice and
 * launches the UnionPay plugin with it on the UI thread. If the plugin is missing or outdated, a
 * dialog offers to install it, and onRestart retries the payment when the user returns. The
 * plugin's answer arrives through the host activity's onActivityResult, which shows the outcome
 * and, on success, opens the main screen. The host must forward onRestart and onActivityResult for
 * these steps to run. The static mIsPaying flag blocks new payments until a request fails, the
 * plugin answers, or onRestart retries.
 */
package com.galmerex.activity.order.paymethon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.common.NetworkRequestManager;
import com.galmerex.log.DebugLog;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayManager {
    /**
     * 插件未安装、控件需要更新时返回值
     */
    public static final int PLUGIN_NOT_INSTALLED = -1;
    /**
     * Return codes from UPPayAssistEx.startPay that trigger the install prompt in
     * doStartUnionPayPlugin.
     */
    public static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * 服务器的模式
     */
    private static final String SERVER_MODE = "00";

    /**
     * 是否在执行支付
     */
    private static boolean mIsPaying = false;

    private NetworkRequestManager mRequestManager;

    /**
     * Activity的执行环境
     */
    private Activity mContext;

    /**
     * 支付控件未安装或需更新时已提示安装
     */
    private boolean mIsNotInstalledPre = false;

    public UnionPayManager(Activity context) {
        mContext = context;
        mRequestManager = NetworkRequestManager.getInstance();
    }

    /**
     * Ignored while a payment is in flight. There is no caller listener; request failures are
     * shown only as a toast.
     */
    public void payWith(String invoiceId) {
        if (!mIsPaying) {
            mIsPaying = true;
            mRequestManager.unionPayRequest(invoiceId, new NetworkRequestManager.OnRequestListener() {
                @Override
                public void onRequestSuccess(String retMsg) {
                    try {
                        JSONObject jsonObject = new JSONObject(retMsg);
                        // The reply must hold "msg" as an object with a "tn" string. If either is
                        // missing, a JSONException ends the attempt through onPayRequestFailed.
                        final String tn = jsonObject.getJSONObject("msg").getString("tn");
                        DebugLog.d("DebugLog", "UnionPayManager:onRequestSuccess tn: " + tn);
                        // startPay and the install dialog touch the activity's UI, so they are
                        // posted to the UI thread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doStartUnionPayPlugin(tn);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.d("DebugLog", "UnionPayManager:onRequestSuccess " + Log.getStackTraceString(e));
                        onPayRequestFailed();
                    }
                }

                @Override
                public void onRequestFail(String retMsg) {
                    DebugLog.d("DebugLog", "UnionPayManager:onRequestFail retMsg : " + retMsg);
                    onPayRequestFailed();
                }
            });
        }
    }

    /**
     * Clears the flag and posts the toast to the UI thread, so it can be called from the request
     * callback.
     */
    private void onPayRequestFailed() {
        mIsPaying = false;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "支付失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doStartUnionPayPlugin(String tn) {
        int ret = UPPayAssistEx.startPay(mContext, null, null, tn, SERVER_MODE);
        // In this branch mIsPaying stays true, so further payWith calls are ignored until
        // onRestart resets it.
        if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
            DebugLog.d("DebugLog", "UnionPayManager:onRequestSuccess  plugin not found or need upgrade!!!");
            // Tells onRestart that the user was sent to install the plugin and that the payment
            // should be retried.
            mIsNotInstalledPre = true;
            // 支付控件未安装时提示用户安装
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // The negative button carries the confirm label and starts the plugin install; the
            // positive button carries the cancel label.
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            UPPayAssistEx.installUPPayPlugin(mContext);
                            dialog.dismiss();
                        }
                    });

            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Dismissing leaves mIsNotInstalledPre set, so the next onRestart
                            // still retries the payment.
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * 从安装控件调起后，在onRestart中调用
     *
     * @param invoiceId
     */
    public void onRestart(String invoiceId) {
        // 当用户在安装控件返回时，才重新尝试控件调用
        if (mIsNotInstalledPre) {
            // payWith does nothing while the flag is set, so it must be cleared before the retry.
            mIsPaying = false;
            mIsNotInstalledPre = false;
            payWith(invoiceId);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent leaves mIsPaying set and shows nothing.
        if (data != null) {
            // The plugin has answered, so a new payment may start.
            mIsPaying = false;
            String msg = "";
            // Assumes the extras exist and contain "pay_result". Any value other than success,
            // fail or cancel leaves msg empty, and an empty toast is still shown.
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                finishPay();
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败，请稍后再试";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "支付取消";
            }
            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens MainFragmentActivity with is_from_cashier set to true, returns RESULT_OK and finishes
     * the current activity.
     */
    private void finishPay() {
        Intent in = new Intent(mContext, MainFragmentActivity.class);
        in.putExtra("is_from_cashier", true);
        mContext.startActivity(in);
        mContext.setResult(Activity.RESULT_OK);
        mContext.finish();
    }
}
