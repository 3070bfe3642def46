package com.galmerex.activity.launch;

import android.app.Activity;
import android.os.Bundle;

import com.galmerex.common.ActivityManager;
import com.galmerex.log.DebugLog;

/**
 * Registers each created activity with the shared ActivityManager and removes it when it is
 * destroyed.
 */
public abstract class BaseActivity extends com.galmerex.activity.Base.BaseActivity {
	private static ActivityManager mActivityManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is fetched lazily and kept in a static field, so all subclasses share one
		// instance.
		if (mActivityManager == null) {
			mActivityManager = ActivityManager.getInstances();
		}
		mActivityManager.addActivity(getSelfActivity());
		DebugLog.d("DebugLog", "BaseActivity:onCreate add " + getSelfActivity().getClass().getSimpleName());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This removes this activity by reference, so activities may be destroyed in any order.
		mActivityManager.popActivity(getSelfActivity());
		DebugLog.d("DebugLog", "BaseActivity:onDestroy pop " + getSelfActivity().getClass().getSimpleName());
	} 
	
	protected ActivityManager getActivityManager() {
		return mActivityManager;
	}
	
	protected abstract Activity getSelfActivity();
}
