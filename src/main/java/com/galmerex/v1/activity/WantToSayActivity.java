/*
 * A screen where the user types a message and sends it. initUI loads the token from the "login"
 * preferences and sets result code 21 as the default, so leaving without sending returns 21 to the
 * caller. The commit button calls connect, which builds the request from the current text and
 * token in the background. Any non-null reply is shown in a toast, the keyboard is hidden, the
 * result is changed to 20 and the screen finishes.
 */
package com.galmerex.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.log.DebugLog;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.util.ActivityStackControlUtil;

import java.util.ArrayList;
import java.util.List;

public class WantToSayActivity extends BaseActivity {

	private EditText et_mysay_content;

	private Button btn_mysay_commit;
	
	private String mToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.wan_to_say_activity);
		
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(this);
		initUI();
	}

	@Override
	public void initLayout() {}

	@Override
	public void initUI() {
		
		// 获取token
		mToken = getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "token");
		
		// 我有话说的内容编辑
		et_mysay_content = (EditText) findViewById(R.id.et_mysay_content);
		
		// 我有话说的内容上传
		btn_mysay_commit = (Button) findViewById(R.id.btn_mysay_commit);
		btn_mysay_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("btn_mysay_commit.setOnClickListener============");
				// Content is not checked, so empty text is sent too, and each tap starts another
				// request.
				connect();
			}
		});
		
		// 数据意向返回
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		// 设置返回的结果码
		setResult(21, intent);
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
						getSendInfoData(), ReqTypeID.WANT_TO_SAY,
						HttpAllUrl.URL_WANT_TO_SAY);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object httpData) {
				super.onPostExecute(httpData);
				if (httpData != null) {
					// The reply is treated as text and shown as it is in the toast.
					String allString = (String) httpData;
					DebugLog.e("DebugLog", "我有话说  =====> " + allString);
					Toast.makeText(WantToSayActivity.this, allString, 2000).show();
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_mysay_content.getWindowToken(), 0);
					// 数据意向返回
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					// 设置返回的结果码
					setResult(20, intent);
					finish();
				}
			}
		};
		
		task.execute();
		
	}
	
	private List<HttpData> getSendInfoData() {
		// Called from doInBackground, so the content is whatever the field holds when the task
		// runs.
		String content = et_mysay_content.getText().toString();
		List<HttpData> list = new ArrayList<HttpData>();
		
		DebugLog.e("DebugLog", "我要说的话   内容  ===> " + content);
		HttpData httpData1 = new HttpData("content", content);
		list.add(httpData1);

		HttpData httpData3 = new HttpData("token", mToken);
		list.add(httpData3);
		
		return list;
	}
	
}
