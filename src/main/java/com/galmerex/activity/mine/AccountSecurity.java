/*
 * Account-security screen. On creation it asks the server, using the login token, for the
 * account's phone, email and withdrawal-password state. For each of the three rows it then shows
 * either the bound value with a modify action, or a "not set" text with a bind action. Clicks send
 * the user to the matching bind, set or update activity, with extras that tell those shared
 * screens which variant to show.
 */
package com.galmerex.activity.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.v1.activity.BindTelOrMailBoxActivity;
import com.galmerex.v1.activity.SetTXPswActivity;
import com.galmerex.v1.activity.UpdateLoginPswActivity;
import com.galmerex.v1.activity.UpdateTelOrMailBoxActivity;
import com.galmerex.v1.db.entity.AccountAllMessage;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号与安全
 */
public class AccountSecurity extends BaseActivity implements View.OnClickListener {

	private View mHeaderBack;
	private TextView mTvModifyPwd;
	private TextView mTvTel;
	/**
	 * Each row has a bind view and a modify view, and after loading only one of the two is
	 * visible.
	 */
	private TextView mTvBindTel;
	private TextView mTvModifyTel;
	private TextView mTvEmail;
	private TextView mTvBindEmail;
	private TextView mTvModifyEmail;
	private TextView mTvTxPwd;
	private TextView mTvBindTxPwd;
	private TextView mTvModifyTxPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_security);
		initView();
		// connect runs after initView because its result handler writes to the views that initView
		// looks up.
		connect();
	}
	
	private void initView() {

		TextView tvTitle = (TextView)findViewById(R.id.tv_header_title);
		tvTitle.setText(getResources().getString(R.string.zhanghuan_mine));
		mHeaderBack = findViewById(R.id.header_back_icon);
		mHeaderBack.setOnClickListener(this);
		mTvModifyPwd = (TextView) findViewById(R.id.tv_account_security_modify_pwd);
		mTvModifyPwd.setOnClickListener(this);
		
		mTvTel = (TextView) findViewById(R.id.tv_account_security_tel);
		mTvBindTel = (TextView) findViewById(R.id.tv_account_security_bind_tel);
		mTvBindTel.setOnClickListener(this);
		mTvModifyTel = (TextView) findViewById(R.id.tv_account_security_modify_tel);
		mTvModifyTel.setOnClickListener(this);
		
		mTvEmail = (TextView) findViewById(R.id.tv_account_security_email);
		mTvBindEmail = (TextView) findViewById(R.id.tv_account_security_bind_email);
		mTvBindEmail.setOnClickListener(this);
		mTvModifyEmail = (TextView) findViewById(R.id.tv_account_security_modify_email);
		mTvModifyEmail.setOnClickListener(this);
		
		mTvTxPwd = (TextView) findViewById(R.id.tv_account_security_tx_pwd);
		mTvBindTxPwd = (TextView) findViewById(R.id.tv_account_security_bind_tx_pwd);
		mTvBindTxPwd.setOnClickListener(this);
		mTvModifyTxPwd = (TextView) findViewById(R.id.tv_account_security_modify_tx_pwd);
		mTvModifyTxPwd.setOnClickListener(this);
	}
	
	/**
	 * Loads the account state and switches each row between its bind and modify actions.
	 */
	private void connect() {
		// doInBackground runs the request off the main thread, and onPostExecute runs back on the
		// main thread, where the views may be changed.
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface = new HttpInterface(getSendData(), ReqTypeID.ACCOUNT_MESSAGE,
						HttpAllUrl.URL_PERSON_MESSAGE_CHECK);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// A null result, an empty data list or an error code all leave the rows as the
				// layout defines them.
				if(result != null){
					AccountAllMessage data = (AccountAllMessage) result;
					List<AccountAllMessage.AccountMessageData> datas = data.getDatas();
					if(!datas.isEmpty()){
						// Only the first entry of the list is used.
						AccountAllMessage.AccountMessageData entity = datas.get(0);
						if(!data.isErrorCode()){
							//设置已经绑定的手机号
							if(TextUtils.isEmpty(entity.getTel())){
								mTvTel.setText(getResources().getString(R.string.weishezhi_mine));
								mTvBindTel.setVisibility(View.VISIBLE);
								mTvModifyTel.setVisibility(View.GONE);
							}else{
								mTvTel.setText(entity.getTel());
								mTvBindTel.setVisibility(View.GONE);
								mTvModifyTel.setVisibility(View.VISIBLE);
							}
							//设置已经绑定的邮箱
							String email_verify = entity.getEmailVerify();
							// Any value other than "0" counts as bound. For example, a null
							// email_verify makes "0".equals(null) false, so the email text and the
							// modify action are shown.
							if("0".equals(email_verify)){
								mTvEmail.setText(getResources().getString(R.string.weishezhi_mine));
								mTvBindEmail.setVisibility(View.VISIBLE);
								mTvModifyEmail.setVisibility(View.GONE);
							}else{
								mTvEmail.setText(entity.getEmail());
								mTvBindEmail.setVisibility(View.GONE);
								mTvModifyEmail.setVisibility(View.VISIBLE);
							}
							//设置已经绑定的提现账号
							String tx_verify = entity.getTxVerify();
							if("0".equals(tx_verify)){
								mTvTxPwd.setText(getResources().getString(R.string.weishezhi_mine));
								mTvBindTxPwd.setVisibility(View.VISIBLE);
								mTvModifyTxPwd.setVisibility(View.GONE);
							}else{
								// The withdrawal password itself is never shown; a fixed symbol
								// string stands in its place.
								mTvTxPwd.setText(getResources().getString(R.string.symbol_mine));
								mTvBindTxPwd.setVisibility(View.GONE);
								mTvModifyTxPwd.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		};
		asyncTask.execute();
	}
	
	/**
	 * The request body is a single name/value pair holding the current login token.
	 */
	private List<HttpData> getSendData(){
		List<HttpData> datas = new ArrayList<HttpData>();
		HttpData data = new HttpData("token", LoginStatus.getToken());
		datas.add(data);
		return datas;
	}

	@Override
	public void onClick(View v) {
		// One Intent is created per click and is only started by the case that matches the clicked
		// view's id.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_account_security_modify_pwd:
			intent.setClass(this, UpdateLoginPswActivity.class);
			intent.putExtra("isloginpsw", true);
			startActivity(intent);
			break;
		case R.id.tv_account_security_bind_tel:
			intent.setClass(this, BindTelOrMailBoxActivity.class);
			// false selects phone binding in the shared bind screen; the email case sends true.
			intent.putExtra("isbindemail", false);
			startActivity(intent);
			break;
		case R.id.tv_account_security_modify_tel:
			intent.setClass(this, UpdateTelOrMailBoxActivity.class);
			intent.putExtra("ischangeemail", false);
			// The old value passed on is whatever text the phone row shows at click time.
			intent.putExtra("old_", mTvTel.getText().toString());
			startActivity(intent);
			break;
		case R.id.tv_account_security_bind_email:
			intent.setClass(this, BindTelOrMailBoxActivity.class);
			intent.putExtra("isbindemail", true);
			startActivity(intent);
			break;
		case R.id.tv_account_security_modify_email:
			intent.setClass(this, UpdateTelOrMailBoxActivity.class);
			intent.putExtra("ischangeemail", true);
			intent.putExtra("old_", mTvEmail.getText().toString());
			startActivity(intent);
			break;
		case R.id.tv_account_security_bind_tx_pwd:
			intent.setClass(this, SetTXPswActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_account_security_modify_tx_pwd:
			// Changing the login password and changing the withdrawal password share one activity,
			// and the isloginpsw extra tells them apart.
			intent.setClass(this, UpdateLoginPswActivity.class);
			intent.putExtra("isloginpsw", false);
			startActivity(intent);
			break;
		case R.id.header_back_icon:
			this.finish();
			break;
		default:
			break;
		}
	}

}
