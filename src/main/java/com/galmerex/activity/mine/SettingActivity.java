/*
 * Shows the settings screen and routes each row's tap through one click handler to other screens,
 * a dialer, dialogs or logout. The version row depends on the "is_last_version" flag in the
 * "config" preferences. When that flag is false, a request fetches next-version data, which the
 * handler passes into the upgrade dialog. The login state is re-read from the "login" preferences
 * in each onResume and decides whether account security and feedback open their screens or the
 * login screen. Logout is offered only when a token exists, and local state is cleared only after
 * the server call succeeds.
 */
package com.galmerex.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.mine.help.HelpCenterAboutUs;
import com.galmerex.activity.mine.help.HelpCenterActivity;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.Utils;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.LogoutRequest;
import com.galmerex.network.model.mine.VersionUpdateReq;
import com.galmerex.network.model.mine.VersionUpdateResp;
import com.galmerex.v1.activity.WantToSayActivity;
import com.galmerex.view.common.UpgradeDialog;
import com.google.gson.Gson;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Handler message code; its payload is the next-version object taken from the update response.
	 */
	private final int MSG_HAS_NEW_VERSION = 0x101;
	// 是否是最新版 -- 从配置文件获取
	private boolean isLastVersion;
	/**
	 * Notification switch state; it starts false on every creation and changes only when the
	 * switch image is tapped.
	 */
	private boolean mSwitch;
	private ImageView mIvSwitch;
	private View mAccountSecurity;
	private View mMsgNotification;
	private View mClearCache;
	private View mHelp;
	private View mCustomHotline;
	private View mVersionUpdate;
	private View mAboutUs;
	private View mServiceProtocol;
	private View mFeedback;
	private View mHeaderBack;
	private UpgradeDialog mUpgradeDialog;
	private Context mActivity;
	// 客服热线
	private TextView mTvCallHotline;
	private TextView mTvVersion;
	private Button mBtnLogout;

	/**
	 * Refreshed in each onResume, so a login completed in LoginActivity counts when the user
	 * returns here.
	 */
	private boolean mIsLogined;
	private SharedPreferences mLoginPreferences;

	/**
	 * Receives the parsed next-version data from the network callback on the main thread and hands
	 * it to the upgrade dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_HAS_NEW_VERSION) {
				VersionUpdateResp.VersionUpdate.NextVersion next = (VersionUpdateResp.VersionUpdate.NextVersion) msg.obj;
				mUpgradeDialog.setNextVersion(next);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		mActivity = this;
		initView();

	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText(getResources().getString(R.string.shezhi_mine));

		mHeaderBack = findViewById(R.id.header_back_icon);
		mHeaderBack.setOnClickListener(this);

		mIvSwitch = (ImageView) findViewById(R.id.iv_msg_notification_switch);
		mIvSwitch.setOnClickListener(this);

		mAccountSecurity = findViewById(R.id.layout_account_security);
		mAccountSecurity.setOnClickListener(this);

		mMsgNotification = findViewById(R.id.layout_msg_notification);
		mMsgNotification.setOnClickListener(this);

		mClearCache = findViewById(R.id.layout_clear_cache);
		mClearCache.setOnClickListener(this);

		mHelp = findViewById(R.id.layout_help);
		mHelp.setOnClickListener(this);

		mCustomHotline = findViewById(R.id.layout_customer_hotline);
		mCustomHotline.setOnClickListener(this);

		mVersionUpdate = findViewById(R.id.layout_version_update);
		mVersionUpdate.setOnClickListener(this);

		mAboutUs = findViewById(R.id.layout_about_us);
		mAboutUs.setOnClickListener(this);

		mServiceProtocol = findViewById(R.id.layout_service_protocol);
		mServiceProtocol.setOnClickListener(this);

		mFeedback = findViewById(R.id.layout_feedback);
		mFeedback.setOnClickListener(this);

		mTvCallHotline = (TextView) findViewById(R.id.tv_setting_hotline);

		mBtnLogout = (Button) findViewById(R.id.btn_setting_logout);

		// With no token, the logout button is hidden and never gets a listener.
		if (LoginStatus.getToken() == null) {
			mBtnLogout.setVisibility(View.GONE);
		} else {
			mBtnLogout.setOnClickListener(this);
		}

		// "login"/"login_status" are the same keys that onResume reads.
		mLoginPreferences = getSharedPreferences("login", MODE_PRIVATE);

		mTvVersion = (TextView) findViewById(R.id.tv_setting_version);
		SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
		// Defaults to true, so if the key was never written the current version is shown and no
		// request is made.
		isLastVersion = preferences.getBoolean("is_last_version", true);
		DebugLog.e("DebugLog", "设置页面中获取的 isLastVersion ===> " + isLastVersion);
		if (!isLastVersion) {
			mTvVersion.setText("发现新版本");
			getNextVersion();
		} else {
			// The string resource is a format pattern; the app's version name fills its
			// placeholder.
			String currVersion = String.format(getResources().getString(R.string.dangqianban_mine), Utils.getAppVersionName(this));
			mTvVersion.setText(currVersion);
		}

		mUpgradeDialog = new UpgradeDialog(mActivity, R.style.version_update_dialog);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built for each click; branches that start nothing leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.header_back_icon:
			finish();
			break;
		case R.id.layout_account_security:
			// Uses the preference value read in onResume, not the token check in initView;
			// logged-out users are sent to login.
			if (mIsLogined) {
				intent.setClass(SettingActivity.this, AccountSecurity.class);
				startActivity(intent);
			} else {
				intent.setClass(SettingActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_msg_notification_switch:
			// Only the image and mSwitch change; the choice is not written to preferences.
			if (mSwitch) {
				v.setBackgroundResource(R.mipmap.switch_off);
				mSwitch = false;
				DebugLog.e("TAG", "关...");
			} else {
				v.setBackgroundResource(R.mipmap.switch_on);
				mSwitch = true;
				DebugLog.e("TAG", "开...");
			}
			break;
		case R.id.layout_help:
			intent.setClass(SettingActivity.this, HelpCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_customer_hotline:
			intent.setAction(Intent.ACTION_DIAL);
			// Dials whatever text the hotline TextView currently shows, after a tel: prefix.
			intent.setData(Uri.parse("tel:" + mTvCallHotline.getText()));
			startActivity(intent);
			break;
		case R.id.layout_version_update:
			if (!isLastVersion) {
				// The upgrade dialog is a single instance, so isShowing stops it from being shown
				// twice; the up-to-date dialog is inflated anew on every click.
				if (!mUpgradeDialog.isShowing()) {
					mUpgradeDialog.show();
				}
			} else {
				Dialog dialog = new Dialog(mActivity, R.style.version_update_dialog);
				View view = LayoutInflater.from(mActivity).inflate(R.layout.version_update_dialog1, null);
				dialog.setContentView(view);
				dialog.show();
			}
			break;
		case R.id.layout_about_us:
			intent.setClass(SettingActivity.this, HelpCenterAboutUs.class);
			startActivity(intent);
			break;
		case R.id.layout_service_protocol:
			intent.setClass(SettingActivity.this, ServiceProtocolActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_feedback:
			if (mIsLogined) {
				intent.setClass(SettingActivity.this, WantToSayActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(SettingActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_setting_logout:
			doLogout();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Defaults to false, so without a stored status the user is treated as logged out.
		mIsLogined = mLoginPreferences.getBoolean("login_status", false);
	}

	/**
	 * 获取下一个版本
	 */
	private void getNextVersion() {
		// Sends the current version name; the next-version object from the response is posted to
		// the handler.
		RequestManager.execute(new RequestEE(new VersionUpdateReq(Utils.getAppVersionName(this)), new RequestEE.RequestCallback() {
			@Override
			public void onRequestSuccess(String retMsg) {
				try {
					Gson gson = new Gson();
					VersionUpdateResp vur = gson.fromJson(retMsg, VersionUpdateResp.class);
					Message.obtain(mHandler, MSG_HAS_NEW_VERSION, vur.getMsg().getNextversion()).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFail(String retMsg) {
			}
		}));
	}

	private void doLogout() {
		RequestManager.execute(new RequestEE(new LogoutRequest(), new RequestEE.RequestCallback() {
			@Override
			public void onRequestSuccess(String retMsg) {
				// Local login state is cleared only after the server accepts the logout, and then
				// the settings screen closes.
				LoginStatus ls = new LoginStatus(mActivity);
				ls.logout();
				finish();
			}

			@Override
			public void onRequestFail(String retMsg) {
			}
		}));
	}
}
