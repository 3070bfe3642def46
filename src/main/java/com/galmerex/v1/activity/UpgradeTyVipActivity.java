/*
 * A form for submitting an upgrade application with a referrer phone. onCreate reads the
 * recommendtel extra before initUI, which pre-fills and locks the phone field when that extra is
 * non-empty. The button rejects an empty field, copies the text into recommend, and connect posts
 * recommend and the login token to URL_APPLY in the background. A success reply closes the screen;
 * an error reply toasts the server message and leaves the form open.
 */
package com.galmerex.v1.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class UpgradeTyVipActivity extends BaseActivity {

	private EditText edt_referee_tel;

	private Button btn_upgrade;

	/**
	 * Holds the intent extra first and then the typed value at submit time. getSendInfoData reads
	 * it when the request is built.
	 */
	String recommend = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.upgrade_ty_vip_activity);
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(this);
		recommend = getIntent().getStringExtra("recommendtel");
		initUI();
	}

	@Override
	public void initLayout() {
	}

	@Override
	public void initUI() {
		// 推荐人电话
		edt_referee_tel = (EditText) findViewById(R.id.edt_referee_tel);
		// A null or empty extra leaves the field editable, so the user must type the phone.
		if (recommend != null && !recommend.equals(""))
		{
			edt_referee_tel.setText(recommend);
			edt_referee_tel.setFocusable(false);
			edt_referee_tel.setFocusableInTouchMode(false); 
			edt_referee_tel.setClickable(false); 
		}
		// 升级申请
		btn_upgrade = (Button) findViewById(R.id.btn_upgrade);
		btn_upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edt_referee_tel.getText().toString() == null|| edt_referee_tel.getText().toString().equals(""))
				{
					Util.showToastShort(UpgradeTyVipActivity.this,
							"推荐人电话不能为空！");

					return;
				}

				// It must be stored before connect, because the background task reads recommend
				// and not the field.
				recommend = edt_referee_tel.getText().toString();
				connect();
			}
		});
	}

	@Override
	public void connect() {
		AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface = new HttpInterface(
						getSendInfoData(), ReqTypeID.BANK_CARD_DELETE_ID,
						HttpAllUrl.URL_APPLY);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object httpData) {
				super.onPostExecute(httpData);
				if (httpData != null) {
					ConsultAllData consultAllData = (ConsultAllData) httpData;
					// 返回值中有ErrorCode字段,通过下面的方法可以获取该字段的值
					if (!consultAllData.isErrorCode()) {

						Util.showToastShort(UpgradeTyVipActivity.this,
								"升级申请已提交，请耐心等待审核通知！");
						btn_upgrade.setClickable(false);
						btn_upgrade.setFocusable(false);
						btn_upgrade.setFocusableInTouchMode(false);
						finish();
					} else if (consultAllData.isErrorCode()) {
						String errorMessage = consultAllData.getErrorMessage();
						Util.showToastShort(UpgradeTyVipActivity.this,
								errorMessage);
						return;
					}
				}
			}
		};
		task.execute();
	}

	/**
	 * The body holds two pairs, recommend and then token.
	 */
	private List<HttpData> getSendInfoData() {
		List<HttpData> httpData = new ArrayList<HttpData>();
		HttpData httpData1 = new HttpData("recommend", recommend);
		httpData.add(httpData1);

		HttpData httpData3 = new HttpData("token", LoginStatus.getToken());
		httpData.add(httpData3);
		return httpData;
	}

}
