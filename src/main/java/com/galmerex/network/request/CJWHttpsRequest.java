/*
 * Sends a GET to a full URL through RequestManager.execute and hands the outcome to the callback
 * on the main thread. The worker decides success from a non-null reply, and failure from a null
 * reply or an exception, in which case the exception message is passed on. A posted Runnable then
 * calls onRequestSuccess or onRequestFail, so the callback can touch views.
 */
package com.galmerex.network.request;

import android.os.Handler;
import android.os.Looper;

import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;

/**
 * 对完整的https地址发送GET请求(如微信授权接口)，回复原样交给回调，回调在主线程执行
 */
public class CJWHttpsRequest {

	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
	 * them.
	 */
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	public static void sendHttpsRequest(final String url, final RequestEE.RequestCallback callback) {
		RequestManager.execute(new Runnable() {
			@Override
			public void run() {
				String ret;
				boolean success;
				try {
					ret = RequestManager.sendRequest(CJWRequest.RequestType.GET, url, null, "UTF-8");
					// A null reply counts as failure, and onRequestFail then receives null.
					success = ret != null;
				} catch (Exception e) {
					DebugLog.e("DebugLog", "CJWHttpsRequest: " + url + " " + e);
					ret = e.getMessage();
					success = false;
				}
				// Copied into final locals because ret and success are assigned on more than one
				// path, and the inner Runnable can only capture final or effectively final
				// variables.
				final String retMsg = ret;
				final boolean ok = success;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							callback.onRequestSuccess(retMsg);
						} else {
							callback.onRequestFail(retMsg);
						}
					}
				});
			}
		});
	}
}
