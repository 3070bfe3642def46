/*
 * Shows the login screen and runs four ways of signing in: a username and password sent through
 * RequestManager, and QQ, WeChat and Sina Weibo logins run by helper objects. Each way first shows
 * the shared LoadingDialog, and on success each ends in onPostLoginSuccess. That method parses the
 * JSON into LoginResponse, stores the user in the "login" SharedPreferences, passes it to
 * LoginStatus and closes the screen with RESULT_OK. Failures dismiss the dialog and show a toast;
 * a failed password login reaches the toast through mHandler. onActivityResult hands returning
 * results to the Tencent SDK and to the Sina helper.
 */
package com.galmerex.activity.mine.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.mine.RegisterActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.LoginRequest;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.network.response.ResponseError;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.mine.ClearEditText;
import com.google.gson.Gson;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private final String AppId = "YOUR_QQ_APP_ID";
    /**
     * Value of Message.what that mHandler treats as an error whose obj holds the text to toast.
     */
    private static final int MSG_ERROR = 0x180;
    private Button btnLogin;
    private ClearEditText etUserName;
    private ClearEditText etPassword;
    private CheckBox cbAutoLogin;

    private TextView mTvRegister;
    private TextView mTvFindPwd;
    /**
     * One dialog is shared by every login path, so dismissDialog checks isShowing before
     * dismissing and may be called more than once.
     */
    private LoadingDialog mPd;

    /**
     * Set only by isValid, so they hold trimmed text after a password validation and stay null if
     * the user only used a third-party login. The auto_login flag in onPostLoginSuccess depends on
     * that null.
     */
    private String username;
    private String password;

    /**
     * Created on the first click of their button and reused on later clicks, so a helper keeps its
     * state between attempts.
     */
    private TecentLogin mTecentLogin;
    private WeChatLogin mWeChatLogin;
    private SinaWeiboLogin mSinaWeiboLogin;
    /**
     * Kept so the anonymous callbacks can pass the activity as a Context without writing
     * LoginActivity.this.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        mPd = new LoadingDialog(this);
        mActivity = this;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        etUserName = (ClearEditText) findViewById(R.id.et_login_username);
        etPassword = (ClearEditText) findViewById(R.id.et_login_password);
        btnLogin = (Button) findViewById(R.id.btn_login_login);
        btnLogin.setOnClickListener(this);
        cbAutoLogin = (CheckBox) findViewById(R.id.cb_login_auto_login);

        mTvRegister = (TextView) findViewById(R.id.tv_login_register);
        mTvFindPwd = (TextView) findViewById(R.id.tv_login_find_pwd);

        mTvRegister.setOnClickListener(this);
        mTvFindPwd.setOnClickListener(this);

        // Every clickable view here shares the one onClick, which tells them apart by view id.
        findViewById(R.id.return_view).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.wechat_login).setOnClickListener(this);
        findViewById(R.id.sina_login).setOnClickListener(this);
    }

    /**
     * 判断用户名和密码是否输入合法
     *
     * @return true为合法，false为非法
     */
    private boolean isValid() {
        boolean isLegal = false;

        // Reads both fields and writes them into the fields before any check, so a failed check
        // still leaves the raw text in username and password.
        username = etUserName.getText().toString();
        password = etPassword.getText().toString();

        // Emptiness is checked before trimming. For example, a username of three spaces passes,
        // becomes "" after trim and is still accepted; the same goes for a password of spaces.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showTextLong(this, R.string.toast_username_empty);
        } else {
            username = username.trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showTextLong(this, R.string.toast_password_empty);
            } else {
                this.password = password.trim();
                isLegal = true;
            }
        }

        return isLegal;
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front and only used by the register and find-password cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.return_view:
                finish();
                break;
            case R.id.tv_login_register:
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_find_pwd:
                intent.setClass(LoginActivity.this, FindBackPassword.class);
                startActivity(intent);
                break;
            case R.id.btn_login_login:
                // doLogin reads the username and password fields, so it must run only after
                // isValid has filled them.
                if (isValid()) {
                    doLogin();
                }
                break;
            case R.id.qq_login:
                // The dialog is shown before the SDK login starts; only onLoginFail and onCancel
                // dismiss it here, while success leaves it to finish().
                mPd.show();
                if (mTecentLogin == null) {
                    mTecentLogin = new TecentLogin(mActivity);
                }
                mTecentLogin.startLogin(new OnLogin() {
                    @Override
                    public void onLoginSuccess(String msg) {
                        DebugLog.d("DebugLog", "LoginActivity:onLoginSuccess msg " + msg);
                        onPostLoginSuccess(msg);
                    }

                    @Override
                    public void onLoginFail(String message) {
                        dismissDialog();
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        DebugLog.d("DebugLog", "LoginActivity:onLoginFail message : " + message);
                    }

                    @Override
                    public void onCancel() {
                        DebugLog.d("DebugLog", "LoginActivity:onCancel ");
                        dismissDialog();
                        Toast.makeText(mActivity, "登录取消", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.wechat_login:
                // The WeChat button is disabled until failure or cancel turns it back on, which
                // blocks a second login while one is running.
                findViewById(R.id.wechat_login).setClickable(false);
                mPd.show();
                if (mWeChatLogin == null) {
                    mWeChatLogin = new WeChatLogin(mActivity);
                }
                mWeChatLogin.startLogin(new OnLogin() {
                    @Override
                    public void onLoginSuccess(String msg) {
                        DebugLog.d("DebugLog", "LoginActivity:onLoginSuccess ");
                        onPostLoginSuccess(msg);

                    }

                    @Override
                    public void onLoginFail(String message) {
                        dismissDialog();
                        findViewById(R.id.wechat_login).setClickable(true);
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        dismissDialog();
                        findViewById(R.id.wechat_login).setClickable(true);
                        Toast.makeText(mActivity, "登录取消", Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case R.id.sina_login:
                mPd.show();
                if (null == mSinaWeiboLogin) {
                    mSinaWeiboLogin = new SinaWeiboLogin(mActivity);
                }
                // Unlike QQ and WeChat, the Sina helper reports through RequestEE.RequestCallback,
                // and has no separate cancel callback.
                mSinaWeiboLogin.doLogin(new RequestEE.RequestCallback() {
                    @Override
                    public void onRequestSuccess(String retMsg) {
                        onPostLoginSuccess(retMsg);
                    }

                    @Override
                    public void onRequestFail(String retMsg) {
                        dismissDialog();
                        Toast.makeText(LoginActivity.this, retMsg, Toast.LENGTH_SHORT).show();
                        DebugLog.d("DebugLog", "LoginActivity:onRequestFail retMsg : " + retMsg);
                    }
                });
                break;

        }
    }

    /**
     * Only logs each callback; login results from the Tencent SDK reach this screen through
     * TecentLogin and onActivityResult.
     */
    private class QQUIListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            DebugLog.d("DebugLog", "QQUIListener:onComplete omComplete");
        }

        @Override
        public void onError(UiError uiError) {
            DebugLog.d("DebugLog", "QQUIListener:onError onError");
        }

        @Override
        public void onCancel() {
            DebugLog.d("DebugLog", "QQUIListener:onCancel onCancel");
        }
    }

    /**
     * Every callback only logs, and the exception object is not written to the log.
     */
    private class QQRequestListener implements IRequestListener {

        @Override
        public void onComplete(JSONObject jsonObject) {
            DebugLog.d("DebugLog", "QQRequestListener:onComplete omComplete");
        }

        @Override
        public void onIOException(IOException e) {
            DebugLog.d("DebugLog", "QQRequestListener:onIOException ");
        }

        @Override
        public void onMalformedURLException(MalformedURLException e) {
            DebugLog.d("DebugLog", "QQRequestListener:onMalformedURLException ");
        }

        @Override
        public void onJSONException(JSONException e) {
            DebugLog.d("DebugLog", "QQRequestListener:onJSONException ");
        }

        @Override
        public void onConnectTimeoutException(ConnectTimeoutException e) {
            DebugLog.d("DebugLog", "QQRequestListener:onConnectTimeoutException ");
        }

        @Override
        public void onSocketTimeoutException(SocketTimeoutException e) {
            DebugLog.d("DebugLog", "QQRequestListener:onSocketTimeoutException ");
        }

        @Override
        public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
            DebugLog.d("DebugLog", "QQRequestListener:onNetworkUnavailableException ");
        }

        @Override
        public void onHttpStatusException(HttpUtils.HttpStatusException e) {
            DebugLog.d("DebugLog", "QQRequestListener:onHttpStatusException ");
        }

        @Override
        public void onUnknowException(Exception e) {
            DebugLog.d("DebugLog", "QQRequestListener:onUnknowException ");
        }
    }

    /**
     * Sends the validated credentials as a LoginRequest. On success the raw JSON goes to
     * onPostLoginSuccess; on failure the error JSON is parsed and its message is sent to mHandler
     * for display.
     */
    private void doLogin() {
        mPd.show();
        LoginRequest request = new LoginRequest(username, password);
        RequestManager.execute(new RequestEE(request, new RequestEE.RequestCallback() {
            @Override
            public void onRequestSuccess(String retMsg) {
                DebugLog.e("DebugLog", retMsg);
                onPostLoginSuccess(retMsg);
            }

            @Override
            public void onRequestFail(String retMsg) {
                DebugLog.e("DebugLog", retMsg);
                // The failure text is expected to be JSON in the ResponseError shape, and its
                // getMsg() value is what gets shown.
                Gson gson = new Gson();
                Message msg = new Message();
                ResponseError error = gson.fromJson(retMsg, ResponseError.class);
                msg.obj = error.getMsg();
                msg.what = MSG_ERROR;
                // The toast and the dialog dismissal happen in mHandler rather than here, so the
                // UI work runs on the thread that owns the handler.
                mHandler.sendMessage(msg);
            }
        }));
    }

    /**
     * Shared end point for password, QQ, WeChat and Sina logins; retMsg must be JSON in the
     * LoginResponse shape.
     */
    private void onPostLoginSuccess(String retMsg) {
        Gson gson = new Gson();
        LoginResponse loginRes = gson.fromJson(retMsg, LoginResponse.class);
        // If Gson returns null, nothing is stored and the screen stays open with the dialog still
        // showing.
        if (loginRes != null) {
            // Data is saved under the "login" file in private mode, with the keys username,
            // password and auto_login.
            SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            LoginResponse.LoginMsg msg = loginRes.getMsg();
            editor.putString("username", msg.getUserName());
            // 密码只为自动登录保存，不自动登录时不留在本机
            editor.putString("password", cbAutoLogin.isChecked() ? password : null);
            // 第三方登录没有密码，不能自动登录
            editor.putBoolean("auto_login", password != null && cbAutoLogin.isChecked());

            // commit() writes synchronously, so the values are on disk before LoginStatus runs and
            // before the screen closes.
            editor.commit();
            // LoginStatus is built with this activity before the static login call that records
            // msg.
            new LoginStatus(mActivity);
            LoginStatus.login(msg);// 执行登陆操作


            // RESULT_OK tells the activity that opened this screen that the user is now logged in.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Dismissing the dialog before super.finish() keeps it from outliving the activity window,
     * whichever path calls finish().
     */
    @Override
    public void finish() {
        dismissDialog();
        super.finish();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that built the activity, so
     * handleMessage always dismisses the dialog before acting on msg.what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            if (msg != null) {
                switch (msg.what) {
                    case MSG_ERROR:
                        // msg.obj is the message string taken from ResponseError in doLogin's
                        // failure callback.
                        ToastUtil.showTextLong(LoginActivity.this, (String) msg.obj);
                        break;
                }
            }
        }
    };

    public void dismissDialog() {
        if (mPd.isShowing()) {
            mPd.dismiss();
        }
    }

    /**
     * Third-party SDK screens return their results here. Request code 11101 goes to the Tencent
     * SDK, and every result also goes to the Sina helper once it exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.e("DebugLog", "LoginActivity:   onActivityResult ");
        if (requestCode == 11101) {
            DebugLog.e("DebugLog", "LoginActivity:   onActivityResult REQUEST_API");
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {

                @Override
                public void onComplete(Object o) {
                    DebugLog.d("DebugLog", "LoginActivity:onComplete " + o.toString());
                }

                @Override
                public void onError(UiError uiError) {
                    DebugLog.d("DebugLog", "LoginActivity:onError ");
                }

                @Override
                public void onCancel() {
                    DebugLog.d("DebugLog", "LoginActivity:onCancel ");
                }
            });
        }
        DebugLog.e("DebugLog", "LoginActivity:   onActivityResult mSinaWeiboLogin pre");
        // The Sina helper is created only by a Sina button click, so before that there is nothing
        // to forward.
        if (mSinaWeiboLogin != null) {
            DebugLog.e("DebugLog", "LoginActivity:   onActivityResult mSinaWeiboLogin in");
            mSinaWeiboLogin.onActivityResult(requestCode, resultCode, data);
        }
        DebugLog.e("DebugLog", "LoginActivity:   onActivityResult mSinaWeiboLogin later");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog is also dismissed when the screen stops, such as when an SDK screen covers it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WeChat helper exists only after a WeChat click, and stopLogin is called on it when
        // the activity is destroyed.
        if (mWeChatLogin != null) {
            mWeChatLogin.stopLogin();
        }
    }

}
