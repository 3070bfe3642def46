/*
 * Runs the first step of password recovery: the user asks for a verification code sent to a bound
 * phone or email, then submits that code. The phone/email tabs set isFindByEmail, and that flag
 * picks the request field names, the code endpoint and the "type" value sent with the check. A
 * successful code request disables the get-code label and starts a Timer whose ticks reach the UI
 * through handler messages until a 120-second countdown ends. A successful check opens
 * FindPswActivity with the account, code, type and which password is being reset.
 */
package com.galmerex.v1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.ConsultAllData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
	// 标题栏
	private Button Base_Button_left;
	private TextView Base_TextView_centre;
	private TextView tvFindForPhone, tvFindForEmail, tvGetrzm;
	private EditText etBind, etRzm;
	private Button btnFind;
	/**
	 * Starts false, so phone mode is active until the email tab is tapped; getBind and
	 * getCheckData both read it.
	 */
	private boolean isFindByEmail = false;// 是手机找回，不是邮箱找
	/**
	 * bind and rzm hold the input captured at click time, and the background tasks read these
	 * fields rather than the views; btnTxt is prefixed to the countdown and btnTxt2 is shown once
	 * it ends.
	 */
	String bind = "", rzm = "", btnTxt = "已发送", btnTxt2="重新发送";
	/**
	 * Set only inside getCheckData, so it has a value only after a check has been sent; it is then
	 * forwarded to the next screen.
	 */
	private String type;
	private Timer timer;
	private TimerTask timerTask;
	private boolean isFindLoginPsw;
	/**
	 * Seconds left in the countdown, decremented by the timer thread and reset to 120 when the
	 * countdown finishes.
	 */
	private int time = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.findpassword_activity);
		super.onCreate(savedInstanceState);
		// A missing extra counts as false, meaning the withdrawal password is being recovered.
		isFindLoginPsw = getIntent().getBooleanExtra("isLoginPswFind", false);
		ActivityStackControlUtil.add(FindPasswordActivity.this);
		initUI();

	}

	// what 0: 倒计时刷新；what 1: 倒计时结束，恢复按钮
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Shows the sent label followed by the seconds left, e.g. time 119 shows btnTxt +
			// "119".
			if (msg.what == 0) {
				tvGetrzm.setText(btnTxt+time);
			}else if(msg.what == 1){
				// Resetting time and dropping the timer and task lets a later startTime count
				// again from 120 on a fresh Timer.
				time = 120;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (timerTask != null) {
					timerTask.cancel();
					timerTask = null;
				}
				// Makes the label tappable again so another code can be requested.
				tvGetrzm.setFocusable(true);
				tvGetrzm.setFocusableInTouchMode(true);
				tvGetrzm.setClickable(true);
				tvGetrzm.setText(btnTxt2);
			}
		}
	};

	@Override
	public void initLayout() {

	}

	@Override
	public void initUI() {
		Base_Button_left = (Button) findViewById(R.id.Base_Button_left);
		Base_Button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPasswordActivity.this.finish();
			}
		});
		Base_TextView_centre = (TextView) findViewById(R.id.Base_TextView_centre);
		if (isFindLoginPsw) {
			Base_TextView_centre.setText("找回登录密码");
		} else {
			Base_TextView_centre.setText("找回提现密码");
		}

		tvFindForPhone = (TextView) findViewById(R.id.tvFindForPhone);
		tvFindForPhone.setOnClickListener(this);
		tvFindForEmail = (TextView) findViewById(R.id.tvFindForEmail);
		tvFindForEmail.setOnClickListener(this);
		etBind = (EditText) findViewById(R.id.etBind);
		etRzm = (EditText) findViewById(R.id.etRzm);
		tvGetrzm = (TextView) findViewById(R.id.tvGetrzm);
		tvGetrzm.setOnClickListener(this);
		btnFind = (Button) findViewById(R.id.btnFind);
		btnFind.setOnClickListener(this);

	}

	@Override
	public void connect() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvFindForPhone:// 手机找回
			tvFindForPhone.setBackgroundResource(R.mipmap.tab1);
			tvFindForPhone.setTextColor(getResources().getColor(R.color.white));
			tvFindForEmail.setBackgroundResource(R.mipmap.tab2);
			tvFindForEmail.setTextColor(getResources().getColor(R.color.black));
			etBind.setHint("输入您所绑定的手机");
			etRzm.setHint("输入手机接收的验证码");
			isFindByEmail = false;// 手机找回
			break;
		case R.id.tvFindForEmail:// 邮箱找
			tvFindForPhone.setBackgroundResource(R.mipmap.tab4);
			tvFindForPhone.setTextColor(getResources().getColor(R.color.black));
			tvFindForEmail.setBackgroundResource(R.mipmap.tab3);
			tvFindForEmail.setTextColor(getResources().getColor(R.color.white));
			etBind.setHint("输入您所绑定的邮箱");
			etRzm.setHint("输入邮箱接收的验证码");
			isFindByEmail = true;// 邮箱找回
			break;
		case R.id.tvGetrzm:
			// An empty field shows a toast and sends nothing; the mode flag chooses which endpoint
			// is called.
			bind = etBind.getText().toString();
			if (isFindByEmail) {
				if (bind != null && !bind.equals("")) {
					getRzmByEmail();
				} else {
					Util.showToastShort(FindPasswordActivity.this, "请填写绑定的邮箱！");
				}
			} else {
				if (bind != null && !bind.equals("")) {
					getRzmByPhone();
				} else {
					Util.showToastShort(FindPasswordActivity.this, "请填写绑定的手机号！");
				}
			}

			break;
		case R.id.btnFind:
			// The code is required before checkFind runs; the bound account is taken from bind as
			// last captured by the get-code click.
			rzm = etRzm.getText().toString();
			if (rzm != null && !rzm.equals("")) {
				checkFind();
			} else {
				Util.showToastShort(FindPasswordActivity.this, "请填写接收到的验证码！");
			}
			break;
		}
	}

	private void checkFind() {
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				// getCheckData runs here on the background thread and assigns type, which
				// onPostExecute then puts in the intent.
				HttpInterface httpInterface = new HttpInterface(getCheckData(), ReqTypeID.BANK_CARD_DELETE_ID,
						HttpAllUrl.URL_FIND_PSW_CHECK);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.d("cjw", "进入返回值的回调方法！");
				super.onPostExecute(result);
				// A null result leaves the screen unchanged with no message.
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					ConsultAllData datas = (ConsultAllData) result;
					if (!datas.isErrorCode()) {
						Intent intent = new Intent(FindPasswordActivity.this, FindPswActivity.class);
						// isTx is the inverse of isFindLoginPsw: true means the withdrawal
						// password is being reset.
						intent.putExtra("isTx", isFindLoginPsw?false:true);
						intent.putExtra("account", bind);
						intent.putExtra("code", rzm);
						intent.putExtra("type", type);
						startActivity(intent);
					} else if (datas.isErrorCode()) {
						String tmpErrorMsg = datas.getErrorMessage();
						Util.showToastShort(FindPasswordActivity.this, tmpErrorMsg);
						Log.d("cjw", "错误信息:" + tmpErrorMsg);
					}
				}
			}
		};
		asyncTask.execute();
	}

	/**
	 * Sends account, code and type in that order, with type "email" or "phone" taken from the
	 * current mode.
	 */
	protected List<HttpData> getCheckData() {
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData data;
		data = new HttpData("account", bind);
		httpDatas.add(data);
		data = new HttpData("code", rzm);
		httpDatas.add(data);
		if(isFindByEmail){
			type="email";
		}else{
			type="phone";
		}
		data = new HttpData("type", type);
		httpDatas.add(data);
		return httpDatas;
	}

	private void getRzmByPhone() {
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface = new HttpInterface(getBind(), ReqTypeID.BANK_CARD_DELETE_ID,
						HttpAllUrl.URL_FIND_PSW_PHONE);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.d("cjw", "进入返回值的回调方法！");
				super.onPostExecute(result);
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					ConsultAllData datas = (ConsultAllData) result;
					// Disabling the label until the countdown ends stops repeated code requests.
					if (!datas.isErrorCode()) {
						Util.showToastShort(FindPasswordActivity.this, "验证码发送成功，注意查收短信！");
						tvGetrzm.setText(btnTxt);
						tvGetrzm.setFocusable(false);
						tvGetrzm.setFocusableInTouchMode(false);
						tvGetrzm.setClickable(false);
						startTime();
					} else if (datas.isErrorCode()) {
						String tmpErrorMsg = datas.getErrorMessage();
						Util.showToastShort(FindPasswordActivity.this, tmpErrorMsg);
						Log.d("cjw", "错误信息:" + tmpErrorMsg);
					}
				}
			}
		};
		asyncTask.execute();
	}

	private void getRzmByEmail() {
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface = new HttpInterface(getBind(), ReqTypeID.BANK_CARD_DELETE_ID,
						HttpAllUrl.URL_FIND_PSW_EMAIL);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.d("cjw", "进入返回值的回调方法！");
				super.onPostExecute(result);
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					ConsultAllData datas = (ConsultAllData) result;
					if (!datas.isErrorCode()) {
						Util.showToastShort(FindPasswordActivity.this, "验证码发送成功，注意查收邮件！");
						tvGetrzm.setText(btnTxt);
						tvGetrzm.setFocusable(false);
						tvGetrzm.setFocusableInTouchMode(false);
						tvGetrzm.setClickable(false);
						startTime();
					} else if (datas.isErrorCode()) {
						String tmpErrorMsg = datas.getErrorMessage();
						Util.showToastShort(FindPasswordActivity.this, tmpErrorMsg);
						Log.d("cjw", "错误信息:" + tmpErrorMsg);
					}
				}
			}
		};
		asyncTask.execute();
	}

	/**
	 * Sends one parameter named "email" or "phone" according to the mode, holding the captured
	 * bind text.
	 */
	protected List<HttpData> getBind() {
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData data;
		if (isFindByEmail) {
			data = new HttpData("email", bind);
		} else {
			data = new HttpData("phone", bind);
		}
		httpDatas.add(data);
		return httpDatas;
	}
	/**
	 * The task runs at once and then every 1000 ms; the first tick takes time from 120 to 119, and
	 * the 120th tick reaches 0 and sends what 1 instead of 0.
	 */
	private void startTime() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				time--;
				if(time==0){
					msg.what = 1;
				}
				// View updates happen in handleMessage, not on the Timer's own thread.
				handler.sendMessage(msg);
			}
		};
		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);
	}
}
