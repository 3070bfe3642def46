/*
 * Lets the user confirm a withdrawal to a bank card passed in by the launching intent: it shows
 * the bank name with the card's last four digits, requests a phone code, then posts the full
 * request. Two AsyncTasks make the network calls off the UI thread and report through toasts on
 * it. After a code is sent, a Timer ticks once per second into the handler, which counts the
 * shared time field down from 120 and then re-enables the code button. Submitting copies the form
 * into fields that getData packs into the request.
 */
package com.galmerex.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerex.MyApplication;
import com.galmerex.R;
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

public class ConfirmTXActivity extends Activity {
	private Button Base_Button_left;
	/**
	 * Card chosen on the previous screen; initUI copies every withdrawal target field below from
	 * it.
	 */
	private ConsultAllData.ConsultContentDataBankCard bankCard;
	private String card;
	private int tiXian_type;
	private SharedPreferences sp;
	private String cardtype;
	private String address;
	private String monny;
	private String info;
	private String pwd;
	private String provice;
	private String city;
	private String disc;
	private String actname;
	private String phonecode;
	private EditText et_monny;
	private EditText et_txPass;
	private EditText et_info;
	private EditText et_phonecode;
	private TextView tv_phonecode;
	private TextView tv_postTx;
	private TextView bankName_cardNum;

	/**
	 * Label shown while the countdown runs; the handler appends the seconds left to it.
	 */
	String btnTxt = "已发送";
	/**
	 * Label shown once the countdown ends, so the user can ask for another code.
	 */
	String btnTxt2 = "重新发送";
	private Timer timer;
	/**
	 * Seconds left in the resend countdown; decremented on the timer thread and reset to 120 on
	 * the UI thread.
	 */
	private int time=120;
	private TimerTask timerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_tx_activity);
		ActivityStackControlUtil.add(this);
		sp = getSharedPreferences("loginstate", MODE_PRIVATE);
		// The caller must supply this extra, since initUI dereferences it directly.
		bankCard = (ConsultAllData.ConsultContentDataBankCard) getIntent().getSerializableExtra("choiceBankCard");
		// Using the field itself as the default keeps 0 when the extra is absent.
		tiXian_type = getIntent().getIntExtra("tiXian_type", tiXian_type);
		initUI();
	}

	public void initUI() {
		bankName_cardNum = (TextView) findViewById(R.id.bankName_cardNum);
		card = bankCard.getBankCardNum();
		Base_Button_left = (Button) findViewById(R.id.Base_Button_left);
		Base_Button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cardtype = bankCard.getCardtype();
		address = bankCard.getBankName();
		provice = bankCard.getProvice();
		city = bankCard.getCity();
		disc = bankCard.getDisc();
		actname = bankCard.getCardHolderName();
		// Shows only the last four digits, e.g. a card ending 1234 appears as the bank name
		// followed by (1234); a number shorter than four characters makes substring throw.
		String fourNum = card.substring(card.length() - 4, card.length());
		bankName_cardNum.setText(address + "(" + fourNum + ")");

		et_monny = (EditText) findViewById(R.id.et_monny);
		et_txPass = (EditText) findViewById(R.id.et_txPass);
		et_phonecode = (EditText) findViewById(R.id.et_phonecode);
		et_info = (EditText) findViewById(R.id.et_info);
		tv_phonecode = (TextView) findViewById(R.id.tv_phonecode);
		tv_phonecode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取手机验证码
				getPhoneCode();
			}
		});
		tv_postTx = (TextView) findViewById(R.id.tv_postTx);
		tv_postTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交提现申请
				monny = et_monny.getText().toString();
				info = et_info.getText().toString();
				pwd = et_txPass.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					ToastUtil.showTextShort(ConfirmTXActivity.this, "请输入提现密码");
				} else {
					phonecode = et_phonecode.getText().toString();
					if (TextUtils.isEmpty(phonecode)) {
						ToastUtil.showTextShort(ConfirmTXActivity.this, "请输入动态码");
					} else {
						// Blocks repeat submissions until connect's onPostExecute makes it
						// clickable again, whatever the outcome.
						tv_postTx.setClickable(false);
						connect();
					}
				}
			}
		});
	}

	// 获取手机验证码
	protected void getPhoneCode() {
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... arg0) {
				// Sends only the token; the result is cast to ConsultAllData unless it is null.
				HttpInterface httpInterface = new HttpInterface(getToken(), ReqTypeID.BANK_CARD_DELETE_ID, HttpAllUrl.URL_TX_PHONECODE);
				return httpInterface.StartSentForGet();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null) {
					ConsultAllData datas = (ConsultAllData) result;
					// On success the button is locked and the countdown started; the handler
					// unlocks it when time reaches zero.
					if (!datas.isErrorCode()) {// 没有错误
						ToastUtil.showTextShort(ConfirmTXActivity.this, "动态码发送成功！注意查收！");
						tv_phonecode.setText(btnTxt);
						tv_phonecode.setFocusable(false);
						tv_phonecode.setFocusableInTouchMode(false);
						tv_phonecode.setClickable(false);
						startTime();
					} else if (datas.isErrorCode()) {
						String errorMessage = datas.getErrorMessage();
						if (TextUtils.isEmpty(errorMessage)) {
							ToastUtil.showTextShort(ConfirmTXActivity.this, "发送失败，请重试");
						} else {
							ToastUtil.showTextShort(ConfirmTXActivity.this, errorMessage);
						}

					}
				} else {
					// A null result is reported as a timeout.
					ToastUtil.showTextShort(ConfirmTXActivity.this, "请求超时，请稍后再试！");
				}
			}
		};
		asyncTask.execute();
	}

	/**
	 * Builds the single token pair used by the phone code request.
	 */
	protected List<HttpData> getToken() {
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData keys = new HttpData("token", MyApplication.getInstance().getToken());
		httpDatas.add(keys);
		return httpDatas;
	}

	public void connect() {
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... arg0) {
				HttpInterface httpInterface = new HttpInterface(getData(), ReqTypeID.BANK_CARD_DELETE_ID, HttpAllUrl.URL_APPLY_TX);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// Re-enabled before the result is checked so the user can retry after any failure.
				tv_postTx.setClickable(true);
				if (result != null) {
					ConsultAllData datas = (ConsultAllData) result;
					if (!datas.isErrorCode()) {// 没有错误
						ToastUtil.showTextShort(ConfirmTXActivity.this, "提现申请已提交！");
						Intent intent = new Intent(ConfirmTXActivity.this, MyWalletActivity.class);
						// The wallet screen opens on top; this activity is not finished here.
						startActivity(intent);
					} else if (datas.isErrorCode()) {
						String errorMessage = datas.getErrorMessage();
						if (TextUtils.isEmpty(errorMessage)) {
							ToastUtil.showTextShort(ConfirmTXActivity.this, "操作失败，请重试！");
						} else {
							ToastUtil.showTextShort(ConfirmTXActivity.this, errorMessage);
						}

					}
				} else {
					// A null result is reported as a network problem.
					ToastUtil.showTextShort(ConfirmTXActivity.this, "请检查网络");
				}
			}
		};
		asyncTask.execute();
	}

	/**
	 * Collects the token, the card fields copied in initUI and the form values captured at click
	 * time, in a fixed order; type becomes a string by concatenation, e.g. 0 becomes "0".
	 */
	protected List<HttpData> getData() {
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData keys = new HttpData("token", MyApplication.getInstance().getToken());
		httpDatas.add(keys);
		HttpData key4 = new HttpData("card", card);
		httpDatas.add(key4);
		HttpData key5 = new HttpData("type", tiXian_type + "");
		httpDatas.add(key5);
		HttpData key6 = new HttpData("cardtype", cardtype);
		httpDatas.add(key6);
		HttpData key7 = new HttpData("monny", monny);
		httpDatas.add(key7);
		HttpData key8 = new HttpData("info", info);
		httpDatas.add(key8);
		HttpData key9 = new HttpData("pwd", pwd);
		httpDatas.add(key9);
		HttpData key10 = new HttpData("address", address);
		httpDatas.add(key10);
		HttpData key11 = new HttpData("provice", provice);
		httpDatas.add(key11);
		HttpData key12 = new HttpData("city", city);
		httpDatas.add(key12);
		HttpData key13 = new HttpData("disc", disc);
		httpDatas.add(key13);
		HttpData key14 = new HttpData("phonecode", phonecode);
		httpDatas.add(key14);
		HttpData key15 = new HttpData("actname", actname);
		httpDatas.add(key15);
		return httpDatas;
	}

	/**
	 * 启动定时器
	 */
	private void startTime() {
		// Runs on the Timer's thread, so it only updates time and posts a message; views change in
		// the handler on the UI thread. what 0 is a tick, what 1 means the countdown reached zero.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				//更新数据
				time = time - 1;
				if(time == 0){
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}
		};
		// Zero delay runs the first tick at once, so the label shows 119 immediately; one tick
		// follows each second, and the 120th tick brings time to 0.
		timer = new Timer();
		//开始计时任务
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Created while the activity is built on the main thread, so messages are handled there and it
	 * may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				tv_phonecode.setText(btnTxt + time);
			}else if(msg.what == 1){
				//时间到，清空数据
				time = 120;
				// Cancelling stops further ticks; both references are cleared so the next
				// startTime builds fresh ones.
				if(timer!=null){
					timer.cancel();
					timer = null;
				}

				if(timerTask!=null){
					timerTask.cancel();
					timerTask = null;
				}
				// Restores the button so another code can be requested.
				tv_phonecode.setFocusable(true);
				tv_phonecode.setFocusableInTouchMode(true);
				tv_phonecode.setClickable(true);
				tv_phonecode.setText(btnTxt2);
			}
		}
	};



}
