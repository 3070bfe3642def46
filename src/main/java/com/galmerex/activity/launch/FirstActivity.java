/*
 * Runs the splash screen. It registers for XG push, initialises ScreenProperties and picks the
 * next screen from the is_first_time flag in the config preferences. A first run starts location
 * data preparation and then goes to LaunchActivity; other runs go to MainFragmentActivity. The
 * chosen mGoNext runs two seconds after onResume and is withdrawn in onPause. Meanwhile a
 * background thread gathers display, build and id details, then either uploads them or, with no
 * connection, stores them through DeviceDataManager.
 */
package com.galmerex.activity.launch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.common.ScreenProperties;
import com.galmerex.common.WorkContext;
import com.galmerex.database.manager.DeviceDataManager;
import com.galmerex.database.manager.DeviceInfo;
import com.galmerex.database.manager.LocDataManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.NetworkManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.user.DeviceInfoUploadRequest;
import com.galmerex.view.common.LoadingDialog;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class FirstActivity extends com.galmerex.activity.Base.BaseActivity {
	private NetworkManager mNetManager;
	private SharedPreferences mSp;
	private LoadingDialog ld;
	private DeviceDataManager mDdManager;
	private DeviceInfo mDInfo;
	private Handler mHandler = new Handler();
	/**
	 * Navigation step chosen in onCreate; it must be set before onResume posts it.
	 */
	private Runnable mGoNext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_layout);
		
		setupXG();

		mSp = getSharedPreferences("config", MODE_PRIVATE);
		// A missing key reads as true, so a fresh install takes the first-run path.
		boolean isFirst = mSp.getBoolean("is_first_time", true);

		// 获取屏幕信息
		ScreenProperties.getInstance(FirstActivity.this);

		mDdManager = new DeviceDataManager(this);
		mNetManager = new NetworkManager(this);

		if (isFirst) {
			mGoNext = new Runnable() {
				@Override
				public void run() {
					Intent in = new Intent(FirstActivity.this,
							LaunchActivity.class);
					startActivity(in);
					finish();
				}
			};

			// Only the first-run path prepares location data.
			prepareLocData();
		} else {
			mGoNext = new Runnable() {
				@Override
				public void run() {
					Intent in = new Intent(FirstActivity.this,
							MainFragmentActivity.class);
					startActivity(in);
					finish();
				}
			};
		}
		
		// Runs after mDdManager is created, because the background thread uses it.
		uploadDevInfo();
	}

	private void setupXG() {
		// 关闭推送调试日志输出
		XGPushConfig.enableDebug(this, false);

		// The registration result is only logged; neither outcome changes navigation.
		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {

						DebugLog.d("DebugLog",
								"FirstActivity:onSuccess  data: "
										+ data);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						DebugLog.d("DebugLog",
								"FirstActivity:onFail  data : "
										+ data + " errCode : " + errCode
										+ " msg : " + msg);
					}
				});
	}
	
	private void uploadDevInfo() {
		// getDevInfo runs off the main thread, so it, and any upload it starts, overlaps the
		// two-second splash delay.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getDevInfo();
			}
		}).start();
	}


	@Override
	@Nullable
	public CharSequence onCreateDescription() {
		return super.onCreateDescription();
	}

	private void testDialog() {
		ld = new LoadingDialog(this);
		ld.show();

		findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DebugLog.d("DebugLog", "FirstActivity:onClick " + ld.isShowing());
				if (ld.isShowing()) {
					ld.dismiss();
				} else {
					ld.show();
				}
			}
		});
	}
	
	private void getDevInfo() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int densityDpi = dm.densityDpi;
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		String model = Build.MODEL;
		int sdkInt = Build.VERSION.SDK_INT;
		String release = Build.VERSION.RELEASE;

		// 获取deviceId  -- 需  android.permission.READ_PHONE_STATE 权限
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String dId = tm.getDeviceId();
		DebugLog.d("DebugLog", "FirstActivity:onCreate deviceId = " + dId);

		// 获取ANDROID_ID
		String aId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		DebugLog.d("DebugLog", "FirstActivity:onCreate androidId = " + aId);

		// The id joins ANDROID_ID and the device id with an underscore. With an ANDROID_ID of A
		// and no device id, it becomes A_null.
		String devId;
		if (dId != null) {
			devId = aId + "_" + dId;
		} else {
			devId = aId + "_null";
		}
		// Built before the connection check, so the upload callback and the offline store both use
		// this one object.
		mDInfo = new DeviceInfo(density, densityDpi, widthPixels, heightPixels, model,
				sdkInt, release, devId);
		
		if (NetworkManager.isConnected()) {
			DebugLog.d("DebugLog", "FirstActivity:getDevInfo isConnected");
			// Uploads only when mDdManager.isExist() or isUploaded() returns false; otherwise,
			// while connected, nothing is sent or stored.
			if (!mDdManager.isExist() || !mDdManager.isUploaded()) {
				uploadDeviceInfo(devId, density, densityDpi, widthPixels,
						heightPixels, model, sdkInt, release);
			}
		} else {
			DebugLog.d("DebugLog", "FirstActivity:getDevInfo  not isConnected ");
			// Offline, the record is stored without being flagged as uploaded.
			saveIntoDb(mDInfo);
		}
	}
	
	private void saveIntoDb(DeviceInfo dInfo) {
		DebugLog.d("DebugLog", "FirstActivity:saveIntoDb  save DeviceInfo to DB ");
		mDdManager.storeDeviceInfo(dInfo);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume schedules a fresh two-second countdown. Because onPause removes it, leaving
		// the splash and coming back restarts the wait.
		mHandler.postDelayed(mGoNext, 2000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mGoNext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNetManager.UnRegNetRece(this);
	}
	
	private void uploadDeviceInfo(String devId, float density, int densityDpi,
			int widthPixels, int heightPixels, String model, int sdkInt,
			String release) {
		// Every number is sent as text: a density of 2.0f becomes "2.0" and a width of 1080
		// becomes "1080".
		DeviceInfoUploadRequest diuRequest = new DeviceInfoUploadRequest(devId,
				String.valueOf(density), String.valueOf(densityDpi),
				String.valueOf(widthPixels), String.valueOf(heightPixels),
				model, String.valueOf(sdkInt), release);

		RequestManager.execute(new RequestEE(diuRequest,
				new RequestEE.RequestCallback() {
					@Override
					public void onRequestSuccess(String retMsg) {
						// On success the shared mDInfo is flagged as uploaded (1) and then stored;
						// a failure stores nothing on this path.
						mDInfo.setmIsUploaded(1);
						mDdManager.storeDeviceInfo(mDInfo);
					}

					@Override
					public void onRequestFail(String retMsg) {

					}
				}));
	}
	
	private void prepareLocData() {
		// The WorkContext hands this activity to LocDataManager as its context, with no handler.
		WorkContext workContext = new WorkContext();
		workContext.mContext = this;
		workContext.mHandler = null;
		
		LocDataManager.getInstance(workContext).prepareData(); 
	}
}
