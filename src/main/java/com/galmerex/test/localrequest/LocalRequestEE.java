/*
 * Reads a named asset file into a string on whatever thread runs it and passes the text to the
 * callback's success method, so a local file can stand in for a network response. Any exception,
 * such as a missing asset, is logged and the callback is not called.
 */
package com.galmerex.test.localrequest;

import android.content.Context;
import android.util.Log;

import com.galmerex.common.Utils;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;

import java.io.InputStream;

/**
 * 本地Request test类
 */
public class LocalRequestEE implements Runnable {

	private String mFileName;
	private Context mContext;
	private RequestEE.RequestCallback mRCallback;
	private static final String TAG = "LocalRequestEE";
	
	public LocalRequestEE(Context context, String fileName, RequestEE.RequestCallback callback) {
		mContext= context;
		mFileName = fileName;
		mRCallback = callback;
	}
	
	@Override
	public void run() {
		 try {
		 String retMsg = null;
		 InputStream inputStream = mContext.getAssets().open(mFileName);
		 retMsg = Utils.readFileToString(inputStream);
		 // A null read result or a null callback ends the run without any callback.
		 if (retMsg == null || mRCallback == null) {
			 return;
		 }
		 mRCallback.onRequestSuccess(retMsg);
		 } catch (Exception e) {
		 DebugLog.e(TAG, Log.getStackTraceString(e));
		 e.printStackTrace();
		 }
		
	}
}
