/*
 * Downloads an APK from a URL on the RequestManager pool into a file named after the app, then
 * opens the system installer on the main thread. beginUpdate returns at once, and failures are
 * only logged.
 */
package com.galmerex.network.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galmerex.common.Utils;
import com.galmerex.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后打开安装界面
 */
public class UpdateManager {
	private Context mContext;
	private String mUrl;
	private File mApkFile;

	public UpdateManager(Context context, String url, String appName) {
		mContext = context;
		mUrl = url;
		// Uses the external cache dir when there is one, and the internal cache dir otherwise.
		mApkFile = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), appName + ".apk");
	}

	public void beginUpdate() {
		RequestManager.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(mUrl).openStream();
					// The whole download is held in memory before it is written to the file.
					byte[] data = Utils.inputStreamToBytes(in);
					in.close();
					FileOutputStream out = new FileOutputStream(mApkFile);
					out.write(data);
					out.close();
					// startActivity is posted to the main looper instead of being called from the
					// worker thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
							// NEW_TASK lets a context that is not an Activity start the installer.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
				} catch (Exception e) {
					// Any network or file error is logged with its stack trace, and no installer
					// opens.
					DebugLog.e("DebugLog", "UpdateManager:beginUpdate " + Log.getStackTraceString(e));
				}
			}
		});
	}
}
