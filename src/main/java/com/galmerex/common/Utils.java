/*
 * Helpers for the app's version name and for reading a whole stream into bytes or UTF-8 text.
 */
package com.galmerex.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

	/**
	 * 当前应用的版本名
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Gives an empty string when the package lookup fails.
			return "";
		}
	}

	/**
	 * 读完输入流，流为空或读取失败时返回null
	 */
	public static byte[] inputStreamToBytes(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads 4 KB chunks until the end of the stream. An empty stream gives an empty array,
			// not null, and the stream is left open for the caller to close.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public static String readFileToString(InputStream in) throws IOException {
		byte[] data = inputStreamToBytes(in);
		// Null only when the stream is null or reading failed.
		return data == null ? null : new String(data, "UTF-8");
	}
}
