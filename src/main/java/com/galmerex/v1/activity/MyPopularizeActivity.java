/*
 * Acts as the promotion hub. It shows two referral totals and offers four entries: three open
 * other screens, and "recommend new user" (connect1) builds a share message. initUI wires the
 * click listeners and then calls connect, which posts the login token and writes the two totals
 * from a TgMainData reply. connect1 sends a fixed share_type, then passes a message made of the
 * returned keyword, a registration link and the userid stored in the "login" preferences to
 * ShareHelper. Both tasks treat a null result as failure and show a toast, and show the server
 * message when the reply's error flag is set.
 */
package com.galmerex.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.ShareGoodsAndIndexData;
import com.galmerex.v1.http.datatype.TgMainData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要推广的Activity
 */
public class MyPopularizeActivity extends BaseActivity {

    /**
     * Set to this in onCreate. The task callbacks use it to show toasts.
     */
    private Context context;
    private TextView tv_rec_new_supplier;//推荐新供应商
    private TextView tv_rec_new_user;//推荐新用户
    private TextView tv_rec_user;//会员推荐的会员
    private TextView tv_rec_supplier;//推荐的厂家
    /**
     * Read only in connect1, to append the stored userid to the share text.
     */
    private SharedPreferences mLoginPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mypopularize_activity);
        super.onCreate(savedInstanceState);
        ActivityStackControlUtil.add(this);
        context = this;
        // Set before initUI, so any click that starts connect1 finds the preferences ready.
        mLoginPreferences = getSharedPreferences("login", MODE_PRIVATE);
        initUI();
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void initUI() {

        tv_rec_new_supplier = (TextView) findViewById(R.id.tv_rec_new_supplier);
        tv_rec_new_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPopularizeActivity.this, RecNewSupplierActivity.class));
            }
        });

        tv_rec_new_user = (TextView) findViewById(R.id.tv_rec_new_user);
        tv_rec_new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh share request is sent on every tap, and the share sheet opens only after
                // it succeeds.
                connect1();
            }
        });

        tv_rec_user = (TextView) findViewById(R.id.tv_rec_user);
        tv_rec_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPopularizeActivity.this, MyRecUserActivity.class));
            }
        });

        tv_rec_supplier = (TextView) findViewById(R.id.tv_rec_supplier);
        tv_rec_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPopularizeActivity.this, MyRecSupplierActivity.class));
            }
        });
        // Called at the end of initUI because onPostExecute writes into tv_rec_user and
        // tv_rec_supplier, which must be found first.
        connect();
    }

    @Override
    public void connect() {
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface(
                        getSendData(), ReqTypeID.TG_MAIN, HttpAllUrl.URL_TG_MAIN);

                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    // The cast relies on HttpInterface returning a TgMainData for
                    // ReqTypeID.TG_MAIN.
                    TgMainData data = (TgMainData) result;
					/* 判断错误码 */
                    if (!data.isError()) {
                        tv_rec_user.setText(data.getPyramidtotle());
                        tv_rec_supplier.setText(data.getSuppliertotle());
                    } else if (data.isError()) {
                        // When the error flag is set, the server's message is shown as a toast and
                        // the totals keep their layout text.
                        String errorMessage = data.getMsg();
                        ToastUtil.showTextShort(MyPopularizeActivity.this.context,
                                errorMessage);
                    }
                } else {

                    // A null result means no parsed reply, so a fixed "no data" toast is shown.
                    ToastUtil.showTextShort(
                            MyPopularizeActivity.this.context,
                            "没有数据");
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 要传的参数
     *
     * @return
     */
    protected List<HttpData> getSendData() {
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        // The token is read when the request is built, which happens on the background thread.
        HttpData token = new HttpData("token", LoginStatus.getToken());
        httpDatas.add(token);
        return httpDatas;
    }

    /**
     * 分享
     */
    public void connect1() {
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface(
                        getSendData1(), ReqTypeID.SHARE_GOODS_AND_INDEX, HttpAllUrl.URL_SHARE_GOODS_AND_INDEX);

                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    // The cast relies on HttpInterface returning a ShareGoodsAndIndexData for
                    // SHARE_GOODS_AND_INDEX.
                    ShareGoodsAndIndexData data = (ShareGoodsAndIndexData) result;
					/* 判断错误码 */
                    if (!data.isError()) {

                        String activityTitle = "推荐朋友注册";//标题
                        String msgTitle = "来这里吧！";
                        // The message is the returned keyword, a fixed link text, and then the
                        // stored userid, which becomes an empty string when none is saved. For
                        // example, userid "42" makes the text end in "42".
                        String msgText = data.getKeyword() + "传送门：http://m.shop.example/register?recommendid=" + mLoginPreferences.getString("userid", "");
                        DebugLog.e("DebugLog", "分享的链接是什么 ？ === > " + msgText);
                        ShareHelper.shareMsg(MyPopularizeActivity.this, activityTitle, msgTitle, msgText, null);

                    } else if (data.isError()) {
                        String errorMessage = data.getMsg();
                        ToastUtil
                                .showTextShort(MyPopularizeActivity.this.context,
                                        errorMessage);

                    }
                } else {

                    // A null share reply is reported to the user as a network timeout.
                    ToastUtil.showTextShort(
                            MyPopularizeActivity.this.context,
                            "，网络请求超时，请检查网络");
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 要传的参数
     *
     * @return
     */
    protected List<HttpData> getSendData1() {
        List<HttpData> datas = new ArrayList<HttpData>();
        // This request carries only share_type and sends no token.
        HttpData share_type = new HttpData("share_type", "share_galmerex");
        datas.add(share_type);
        return datas;
    }
}
