/*
 * Shows one user's details card for the id extra in the starting intent; NoUpActivity puts the
 * tapped row's id there. onCreate reads that id, then initUI binds the views, hides seven layout
 * sections and calls connect. connect's AsyncTask sends the token and id on a worker thread. On
 * the UI thread it writes the returned UserCardData fields into the text views, or shows a toast
 * with the server's error. The views must be bound before connect runs, since the result callback
 * writes straight into them.
 */
package com.galmerex.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.UserCardData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 未升级用户名片页面
 */
public class NoUpUsersCardActivity extends BaseActivity {
	private TextView tvPositionName, tvParentusername, tvWeekpyramid,
			tvWeeksupplier, Base_TextView_centre;
	private TextView tvUsername, tvNickname, tvRealname, tvCredit, tvLevel,
			tvRecommendname, tv_Tel, tv_Email, tvCreated;
	private ImageView ivPic;
	private String id;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.users_card_activity);
		super.onCreate(savedInstanceState);

		// Registers with ActivityStackControlUtil before initUI starts the request.
		ActivityStackControlUtil.add(this);
		context = this;
		Intent intent = getIntent();
		// Null if the starter set no id extra; that null is then passed as the id value in
		// getSendData.
		id = intent.getStringExtra("id");
		initUI();
	}

	@Override
	public void initLayout() {
	}

	@Override
	public void initUI() {
		// Sections ll1 to ll7 are all hidden, so the card shows only the rows outside them.
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll1.setVisibility(View.GONE);

		LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll2.setVisibility(View.GONE);

		LinearLayout ll3 = (LinearLayout) findViewById(R.id.ll3);
		ll3.setVisibility(View.GONE);

		LinearLayout ll4 = (LinearLayout) findViewById(R.id.ll4);
		ll4.setVisibility(View.GONE);

		LinearLayout ll5 = (LinearLayout) findViewById(R.id.ll5);
		ll5.setVisibility(View.GONE);

		LinearLayout ll6 = (LinearLayout) findViewById(R.id.ll6);
		ll6.setVisibility(View.GONE);

		LinearLayout ll7 = (LinearLayout) findViewById(R.id.ll7);
		ll7.setVisibility(View.GONE);

		tvPositionName = (TextView) findViewById(R.id.tvPositionName);
		tvParentusername = (TextView) findViewById(R.id.tvParentusername);
		tvWeekpyramid = (TextView) findViewById(R.id.tvWeekpyramid);
		tvWeeksupplier = (TextView) findViewById(R.id.tvWeeksupplier);
		Base_TextView_centre = (TextView) findViewById(R.id.Base_TextView_centre);

		ivPic = (ImageView) findViewById(R.id.ivPic);
		tvUsername = (TextView) findViewById(R.id.tvUsername);
		tvNickname = (TextView) findViewById(R.id.tvNickname);
		tvRealname = (TextView) findViewById(R.id.tvRealname);
		tvCredit = (TextView) findViewById(R.id.tvCredit);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvRecommendname = (TextView) findViewById(R.id.tvRecommendname);
		tv_Tel = (TextView) findViewById(R.id.tv_Tel);
		tv_Email = (TextView) findViewById(R.id.tv_Email);
		tvCreated = (TextView) findViewById(R.id.tvCreated);
		// Called last, after every field is bound, because onPostExecute writes into these fields.
		connect();
	}

	/**
	 * 获取数据
	 */
	@Override
	public void connect() {
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... arg0) {
				// Built on the worker thread, carrying the token and the id taken from the intent.
				HttpInterface httpInterface = new HttpInterface(getSendData(),
						ReqTypeID.TG_NO_UP_CARD, HttpAllUrl.URL_NO_UP_CARD);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.d("cjw", "进入返回值的回调方法！");
				super.onPostExecute(result);
				// A null result falls through with no message, leaving the views as the layout set
				// them.
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					// The cast assumes the response for TG_NO_UP_CARD is UserCardData; another
					// non-null type throws ClassCastException.
					UserCardData datas = (UserCardData) result;
					if (!datas.isError()) { // 成功
						Log.d("cjw", datas.getUsername() + "11");
						// The username fills both the centred title and the username row.
						Base_TextView_centre.setText(datas.getUsername());
						tvUsername.setText(datas.getUsername());
						tvNickname.setText(datas.getNickname());
						tvRealname.setText(datas.getRealname());
						tvCredit.setText(datas.getCredit());
						tvLevel.setText(datas.getLevelName());
						tvRecommendname.setText(datas.getRecommendname());
						tv_Tel.setText(datas.getTel());
						tv_Email.setText(datas.getEmail());
						tvCreated.setText(datas.getCreated());
					} else if (datas.isError()) {
						// 获取出错的异常信息
						String errorMessage = datas.getMsg();
						// Prefixes the server's error message with a fixed failure text.
						Util.showToastShort(context, "获取失败！" + errorMessage);
					}
				}
			}
		};
		asyncTask.execute();
	}

	/**
	 * 封装数据
	 *
	 * @return
	 */
	private List<HttpData> getSendData() {
		// Sends the token first and then the id; both are read when the worker thread calls this.
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData data = new HttpData("token", MyApplication.getInstance()
				.getToken());
		httpDatas.add(data);
		HttpData data2 = new HttpData("id", id);
		httpDatas.add(data2);
		return httpDatas;
	}
}
