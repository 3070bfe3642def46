/*
 * Binds either an email address or a phone number to the logged-in account; the boolean extra
 * named by keys picks which one when the screen opens. The user first requests a verification
 * code. That request posts the contact value and the token built by getCerti. The bind button then
 * posts the contact, the typed code, an is_edit flag and the token built by sendDateToServe. Each
 * request runs in an AsyncTask, and its ConsultAllData reply goes into datas and is shown as a
 * toast. After a successful email code request, startTime and handler disable the code button and
 * count down from time before enabling it again.
 */
package com.galmerex.v1.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号或邮箱的公共界面
 */
public class BindTelOrMailBoxActivity extends BaseActivity {
    private Button Base_Button_left;//返回
    private TextView Base_TextView_centre;//标题
    private TextView tv_telOrEmail;//手机or邮箱字样
    private EditText et_email, et_tel, et_rzm;
    /**
     * Read once in onCreate, before initUI runs, so it decides which input is visible and which
     * parameters and endpoints every later request uses.
     */
    private boolean isBindEmail;//此值为true表示当前页面绑定邮箱，值为false则是绑定手机
    /**
     * getTel and getEmail refill these from the inputs each time request parameters are built, so
     * they hold the text as it was when the request started.
     */
    private String tel = "";//String格式的手机号，用来传参的
    private String email = "";//String格式的邮箱
    private String keys = "isbindemail";//一个String字符串，当做key值，用来传递boolean值到本界面，以标识是否绑定邮箱
    private SharedPreferences sp;//登录状态缓存
    /**
     * Overwritten by every reply, and read only inside the same onPostExecute that assigned it.
     */
    private ConsultAllData datas = null;//全局的datas变量
    String mail, rzm_text;//String格式的邮箱和验证码
    private TextView tv_getrzm;//获取验证码按钮
    String btnTxt = "已发送";//点击验证码按钮后按钮上显示的字样
    String btnTxt2 = "重新发送";//计时完成后，按钮又变为点击用字样
    /**
     * Decremented on the timer thread and read by handler on the main thread; handler sets it back
     * to 120 when the countdown ends, so the next countdown also starts at 120.
     */
    private int time = 120;//验证码发送后的倒计时秒数
    private Timer timer;//定时器对象timer用来定时更新倒计时time的数据
    private TimerTask timerTask;//定时任务对象
    private Button btn_bind;//绑定按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.bindtelormailbox_activity);
        super.onCreate(savedInstanceState);
        ActivityStackControlUtil.add(this);
        sp = getSharedPreferences("loginstate", MODE_PRIVATE);
        // Defaults to false when the extra is absent, so the screen binds a phone number unless
        // the caller asks for email.
        isBindEmail = getIntent().getBooleanExtra(keys, false);//得到是否绑定邮箱的boolean标志
        Log.e("cjw", String.valueOf(isBindEmail));
        // Must run after isBindEmail is read, because initUI picks the labels and the visible
        // field from it.
        initUI();
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void initUI() {
        Base_Button_left = (Button) findViewById(R.id.Base_Button_left);
        Base_Button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_getrzm = (TextView) findViewById(R.id.tv_getrzm);
        tv_getrzm.setOnClickListener(new View.OnClickListener() {//绑定邮箱或手机，点击【获取验证码】按钮
            @Override
            public void onClick(View v) {
                // Blank input stops here with a toast, and no request is sent.
                if (isBindEmail) {
                    if (et_email != null && !et_email.getText().toString().equals("")) {
                        getEmailRzm();//输入的邮箱非空时，调用获取邮箱验证码方法
                    } else {
                        ToastUtil.showTextShort(BindTelOrMailBoxActivity.this, "邮箱不能为空！");
                    }
                } else {
                    if (et_tel != null && !et_tel.getText().toString().equals("")) {
                        getTelRzm();//手机号非空，调用获取手机验证码方法
                    } else {
                        ToastUtil.showTextShort(BindTelOrMailBoxActivity.this, "手机号不能为空！");
                    }
                }
            }
        });
        btn_bind = (Button) findViewById(R.id.btn_bind);
        btn_bind.setOnClickListener(new View.OnClickListener() {//绑定邮箱或手机，点击【绑定】按钮
            @Override
            public void onClick(View v) {
                // The code field is checked in both modes; the contact field is read later, in
                // sendDateToServe, when the request is built.
                if (et_rzm != null && !et_rzm.getText().toString().equals("")) {
                    if (isBindEmail) {
                        saveMail();//保存已输入的邮箱数据
                    } else {
                        saveTel();//保存已输入的电话号码数据
                    }
                } else {
                    ToastUtil.showTextShort(BindTelOrMailBoxActivity.this, "验证码不能为空！");
                }
            }
        });

        Base_TextView_centre = (TextView) findViewById(R.id.Base_TextView_centre);
        tv_telOrEmail = (TextView) findViewById(R.id.tv_telOrEmail);
        // These are assigned after the listeners above are registered; that works because the
        // listeners read them only when clicked, after initUI has finished.
        et_email = (EditText) findViewById(R.id.et_email);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_rzm = (EditText) findViewById(R.id.et_rzm);
        // Only one of the two inputs is shown, and only that one is read by getCerti and
        // sendDateToServe in this mode.
        if (isBindEmail) {
            Base_TextView_centre.setText("绑定邮箱");//进行绑定邮箱操作
            tv_telOrEmail.setText("邮箱:");
            et_email.setVisibility(View.VISIBLE);
            et_tel.setVisibility(View.GONE);
        } else {
            Base_TextView_centre.setText("绑定手机");
            tv_telOrEmail.setText("手机:");
            et_email.setVisibility(View.GONE);
            et_tel.setVisibility(View.VISIBLE);
        }
    }

    //读取输入框中的邮箱或手机号
    private void getEmail() {
        email = et_email.getText().toString();
    }

    private void getTel() {
        tel = et_tel.getText().toString();
    }

    @Override
    public void connect() {

    }

    /**
     * 输入邮箱后获取邮箱验证码
     */
    public void getEmailRzm() {
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                // getCerti runs here on the background thread, reading the email field and the
                // token when the request starts.
                HttpInterface httpInterface = new HttpInterface(getCerti(), ReqTypeID.BANK_CARD_DELETE_ID, HttpAllUrl.BIND_EMAIL_CODE);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // A null result gives no toast or log, and the button stays clickable, so the user
                // can tap again.
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    datas = (ConsultAllData) result;
                    if (!datas.isErrorCode()) {
                        Log.d("cjw", "保存成功！");
                        ToastUtil.showTextShort(BindTelOrMailBoxActivity.this, "认证码已发送至邮箱，注意查收！");
                        // Shows the sent text and makes the view unclickable, so no second code
                        // request starts during the countdown; handler restores all three flags
                        // when time reaches zero.
                        tv_getrzm.setText(btnTxt);
                        tv_getrzm.setFocusable(false);
                        tv_getrzm.setFocusableInTouchMode(false);
                        tv_getrzm.setClickable(false);
                        startTime();//得到验证码，执行定时器相关方法，禁用按钮倒数
                    } else if (datas.isErrorCode()) {
                        String str = datas.getErrorMessage();
                        ToastUtil.showTextShort(BindTelOrMailBoxActivity.this, str);
                        Log.d("cjw", "错误信息:" + str);
                    }
                }
            }
        };
        asyncTask.execute();//执行Http任务
    }

    //输入手机号后获取手机短信验证码
    public void getTelRzm() {
        // Same flow as getEmailRzm, but with the phone parameters and endpoint; on success it only
        // shows a toast and leaves the button and timer untouched, so the button stays clickable.
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface(getCerti(), ReqTypeID.BIND_MOBILE_PHONE_NUM, HttpAllUrl.BIND_PHONE_CODE);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    datas = (ConsultAllData) result;
                    if (!datas.isErrorCode()) {
                        Log.d("cjw", "保存成功！");
                        ToastUtil.showTextShort(BindTelOrMailBoxActivity.this, "认证码已发送手机，注意查收！");
                    } else if (datas.isErrorCode()) {
                        String str = datas.getErrorMessage();
                        Log.d("cjw", "错误信息:" + str);
                        ToastUtil.showTextShort(BindTelOrMailBoxActivity.this, str);
                    }
                }
            }
        };
        asyncTask.execute();//执行Http任务
    }

    /**
     * 保存输入的邮箱
     */
    public void saveMail() {
        AsyncTask<Void, Void, Object> asyncTask_save = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                // sendDateToServe reads the code field and the email field at this moment, so they
                // must still hold the values the user wants to bind.
                HttpInterface httpInterface = new HttpInterface(sendDateToServe(), ReqTypeID.BANK_CARD_DELETE_ID, HttpAllUrl.BIND_EMAIL);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    datas = (ConsultAllData) result;
                    if (!datas.isErrorCode()) {
                        Log.d("cjw", "保存成功！");
                        ToastUtil.showTextShort(BindTelOrMailBoxActivity.this, "绑定成功！");
                        // On success, finishing returns to the previous screen; on an error reply
                        // the screen stays open so the user can correct the input.
                        finish();
                    } else if (datas.isErrorCode()) {
                        String str = datas.getErrorMessage();
                        Log.d("cjw", "错误信息:" + str);
                        ToastUtil.showTextShort(BindTelOrMailBoxActivity.this, str);
                    }
                }
            }
        };
        asyncTask_save.execute();//执行Http任务
    }

    /**
     * 保存输入的手机号
     */
    public void saveTel() {
        AsyncTask<Void, Void, Object> asyncTask_save = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                // Posts the bind parameters, with the phone number in place of the email, to the
                // telephone change endpoint.
                HttpInterface httpInterface = new HttpInterface(sendDateToServe(), ReqTypeID.BANK_CARD_DELETE_ID, HttpAllUrl.CHNAGE_TELEPHONE_NUM);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    datas = (ConsultAllData) result;
                    if (!datas.isErrorCode()) {
                        Log.d("cjw", "保存成功！");
                        ToastUtil.showTextShort(BindTelOrMailBoxActivity.this, "绑定成功！");
                        finish();
                    } else if (datas.isErrorCode()) {
                        String str = datas.getErrorMessage();
                        Log.d("cjw", "错误信息:" + str);
                        Toast.makeText(BindTelOrMailBoxActivity.this, str, 2000).show();
                    }
                }
            }
        };
        asyncTask_save.execute();//执行Http任务
    }

    /**
     * 发起获取验证码请求接口，封装请求验证的参数
     */
    public List<HttpData> getCerti() {
        sp = getSharedPreferences("loginstate", MODE_PRIVATE);
        List<HttpData> http_list = new ArrayList<HttpData>();
        HttpData httpMailone;
        // Exactly one contact entry is added, followed by the token: [email, token] in email mode,
        // [phone, token] in phone mode.
        if (isBindEmail) {
            getEmail();
            //邮箱修改验证码
            httpMailone = new HttpData("email", email);
            http_list.add(httpMailone);
        } else {
            //手机号修改验证码
            getTel();
            httpMailone = new HttpData("phone", tel);
            http_list.add(httpMailone);
        }
        HttpData key3 = new HttpData("token", LoginStatus.getToken());
        http_list.add(key3);
        return http_list;
    }

    /**
     * 封装确定请求参数
     */
    public List<HttpData> sendDateToServe() {
        sp = getSharedPreferences("loginstate", MODE_PRIVATE);
        // The code is read before the contact field; both come from the inputs as they are when
        // the request is built.
        String code = et_rzm.getText().toString();//验证码string形式
        HttpData httpDate1, httpData2;
        List<HttpData> http_send = new ArrayList<HttpData>();
        // is_edit is always the first entry, with value 0, so the full list in email mode is
        // [is_edit=0, email, code, token].
        HttpData httpDate = new HttpData("is_edit", "0");//0表示非编辑，为绑定
        http_send.add(httpDate);
        if (isBindEmail) {
            getEmail();
            httpDate1 = new HttpData("email", email);
            http_send.add(httpDate1);
        } else {
            getTel();
            httpDate1 = new HttpData("phone", tel);
            http_send.add(httpDate1);
        }
        httpData2 = new HttpData("code", code);
        http_send.add(httpData2);
        HttpData key3 = new HttpData("token", LoginStatus.getToken());
        http_send.add(key3);
        return http_send;
    }

    /**
     * 设置计时器，每隔1s倒数一次，倒数到0后发送指定handler消息，以便刷新界面ui
     */
    private void startTime() {
        // The task runs on the Timer's own thread, so it only updates the counter and passes a
        // Message to handler, which touches the views on the main thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                time--;
                // Example: with time at 120, the first run fires at once and sends a tick showing
                // 119; the 120th run, about 119 seconds later, brings time to 0 and sends what=1
                // instead of a tick.
                if (time == 0) {
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        };
        timer = new Timer();
        // A delay of 0 and a period of 1000 ms make the first tick immediate, then one per second
        // until handler cancels the timer.
        timer.schedule(timerTask, 0, 1000);
    }

    //设置handler回调
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {//还没超时
                // Appends the remaining seconds to the sent text, for example btnTxt followed by
                // 87.
                tv_getrzm.setText(btnTxt + time);
            } else if (msg.what == 1) {//超时时间到
                // Resets time so a later startTime counts down from 120 again; timer and timerTask
                // are set to null so the next startTime creates fresh ones, since a cancelled
                // Timer cannot be scheduled again.
                time = 120;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                tv_getrzm.setFocusable(true);
                tv_getrzm.setFocusableInTouchMode(true);
                tv_getrzm.setClickable(true);
                tv_getrzm.setText(btnTxt2);
            }
        }
    };
}
