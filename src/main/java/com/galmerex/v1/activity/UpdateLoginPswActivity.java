/*
 * Changes either the login password or the withdrawal password. The boolean extra "isloginpsw",
 * read in onCreate, picks the mode, and the mode decides the title, the field labels and which
 * recovery link is shown. Pressing save disables the button and starts savePsw, whose background
 * task posts the data from getSendData to the change-password URL. That data is the trimmed old,
 * new and repeated new passwords, a mode flag and the stored token. On success the screen shows a
 * toast and closes; on a server error it shows the returned message and makes save clickable
 * again.
 */
package com.galmerex.v1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * 修改登录、提现密码
 */
public class UpdateLoginPswActivity extends BaseActivity {

	private Button Base_Button_left,btn_save;
	private TextView Base_TextView_centre; 
	private TextView tv_findpsw,tv_oldpsw,tv_newpsw;
	private EditText et_oldpsw, et_newpsw, et_pswagain;
	private boolean isChangeLoginPsw = false;//改变登陆密码
	/**
	 * Intent extra key; when the extra is missing it defaults to false, which means
	 * withdrawal-password mode.
	 */
	private String CHANGE_PSW_TYPE = "isloginpsw";
	private TextView tvFindPass, tvFindTxPass;
	/**
	 * These three are refreshed by getSendData each time a request is built.
	 */
	String old_psw;
	String new_psw;
	String new_psw_again;
	/**
	 * Holds the last server reply, set in onPostExecute.
	 */
	private ConsultAllData datas = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.updateloginpsw_activity);
		super.onCreate(savedInstanceState);
		
		ActivityStackControlUtil.add(UpdateLoginPswActivity.this);
		
		isChangeLoginPsw = getIntent().getBooleanExtra(CHANGE_PSW_TYPE, false);
		
		initUI();
	}

	@Override
	public void initLayout() {

	}

	@Override
	public void initUI() {
		Base_Button_left = (Button) findViewById(R.id.Base_Button_left);
		Base_Button_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UpdateLoginPswActivity.this.finish();
			}
		});
		tv_findpsw = (TextView) findViewById(R.id.tv_findpsw);
		tv_findpsw.setOnClickListener(new View.OnClickListener() {//找回密码
			
			@Override
			public void onClick(View v) {
				// Acts only in login mode, where it opens password recovery without the
				// isLoginPswFind extra and closes this screen; in withdrawal mode the tap does
				// nothing.
				if (isChangeLoginPsw) {
					startActivity(new Intent(UpdateLoginPswActivity.this,FindPasswordActivity.class));
					finish();
				} 
			}
		});
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savePsw();//修改密码
				// Blocks repeat submits while the request runs; only the error branch in
				// onPostExecute turns the button back on.
				v.setClickable(false);
			}
		});
		et_oldpsw =  (EditText) findViewById(R.id.et_oldpsw);//旧密码
		et_newpsw = (EditText) findViewById(R.id.et_newpsw);//新密码
		et_pswagain = (EditText) findViewById(R.id.et_pswagain);//再次输入新密码
		Base_TextView_centre = (TextView) findViewById(R.id.Base_TextView_centre);//标题
		tv_oldpsw = (TextView) findViewById(R.id.tv_oldpsw);
		tv_newpsw = (TextView) findViewById(R.id.tv_newpsw);
		tvFindPass = (TextView) findViewById(R.id.tvFindPass);
		tvFindTxPass = (TextView) findViewById(R.id.tvFindTxPass);
		
		if (isChangeLoginPsw) {
			Base_TextView_centre.setText("修改登录密码");
			tv_oldpsw.setText("旧登录密码:");
			tv_newpsw.setText("新登录密码:");
			tvFindPass.setVisibility(View.VISIBLE);
			tvFindTxPass.setVisibility(View.GONE);
		} else {
			Base_TextView_centre.setText("修改提现密码");
			tv_oldpsw.setText("旧提现密码:");
			tv_newpsw.setText("新提现密码:");
			tvFindTxPass.setVisibility(View.VISIBLE);
			tvFindPass.setVisibility(View.GONE);
		}
		tvFindTxPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UpdateLoginPswActivity.this,FindPasswordActivity.class);
				intent.putExtra("isLoginPswFind", false);
				startActivity(intent);
			}
		});
		// Both recovery links open the same screen, and the isLoginPswFind extra tells it which
		// password to recover.
		tvFindPass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UpdateLoginPswActivity.this,FindPasswordActivity.class);
				intent.putExtra("isLoginPswFind", true);
				startActivity(intent);
			}
		});
	}

	@Override
	public void connect() {

	}
	/**
	 * 修改密码
	 */
	private void savePsw() {
		
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface = new HttpInterface(
						getSendData(), ReqTypeID.LOGIN_ID,HttpAllUrl.URL_CHANGE_PSW);

				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.d("cjw", "进入返回值的回调方法！");
				super.onPostExecute(result);

				// A null reply ends the callback without any message; otherwise isErrorCode
				// decides between closing on success and showing the server's errorMessage.
				if (result != null) {//判断返回值不为空
					Log.d("cjw", "返回值不为空!!");
					datas =(ConsultAllData) result;
					if (!datas.isErrorCode()) {//成功
						Log.d("cjw", "保存成功！");
						Util.showToastShort(UpdateLoginPswActivity.this,"修改成功！");
						finish();
					} else if (datas.isErrorCode()) {

						String errorMessage = datas.getErrorMessage();
						Toast.makeText(UpdateLoginPswActivity.this, errorMessage, 2000).show();
						Log.d("cjw", "错误信息:" + errorMessage);
						btn_save.setClickable(true);//失败后恢复可点击状态
					}
				}
			}
		};
		asyncTask.execute();
	}
	/**
	 * 发送数据
	 * @return httpDatas
	 */
	protected List<HttpData> getSendData() {
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		// Each entry is trimmed, so " 1234 " is sent as "1234"; both new entries go to the server,
		// as newpwd and newpwd2.
		new_psw = et_newpsw.getText().toString().trim();
		new_psw_again = et_pswagain.getText().toString().trim();
		old_psw = et_oldpsw.getText().toString().trim();

		// tx tells the server which password to change, and the pairs are sent in the order tx,
		// oldpwd, newpwd, newpwd2, token.
		if(isChangeLoginPsw){
			HttpData entity = new HttpData("tx", "0");//登陆密码0
			httpDatas.add(entity);
		} else{
			HttpData entity = new HttpData("tx", "1");//提现密码1
			httpDatas.add(entity);
		}
		HttpData entity = new HttpData("oldpwd", old_psw);//旧密码 oldpwd 
		httpDatas.add(entity);
		entity = new HttpData("newpwd", new_psw);//新密码 newpwd 
		httpDatas.add(entity);
		entity = new HttpData("newpwd2", new_psw_again);//再次输入新密码 newpwd2 
		httpDatas.add(entity);
		entity = new HttpData("token", LoginStatus.getToken());
		httpDatas.add(entity);
		return httpDatas;
	}

}
