/*
 * Sets a withdrawal password from two text fields that must match. The save button compares the
 * two values. A mismatch clears both fields and shows a toast, while a match calls connect.
 * connect sends the token, both password values and a fixed tx flag to the change-password URL on
 * a background thread. A ConsultAllData reply then either closes the screen or shows a failure
 * toast.
 */
package com.galmerex.v1.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.ConsultAllData;
import com.galmerex.v1.util.ActivityStackControlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置提现密码的界面
 */
public class SetTXPswActivity extends BaseActivity {
    private Button btn_save_tx_psw;
    private TextView et_tx_psw;
    private TextView et_tx_psw_agin;
    /**
     * These fields are set in the click listener and read by getSendData on the background thread,
     * so they always hold the values from the last click.
     */
    String firstPass,passAgain;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.new_pwd_setting);
        super.onCreate(savedInstanceState);
        //获取SharedPreferences
        sp = getSharedPreferences("loginstate", MODE_PRIVATE);
        ActivityStackControlUtil.add(this);
        initUI();
    }



    @Override
    public void initLayout() {

    }

    @Override
    public void initUI() {
        et_tx_psw = (TextView) findViewById(R.id.et_tx_psw);
        et_tx_psw_agin = (TextView) findViewById(R.id.et_tx_psw_agin);
        btn_save_tx_psw = (Button)findViewById(R.id.btn_save_tx_psw);
        btn_save_tx_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstPass = et_tx_psw.getText().toString();
                passAgain = et_tx_psw_agin.getText().toString();
                // Only equality is checked. For example, "1234" against "1243" shows the mismatch
                // toast and clears both fields, while two empty strings match and are sent.
                if (!firstPass.equals(passAgain)) {
                    ToastUtil.showTextShort(SetTXPswActivity.this,"两次输入不一致，请重新设置密码");
                    et_tx_psw.setText("");
                    et_tx_psw.setFocusable(true);
                    et_tx_psw_agin.setText("");
                } else {
                    connect();
                }
            }
        });
    }

    @Override
    public void connect() {
        AsyncTask<Void, Void, Object> asytask = new AsyncTask<Void, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                // The reply is cast to ConsultAllData in onPostExecute, so this request type must
                // produce that class.
                HttpInterface httpInterface = new HttpInterface(
                        getSendData(), ReqTypeID.LOGIN_ID,
                        HttpAllUrl.URL_CHANGE_PSW);
                return httpInterface.StartSend();

            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                // A null result is ignored, and the user sees no message.
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    ConsultAllData datas = (ConsultAllData) result;
                    // On success, a toast is shown and the screen closes. On error, the user sees
                    // only a generic failure toast, and the server's message goes only to the log.
                    if (datas.isErrorCode() == false) {
                        Log.d("cjw", "保存成功！");
                        ToastUtil.showTextShort(SetTXPswActivity.this,"设置成功！");
                        finish();

                    } else if (datas.isErrorCode() == true) {
                        Toast.makeText(SetTXPswActivity.this,
                                "设置失败，请稍后重试！", 2 * 1000).show();
                        String errorMessage = datas.getErrorMessage();
                        Log.d("cjw", "错误信息:" + errorMessage);
                    }
                }
            }
        };
        asytask.execute();
    }


    /**
     * Builds the parameters in this order: token from LoginStatus, newpwd, tx, newpwd2.
     */
    public List<HttpData> getSendData() {
        List<HttpData> list = new ArrayList<HttpData>();

        HttpData data3 = new HttpData("token", LoginStatus.getToken());
        list.add(data3);

        HttpData data12 = new HttpData("newpwd", firstPass);
        list.add(data12);

        // The key tx always carries the constant "1" on this screen.
        HttpData data14 = new HttpData("tx", "1");
        list.add(data14);

        HttpData data13 = new HttpData("newpwd2", passAgain);
        list.add(data13);

        return list;
    }
}
