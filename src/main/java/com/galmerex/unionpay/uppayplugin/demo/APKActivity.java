/*
 * Drives payment for one invoice. It fetches a transaction number from the server, hands it to the
 * payment plugin, and turns the plugin's result into a broadcast plus a dialog that leads to the
 * order list. onCreate reads the invoice id and calls connect. Its AsyncTask builds the request
 * from the invoice id and login token in the background, then calls doStartUnionPayPlugin on the
 * main thread with the returned number. If the plugin is missing or outdated, an install dialog
 * appears and a static flag is cleared, so onRestart repeats the whole request when the user
 * returns.
 */
package com.galmerex.unionpay.uppayplugin.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galmerex.R;
import com.galmerex.activity.order.AllOrderActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.UnionpayAppAllData;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是调用unipayplugin.apk的示例activity
 * 
 * @see UPPayAssistEx
 */
public class APKActivity extends Activity {
    // 产品模式
	private final String mMode = "00";
    
    /**
     * Set only in onCreate from the launching intent; otherwise it stays null and getSendData
     * sends it as null.
     */
    private String invoiceid;
    
    private Context mContext = null;

    private int mGoodsIdx = 0;
    private ProgressDialog mLoadingDialog = null;
    /**
     * Static, so it outlives any single instance of this activity. false means the last launch
     * found no usable plugin and onRestart should try again.
     */
    private static boolean mIsPluginInstalled = true;

    /**
     * Holds the intent built in onActivityResult so the dialog button can reuse it, with its
     * action, to open the order list.
     */
    Intent intent;

    // demo 日志标签
    public static final String LOG_TAG = "PayDemo";
    // 需要升级安全控件
    public static final int PLUGIN_NEED_UPGRADE = 2;
    // plugin未安装
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_VALID = 0;

    // 控件事件监听
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e(LOG_TAG, " " + v.getTag());
            // The view's tag must be an Integer, or this cast throws ClassCastException.
            mGoodsIdx = (Integer) v.getTag();
            connect();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.yinlian_pay);
        
        Intent intent = getIntent();
        // The request starts whenever extras exist, even if invoiceid is absent, in which case
        // invoiceid is null.
        if(intent!=null && intent.getExtras()!=null) {
        	invoiceid = intent.getStringExtra("invoiceid");
        	connect();            
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.d("DebugLog", "APKActivity:onStart ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.d("DebugLog", "APKActivity:onResume ");
    }

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.d("DebugLog", "APKActivity:onPause ");
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        DebugLog.d("DebugLog", "APKActivity:onRestart ");
        // connect only starts the background task. If the plugin is still missing, the later
        // result sets the flag back to false after this reset.
        if (!mIsPluginInstalled) {
        	connect();
        	mIsPluginInstalled = true;
        }
    }


    /**
     * 构造请求参数
     * @return 请求参数数组
     */
    private List<HttpData> getSendData() {
        // Parameters go in the order invoiceid, then token, with each value sent as read, null
        // included.
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData key = new HttpData("invoiceid", invoiceid);
        httpDatas.add(key);
        key = new HttpData("token", LoginStatus.getToken());
        httpDatas.add(key);
        return httpDatas;
    }

    /**
     * 开始请求数据
     */
    private void connect() {

        // 使用AsyncTask实现异步加载
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                // Runs off the main thread, so invoiceid and the token are read from the
                // background thread.
                HttpInterface httpInterface = new HttpInterface(getSendData(),
                        ReqTypeID.UNIONPAYAPP_ID, "https://api.shop.example/payment/unionpayapp");
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null) {
                    // The cast expects UNIONPAYAPP_ID requests to produce UnionpayAppAllData; a
                    // null result skips the plugin launch without telling the user.
                    UnionpayAppAllData unionpayAppAllData = (UnionpayAppAllData) result;
                    final String tn = unionpayAppAllData.getTn();
                    DebugLog.d("DebugLog",
                            "APKActivity:onPostExecute tn : " + tn);
                    doStartUnionPayPlugin(tn);
                }
            }
        };
        asyncTask.execute();
    }

    /*************************************************
     * 步骤2：启动支付控件，该方法成功启动后，不会有任何返回。
     *************************************************
     */
    public void doStartUnionPayPlugin(String tn) {
        // mMode参数解释： "00" - 启动银联正式环境 "01" - 连接银联测试环境
        int ret = -1;
        
            // startPay returns a status code. 2 or -1 lead to the install dialog below, while any
            // other code, 0 included, is only logged.
            ret = UPPayAssistEx.startPay(APKActivity.this, null, null, tn,
                    mMode);
            if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {  // 需要升级安全控件 或 plugin未安装
                DebugLog.d("DebugLog",
                        "APKActivity:doStartUnionPayPlugin  plugin not found or need upgrade!!!");
                mIsPluginInstalled = false;
                // 需要重新安装控件
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        APKActivity.this);
                builder.setTitle("提示");
                builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

                // The negative button is labelled confirm and starts the plugin install. It leaves
                // this activity open so onRestart can retry; only the cancel button finishes it.
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                UPPayAssistEx
                                        .installUPPayPlugin(APKActivity.this);
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.create().show();
            }
        DebugLog.d("DebugLog", "APKActivity:doStartUnionPayPlugin " + ret);
    }

    /**
     * 处理plugin返回的数据
     * 
     * @param requestCode
     * @param resultCode
     * @param data plugin返回的支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent produces no broadcast and no dialog.
        if (data == null) {
            return;
        }
        String msg = "";
        /*************************************************
         * 步骤3：处理银联手机支付控件返回的支付结果
         ************************************************* 
         */
        final String payResult = data.getExtras().getString("pay_result");
        intent = new Intent();
        if (payResult.equalsIgnoreCase("success")) {
            msg = "支付成功！";
            // Success uses one action, while fail and cancel share another, and that action stays
            // on the intent that later opens the order list.
            intent.setAction("android.intent.action.DFH_ORDER_LIST");
        } else if (payResult.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
            intent.setAction("android.intent.action.DFK_ORDER_LIST");
        } else if (payResult.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
            intent.setAction("android.intent.action.DFK_ORDER_LIST");
        }
        sendBroadcast(intent);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // setClass turns the broadcast intent into an explicit start of AllOrderActivity,
                // keeping the action chosen above.
                intent.setClass(APKActivity.this, AllOrderActivity.class);
                startActivity(intent);
                APKActivity.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Ignores its arguments and always returns 0.
     */
    int startpay(Activity act, String tn, int serverIdentifier) {
        return 0;
    }
	
}
