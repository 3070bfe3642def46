/*
 * Runs the second step of password recovery: it takes the account, code, type and isTx handed over
 * by the previous screen plus a new password typed twice. It posts these to the reset endpoint. On
 * success it opens AccountSecurity when a withdrawal password was reset, or LoginActivity when a
 * login password was reset. Server errors are shown as toasts.
 */
package com.galmerex.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.mine.AccountSecurity;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.ConsultAllData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FindPswActivity extends Activity {
	private TextView et_tx_psw, et_tx_psw_agin;
	/**
	 * psw and psw2 are read from the fields on each save click; account, code and type come from
	 * intent extras and are null if those extras are absent.
	 */
	private String psw,type , psw2, code, account;
	private boolean isTx;
	private TextView Base_TextView_centre;
	private Button Base_Button_left;
	private Button btn_save_tx_psw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_pwd_setting);
		ActivityStackControlUtil.add(FindPswActivity.this);
		// Defaults to false, so a missing extra means the login password is reset.
		isTx = getIntent().getBooleanExtra("isTx", false);
		account = getIntent().getStringExtra("account");
		code = getIntent().getStringExtra("code");
		type = getIntent().getStringExtra("type");
		initUI();

	}

	private void initUI() {
		Base_TextView_centre = (TextView) findViewById(R.id.Base_TextView_centre);
		if (isTx) {
			Base_TextView_centre.setText("重设提现密码");
		} else {
			Base_TextView_centre.setText("重设登录密码");
		}
		Base_Button_left = (Button) findViewById(R.id.Base_Button_left);
		Base_Button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPswActivity.this.finish();
			}
		});
		et_tx_psw = (TextView) findViewById(R.id.et_tx_psw);
		et_tx_psw_agin = (TextView) findViewById(R.id.et_tx_psw_agin);

		btn_save_tx_psw = (Button) findViewById(R.id.btn_save_tx_psw);
		btn_save_tx_psw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				psw = et_tx_psw.getText().toString();
				psw2 = et_tx_psw_agin.getText().toString();
				// Checks run in order: new password empty, then confirmation empty, then mismatch;
				// only two equal non-empty entries call post.
				if (psw != null && !psw.equals("")) {
					if (psw2 != null && !psw2.equals("")) {
						if (psw.equals(psw2)) {
							post();
						} else {
							Util.showToastShort(FindPswActivity.this, "两次输入不一致！");
						}
					} else {
						Util.showToastShort(FindPswActivity.this, "请确认您设置的密码！");

					}

				} else {
					Util.showToastShort(FindPswActivity.this, "请输入您要设置的密码！");
				}

			}
		});
	}

	protected void post() {
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface = new HttpInterface(getPostData(), ReqTypeID.BANK_CARD_DELETE_ID,
						HttpAllUrl.URL_FIND_PSW);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.d("cjw", "进入返回值的回调方法！");
				super.onPostExecute(result);
				// A null result shows nothing, and the user stays on this screen.
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					ConsultAllData datas = (ConsultAllData) result;
					if (!datas.isErrorCode()) {
						Util.showToastShort(FindPswActivity.this, "设置成功！");
						// isTx picks the next screen: AccountSecurity for the withdrawal password,
						// LoginActivity for the login password.
						if(isTx){
							startActivity(new Intent(FindPswActivity.this, AccountSecurity.class));
						}else{
							startActivity(new Intent(FindPswActivity.this, LoginActivity.class));
						}
					} else if (datas.isErrorCode()) {
						String tmpErrorMsg = datas.getErrorMessage();
						Util.showToastShort(FindPswActivity.this, tmpErrorMsg);
						Log.d("cjw", "错误信息:" + tmpErrorMsg);
					}
				}
			}
		};
		asyncTask.execute();
	}

	/**
	 * Sends five parameters in order (account, code, type, tx, password), with tx "1" for a
	 * withdrawal password and "0" for a login password; password is the value captured on the last
	 * save click.
	 */
	protected List<HttpData> getPostData() {
		String tx;
		if (isTx) {
			tx = "1";
		} else {
			tx = "0";
		}
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData data;
		data = new HttpData("account", account);
		httpDatas.add(data);
		data = new HttpData("code", code);
		httpDatas.add(data);
		data = new HttpData("type", type);
		httpDatas.add(data);
		data = new HttpData("tx", tx);
		httpDatas.add(data);
		data = new HttpData("password", psw);
		httpDatas.add(data);
		return httpDatas;
	}

}
