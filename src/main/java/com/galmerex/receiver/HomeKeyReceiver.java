/*
 * Listens for the broadcast sent when system dialogs close. When its reason extra is the home key,
 * it reads the image manager's used cache size and finishes all tracked activities if the size
 * passes a threshold. The constructor takes the two shared managers from the given context. The
 * caller must call registerReciever to start receiving and unregisterReceiver on the same instance
 * to stop.
 */
package com.galmerex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.galmerex.common.ActivityManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;

/**
 * 实现home键功能需监听用户按下Home键的动作。<br>
 * 系统按键监听。
 */
public class HomeKeyReceiver extends BroadcastReceiver {

	private static final float EXIST_THRESHOLD = 0.8f;
	private Context mContext;
	private ActivityManager mActivityManager;
	private ImageManager mImageManager;
	
	public HomeKeyReceiver(Context context) {
		mContext = context;
		mImageManager = ImageManager.getInstance(mContext);
		mActivityManager = ActivityManager.getInstances();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String SYSTEM_REASON = "reason";  
		String SYSTEM_HOME_KEY = "homekey";  
		String action = intent.getAction();  
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
			String reason = intent.getStringExtra(SYSTEM_REASON);  
			if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {  
				//表示按了home键
				float usedCacheSize = mImageManager.getUsedCacheSize();
				DebugLog.d("DebugLog", "HomeKeyReceiver:onReceive usedCacheSize = " + usedCacheSize);
				// The comparison is strict: a size of 0.9 passes 0.8 and closes the activities,
				// but exactly 0.8 does not.
				if (usedCacheSize > EXIST_THRESHOLD) {
					 mActivityManager.finishAllActivity();					
				}
			}  
		}  
	}
	
	public void registerReciever() {
		// Both register and unregister do nothing if the receiver was built with a null context.
		if (mContext != null) {
			mContext.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}

	public void unregisterReceiver() {
		if (mContext != null) {
			mContext.unregisterReceiver(HomeKeyReceiver.this);
		}
	}
	
}
