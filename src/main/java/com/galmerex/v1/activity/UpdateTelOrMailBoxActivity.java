/*
 * Lets a logged-in user replace the bound email address or phone number, with the boolean extra
 * "ischangeemail" choosing which and the "old_" extra supplying the current value. Two
 * verification codes are requested through getEmailRzm or getTelRzm, which build their parameters
 * with getCerti: the first button sends a code to the old address (isFirst true), the second to
 * the new address (isFirst false). After a successful request the button that was tapped is
 * locked, and a 120-second countdown runs on a Timer thread that posts ticks to the shared
 * handler, which unlocks the button at zero. The submit button copies all four inputs into member
 * strings, and saveMail or saveTel then posts them through sendDateToServe and closes the screen
 * on success.
 */
package com.galmerex.v1.activity;

import android.content.Intent;
import android.net.Uri;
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

/**
 * 介绍: 修改绑定邮箱或电话
 * */
public class UpdateTelOrMailBoxActivity extends BaseActivity {
	/**
	 * Title text, set to the email or the phone wording in initUI depending on ischangeemail.
	 */
	private TextView Base_TextView_centre;
	private TextView tvOld, tvNew;
	/**
	 * Shows the current address from the "old_" extra and is read back into old_ when the user
	 * submits.
	 */
	private TextView editText_old_num;
	/**
	 * Requests the code for the old address; while its countdown runs, its text shows btnTxt
	 * followed by the seconds left.
	 */
	private TextView textview_author_num;
	private EditText edittext_author_num,edittext_new_num;
	
	/**
	 * Requests the code for the new address; its countdown is driven by startTime1 and handler
	 * cases 3 and 4.
	 */
	private TextView textview_certification;
	private EditText edittext_certification_num;
	
	private Button btnPost;

	/**是否是邮箱*/
	boolean ischangeemail;
	
	/**用来区别是否是从原来的地址发送验证码*/
	boolean isFirst = true;
	
	/**
	 * getCerti and sendDateToServe read these fields, not the views, so each must be filled before
	 * those methods run.
	 */
	String new_,old_,author_number,certification_num;

	/**
	 * Countdown prefix: with 119 seconds left the button reads btnTxt followed by 119; btnTxt2
	 * replaces it when the count ends.
	 */
	String btnTxt = "已发送";
	String btnTxt2 = "重新发送";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.updatetelormailbox_activity);
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(this);
		// The default of false means a missing extra opens the phone variant.
		ischangeemail = getIntent().getBooleanExtra("ischangeemail",
				false);
		// getCerti sends this value as the old address until a submit overwrites it from the view.
		old_ = getIntent().getStringExtra("old_");
		initUI();
	}

	@Override
	public void initLayout() {
	}

	@Override
	public void initUI() {
		Base_TextView_centre = (TextView) findViewById(R.id.Base_TextView_centre);
		
		tvOld = (TextView) findViewById(R.id.tvOld);
		tvNew = (TextView) findViewById(R.id.tvNew);

		// Only the labels differ between modes; the view ids and the request flow are the same for
		// both.
		if (ischangeemail) {
			Base_TextView_centre.setText("修改绑定邮箱");
			tvOld.setText("旧邮箱：");
			tvNew.setText("新邮箱：");
		} else {
			Base_TextView_centre.setText("修改绑定手机");
			tvOld.setText("旧号码：");
			tvNew.setText("新号码：");
			
		}
		editText_old_num = (TextView) findViewById(R.id.et_oldnumber);
		editText_old_num.setText(old_);
		
		textview_author_num = (TextView) findViewById(R.id.tv_getsqh);
		edittext_author_num = (EditText) findViewById(R.id.et_sqh);
		edittext_new_num = (EditText) findViewById(R.id.et_newnumber);
		
		textview_certification = (TextView) findViewById(R.id.tv_getrzh);
		edittext_certification_num = (EditText) findViewById(R.id.et_rzh);
		
		btnPost = (Button) findViewById(R.id.btnPost);
	
		//客服 电话
		findViewById(R.id.tv_customservice).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the tapped view's own text as the number,
					// without placing the call.
					Intent intent = new Intent(
					Intent.ACTION_DIAL);
					intent.setData(Uri
					.parse("tel:"  
							+ ((TextView) v)
									.getText().toString()));
					startActivity(intent);
				}
				});
		
		
		textview_author_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.showToastShort(UpdateTelOrMailBoxActivity.this, "正在获取授权号，请稍等...");
				// isFirst true makes getCerti send old_ and routes a successful reply to this
				// button's lock and countdown.
				isFirst = true;
				if(ischangeemail){
					getEmailRzm();
				}else{
					getTelRzm();
				}
			}
		});
		// The code is sent to the new address, so new_ is read from the input here, before the
		// request starts. getCerti() reads new_ rather than the EditText.
		textview_certification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.showToastShort(UpdateTelOrMailBoxActivity.this, "正在获取认证号，请稍等...");
				isFirst = false;
				new_ = edittext_new_num.getText().toString();
				if(ischangeemail){
					getEmailRzm();
				}else{
					getTelRzm();
				}
			}
		});
		
		
		// Each tap reads all four inputs again, so empty fields are sent as empty strings.
		btnPost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			old_ = editText_old_num.getText().toString();
			new_ = edittext_new_num.getText().toString();
			author_number = edittext_author_num.getText().toString();
			certification_num = edittext_certification_num.getText().toString();
			
			if(ischangeemail){
				saveMail();
			}else{
				saveTel();
			}
			}
		});
		
    }
	
	@Override
	public void connect() {
	}
	
	/**
	 *  获取邮箱授权号 or  认证号
	 * */
	public void getEmailRzm(){
		// The address list and the value of isFirst are taken when the request starts, so a tap
		// on the other button before this request returns cannot change where the code goes or
		// which button is locked.
		final boolean first = isFirst;
		// The parameter list is built on the UI thread before execute, so the background thread
		// does not read old_ or new_ itself.
		final List<HttpData> certi = getCerti();
		final AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface = new HttpInterface(
						certi, ReqTypeID.LOGIN_ID,
						HttpAllUrl.BIND_EMAIL_CODE);
				// The reply is cast to ConsultAllData in onPostExecute; a null result shows no
				// message and leaves both buttons clickable.
				return httpInterface.StartSend();
			}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					ConsultAllData datas = (ConsultAllData) result;
					if (!datas.isErrorCode()) {
						Util.showToastShort(UpdateTelOrMailBoxActivity.this, "认证码已发送至邮箱，注意查收！");
						// first picks the target: true locks the old-address button and runs
						// startTime, false locks the new-address button and runs startTime1.
						if(first){
							textview_author_num.setText(btnTxt);
							// Clearing focusable and clickable blocks a repeat request until
							// handler case 1 or 4 restores them.
							textview_author_num.setFocusable(false);
							textview_author_num.setFocusableInTouchMode(false);
							textview_author_num.setClickable(false);
							startTime();
						}else{
							textview_certification.setText(btnTxt);
							textview_certification.setFocusable(false);
							textview_certification.setFocusableInTouchMode(false);
							textview_certification.setClickable(false);
							startTime1();
						}
					} else if (datas.isErrorCode()) {
						String errorMessage = datas.getErrorMessage();
						Toast.makeText(UpdateTelOrMailBoxActivity.this, "错误信息:" + errorMessage, 2000).show();
						Log.d("cjw", "错误信息:" + errorMessage);
					}
				}

			}
		};
		asyncTask.execute();
	}
	/**
	 * 获取手机授权号  or 认证号
	 * */
	public void getTelRzm(){
		// Same snapshot of isFirst and the parameters as in getEmailRzm, taken before the request
		// starts.
		final boolean first = isFirst;
		final List<HttpData> certi = getCerti();
		final AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				// Same flow as getEmailRzm, but posted to the phone-code URL.
				HttpInterface httpInterface = new HttpInterface(
						certi, ReqTypeID.BANK_CARD_DELETE_ID,
						HttpAllUrl.BIND_PHONE_CODE);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					ConsultAllData datas = (ConsultAllData) result;
					if (!datas.isErrorCode()) {
						Util.showToastShort(UpdateTelOrMailBoxActivity.this, "认证码已发送手机，注意查收！");
						if(first){
							textview_author_num.setText(btnTxt);
							textview_author_num.setFocusable(false);
							textview_author_num.setFocusableInTouchMode(false);
							textview_author_num.setClickable(false);
							startTime();
						}else{
							textview_certification.setText(btnTxt);
							textview_certification.setFocusable(false);
							textview_certification.setFocusableInTouchMode(false);
							textview_certification.setClickable(false);
							startTime1();
						}
					} else if (datas.isErrorCode()) {
						String errorMessage = datas.getErrorMessage();
						Toast.makeText(UpdateTelOrMailBoxActivity.this, "错误信息:" + errorMessage, Toast.LENGTH_SHORT).show();
						Log.d("cjw", "错误信息:" + errorMessage);
					}
				}
			}
		};
		asyncTask.execute();
	}
	
	/**
	 * 保存   绑定邮箱
	 * */
	public void saveMail(){
		final AsyncTask<Void, Void, Object> asyncTask_save = new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				// sendDateToServe runs here on the background thread and reads the fields that the
				// submit click filled before execute.
				HttpInterface httpInterface = new HttpInterface(
						sendDateToServe(), ReqTypeID.BANK_CARD_DELETE_ID,
						HttpAllUrl.BIND_EMAIL);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					ConsultAllData datas = (ConsultAllData) result;
					if (!datas.isErrorCode()) {
						Log.d("cjw", "保存成功！");
						Toast.makeText(UpdateTelOrMailBoxActivity.this,"绑定成功", Toast.LENGTH_SHORT).show();
						// The screen closes only on success; on an error the inputs stay, so the
						// user can correct them and submit again.
						UpdateTelOrMailBoxActivity.this.finish();
					} else if (datas.isErrorCode()) {
						String errorMessage = datas.getErrorMessage();
						Toast.makeText(UpdateTelOrMailBoxActivity.this, "错误信息:" + errorMessage, 2000).show();
						Log.d("cjw", "错误信息:" + errorMessage);
					}
				}
			}
		};
		asyncTask_save.execute();
	}
	/**
	 * 保存    绑定手机
	 * */
	public void saveTel(){
		final AsyncTask<Void, Void, Object> asyncTask_save = new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface = new HttpInterface(
						sendDateToServe(), ReqTypeID.BANK_CARD_DELETE_ID,
						HttpAllUrl.CHNAGE_TELEPHONE_NUM);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					ConsultAllData datas = (ConsultAllData) result;
					if (!datas.isErrorCode()) {
						Log.d("cjw", "保存成功！");
						Util.showToastShort(UpdateTelOrMailBoxActivity.this, "绑定成功！");
						UpdateTelOrMailBoxActivity.this.finish();
					} else if (datas.isErrorCode()) {
						String errorMessage = datas.getErrorMessage();
						Toast.makeText(UpdateTelOrMailBoxActivity.this, "错误信息:" + errorMessage, 2000).show();
						Log.d("cjw", "错误信息:" + errorMessage);
					}
				}
			}
		};
		asyncTask_save.execute();
	}

	/**
	 * 获取授权号数据  or  认证号
	 * */
	public List<HttpData> getCerti(){
		// Holds exactly two parameters: the address under "email" or "phone", then "token". With
		// isFirst true in email mode the list is email=old_ followed by token.
		List<HttpData> http_list = new ArrayList<HttpData>();
		//用来区别是否从原来的地址发出验证码
		if(isFirst){
			if(ischangeemail){
				//验证旧地址
				HttpData httpMailone = new HttpData("email", old_);
				http_list.add(httpMailone);
			}else{
				HttpData httpMailone = new HttpData("phone", old_);
				http_list.add(httpMailone);
			}
		}else{
			if(ischangeemail){
				//验证新地址
				HttpData httpMailone = new HttpData("email", new_);
				http_list.add(httpMailone);
			}else{
				HttpData httpMailone = new HttpData("phone", new_);
				http_list.add(httpMailone);
			}
		}
		HttpData keys = new HttpData("token",LoginStatus.getToken());
		http_list.add(keys);
		return http_list;
	}
	
	/**
	 * 发送数据
	 * */
	public List<HttpData> sendDateToServe(){
		List<HttpData> http_send = new ArrayList<HttpData>();
		// The list is "is_edit" first, then four mode-specific pairs, then "token": six parameters
		// in all.
		HttpData httpDate = new HttpData("is_edit", "1");
		http_send.add(httpDate);
		
		/*邮箱*/
		if(ischangeemail){
			//验证旧地址
			HttpData httpDate1 = new HttpData("old_email", old_);
			http_send.add(httpDate1);
			//授权码
			HttpData httpDate2 = new HttpData("old_code", author_number);
			http_send.add(httpDate2);
			//新的绑定
			HttpData httpDate3 = new HttpData("email", new_);
			http_send.add(httpDate3);
			//认证码
			HttpData httpDate4 = new HttpData("code", certification_num);
			http_send.add(httpDate4);
		}else{
			/*电话号*/
			//验证旧地址
			HttpData httpDate1 = new HttpData("old_phone", old_);
			http_send.add(httpDate1);
			//授权码
			HttpData httpDate2 = new HttpData("old_code", author_number);
			http_send.add(httpDate2);
			//新的绑定
			HttpData httpDate3 = new HttpData("phone", new_);
			http_send.add(httpDate3);
			//认证码
			HttpData httpDate4 = new HttpData("code", certification_num);
			http_send.add(httpDate4);
		}
		HttpData keys = new HttpData("token",LoginStatus.getToken());
		http_send.add(keys);
		return http_send;
	}
	
	/** 计时后的获取验证码 */
	private TimerTask timerTask1;	
	/**
	 * State of the second countdown, changed only by startTime1 and handler case 4.
	 */
	private Timer timer1;
	private int time1 = 120;
	protected void startTime1() {
		timerTask1 = new TimerTask() {
			@Override
			public void run() {
				// run executes on the Timer thread, so it only updates time1 and posts a message;
				// the views are changed by the handler on the main thread.
				Message msg = new Message();
				msg.what = 3;
				time1 = time1 - 1;
				// With time1 at 120, a delay of 0 and a period of 1000 ms, the first tick shows
				// 119. The 120th tick, about 119 seconds later, reaches 0 and sends 4 instead of
				// 3.
				if (time1 == 0) {
					msg.what = 4;
				}
				handler.sendMessage(msg);
			}
		};
		timer1 = new Timer();
		timer1.schedule(timerTask1, 0, 1000);
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there. Codes 0 and 1 serve the first countdown, 3 and 4 the second.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 已发送 + 倒计时
				textview_author_num.setText(btnTxt + time);
				break;
			/** 计时结束后，重置时间 */
			case 1:
				// Resetting to 120 before the next startTime lets a new countdown begin full;
				// cancelling the timer stops further ticks.
				time = 120;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (timerTask != null) {
					timerTask.cancel();
					timerTask = null;
				}
				textview_author_num.setFocusable(true);
				textview_author_num.setFocusableInTouchMode(true);
				textview_author_num.setClickable(true);
				// The restored clickable state together with btnTxt2 lets the user request the
				// code again.
				textview_author_num.setText(btnTxt2);
				break;
			case 3:
				// 已发送 + 倒计时
				textview_certification.setText(btnTxt + time1);
				break;
			/** 计时结束后，重置时间 */
			case 4:
				// Mirrors case 1 for the second countdown, so the two buttons can count down
				// independently.
				time1 = 120;
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				if (timerTask1 != null) {
					timerTask1.cancel();
					timerTask1 = null;
				}
				textview_certification.setFocusable(true);
				textview_certification.setFocusableInTouchMode(true);
				textview_certification.setClickable(true);
				textview_certification.setText(btnTxt2);
				break;
			}
		}
	};

	/** 计时 */
	private TimerTask timerTask;
	private Timer timer;
	private int time = 120;

	/**
	 * Each call creates a new Timer and TimerTask; handler case 1 cancels both and sets them to
	 * null once time reaches 0.
	 */
	private void startTime() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				// time is changed on the Timer thread, and case 0 reads it on the main thread to
				// build the label.
				time = time - 1;
				if (time == 0) {
					// The tick that brings time from 1 to 0 sends 1 instead of 0, so the label
					// never shows btnTxt followed by 0.
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}
		};
		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);
	}
}
