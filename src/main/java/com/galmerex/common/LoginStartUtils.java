/*
 * Opens the login screen, either without expecting a result or with a request code.
 */
package com.galmerex.common;

import android.app.Activity;
import android.content.Intent;

import com.galmerex.activity.mine.login.LoginActivity;

/**
 * 打开登录界面，登录结果回到调用者的onActivityResult
 */
public class LoginStartUtils {

	public static void startLoginActivity(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public static void startLoginActivityForResult(Activity activity, int requestCode) {
		// requestCode comes back in the caller's onActivityResult, so the caller can tell this
		// login apart from its other launches.
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
	}
}
