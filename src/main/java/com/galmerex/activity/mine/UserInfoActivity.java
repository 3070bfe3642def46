/*
 * Shows the signed-in user's profile read-only and routes taps to the edit, bind or change
 * screens. Each onResume sends a PerInfoRequest built from the login token. The callback parses
 * the JSON reply into mPerInfo and posts an empty message to mHandler. The handler then fills
 * every view and records in mIsBindTel and mIsBindEmail whether the phone and email are still
 * unset. onClick relies on those flags and on mTel, so a tap before the first reply sees them at
 * their defaults: false and null.
 */
package com.galmerex.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.PerInfoRequest;
import com.galmerex.network.model.mine.PerInfoResponse;
import com.galmerex.utils.StringUtils;
import com.galmerex.v1.activity.BindTelOrMailBoxActivity;
import com.galmerex.v1.activity.UpdateTelOrMailBoxActivity;
import com.google.gson.Gson;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private PerInfoResponse.PerInfo mPerInfo;

	private TextView mTvAcc;
	private TextView mTvTel;
	private TextView mTvEmail;

	private TextView mTvName;
	private TextView mTvNickname;
	private TextView mTvGender;
	private TextView mTvAddress;
	private TextView mTvIdNum;
	private TextView mTvBir;

	private ImageView mIvAva;

	private String mAvaPath;

	private String mProv;
	private String mCity;
	private String mDistrict;
	private String mAddr;
	
	private String mTel;
	
	/**
	 * true means the value is unset, so a tap opens the bind screen rather than the update screen;
	 * only mHandler sets these.
	 */
	private boolean mIsBindTel;
	private boolean mIsBindEmail;

	/**
	 * Passes the parsed record to mHandler through the mPerInfo field rather than as the message
	 * payload; a failure is only logged, so the views keep whatever they last showed.
	 */
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			PerInfoResponse piResponse = gson.fromJson(retMsg,
					PerInfoResponse.class);
			mPerInfo = piResponse.getMsg();
			Message.obtain(mHandler).sendToTarget();
		}

		@Override
		public void onRequestFail(String retMsg) {
			DebugLog.d("DebugLog", "UserInfoActivity:onRequestFail ");

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		// Overwritten by mHandler with the server's picture path, so this extra only stands until
		// the first reply.
		mAvaPath = getIntent().getStringExtra("mine_avatar_path");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so edits made in the edit, bind or update screens show up on
		// return.
		RequestManager.execute(new RequestEE(new PerInfoRequest(LoginStatus.getToken()),
				rCallback));

	}

	private void initView() {
		((TextView) findViewById(R.id.tv_header_title)).setText(getResources()
				.getString(R.string.geren_mine));

		findViewById(R.id.header_back_icon).setOnClickListener(this);
		findViewById(R.id.layout_user_info_content).setOnClickListener(this);
		mIvAva = (ImageView) findViewById(R.id.iv_user_info_portrait);

		mTvAcc = (TextView) findViewById(R.id.tv_user_info_account);
		mTvTel = (TextView) findViewById(R.id.tv_user_info_tel);
		mTvEmail = (TextView) findViewById(R.id.tv_user_info_email);

		mTvName = (TextView) findViewById(R.id.name);
		mTvNickname = (TextView) findViewById(R.id.nick_name);
		mTvGender = (TextView) findViewById(R.id.gender);
		mTvAddress = (TextView) findViewById(R.id.address);
		mTvIdNum = (TextView) findViewById(R.id.id_number);
		mTvBir = (TextView) findViewById(R.id.bir);

		mTvTel.setOnClickListener(this);
		mTvEmail.setOnClickListener(this);
	}

	/**
	 * The message carries no what or obj; it just signals that mPerInfo was set right before
	 * posting.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String account = mPerInfo.getAccount();
			mTvAcc.setText(StringUtils.telToStar(account));
			mTel = mPerInfo.getTel();
			String tel = mTel;
			if (TextUtils.isEmpty(tel)) {
				mTvTel.setText(getResources().getString(R.string.weishezhi_mine));
				// mTel keeps the raw number for the update screen, while the view shows the masked
				// form.
				mIsBindTel = true;
			} else {
				mTvTel.setText(StringUtils.telToStar(tel));
				mIsBindTel = false;
			}
			if(TextUtils.isEmpty(mPerInfo.getEmail())){
				mTvEmail.setText(getResources().getString(R.string.weishezhi_mine));
				mIsBindEmail = true;
			}else{
				mTvEmail.setText(mPerInfo.getEmail());
				mIsBindEmail = false;
			}
			
			mAvaPath = mPerInfo.getPic();
			// An empty path skips the download and leaves the current image in place.
			if (!TextUtils.isEmpty(mAvaPath)) {
				ImageManager.getInstance(UserInfoActivity.this)
						.downloadImageAsync(mAvaPath, mIvAva);
			}

			mTvName.setText(mPerInfo.getRealname());
			mTvNickname.setText(mPerInfo.getNickname());
			// "1" shows male, any other non-null value shows female, and null shows the
			// undisclosed text.
			if (mPerInfo.getSex() != null) {

				if (mPerInfo.getSex().equals("1")) {
					mTvGender.setText("男");
				} else {
					mTvGender.setText("女");
				}
			} else {
				mTvGender.setText("保密");
			}
			mProv = mPerInfo.getProvince_name();
			mCity = mPerInfo.getCity_name();
			mDistrict = mPerInfo.getDistrict_name();
			mAddr = mPerInfo.getAddress();
			// Must run before the concatenation, or a null part would print as "null" in the
			// address line.
			nullToValid();

			mTvAddress.setText(mProv + mCity + mDistrict + mAddr);
			mTvIdNum.setText(mPerInfo.getIdentity());
			mTvBir.setText(mPerInfo.getBirthday());
		};
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.header_back_icon:
			finish();
			break;
		case R.id.layout_user_info_content:
			intent.setClass(UserInfoActivity.this, UserInfoEditActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_info_tel:
			if (mIsBindTel) {
				intent.setClass(UserInfoActivity.this,
						BindTelOrMailBoxActivity.class);
				// false selects phone mode in the bind screen; the email branch below passes true.
				intent.putExtra("isbindemail", false);
			} else {
				intent.setClass(UserInfoActivity.this,
						UpdateTelOrMailBoxActivity.class);
				intent.putExtra("ischangeemail", false);
				intent.putExtra("old_", mTel);
			}
			startActivity(intent);
			break;
		case R.id.tv_user_info_email:
			if (mIsBindEmail) {
				intent.setClass(UserInfoActivity.this,
						BindTelOrMailBoxActivity.class);
				intent.putExtra("isbindemail", true);
			} else {
				intent.setClass(UserInfoActivity.this,
						UpdateTelOrMailBoxActivity.class);
				intent.putExtra("ischangeemail", true);
				// The email view holds the unmasked address, unlike the phone view, so its text
				// can be sent as the old value.
				intent.putExtra("old_",mTvEmail.getText().toString());
			}
			startActivity(intent);
			break;
		}
	}

	/**
	 * Turns null or empty address parts into "" so they concatenate cleanly.
	 */
	private void nullToValid() {
		if (TextUtils.isEmpty(mAddr)) {
			mAddr = "";
		}
		if (TextUtils.isEmpty(mProv)) {
			mProv = "";
		}
		if (TextUtils.isEmpty(mCity)) {
			mCity = "";
		}
		if (TextUtils.isEmpty(mDistrict)) {
			mDistrict = "";
		}
	}

}
