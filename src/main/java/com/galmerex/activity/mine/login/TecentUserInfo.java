/*
 * Requests QQ profile data using the session that TecentLogin holds. The constructor binds a
 * UserInfo to TecentLogin's static QQToken, which stays null if no TecentLogin exists yet.
 * getUserInfo sends a request only when TecentLogin.ready() holds.
 */
package com.galmerex.activity.mine.login;

import android.content.Context;

import com.galmerex.log.DebugLog;
import com.tencent.connect.UserInfo;

public class TecentUserInfo {
	private final static String SCOPE = "get_simple_userinfo";
	private final UserInfo mInfo;
	private final Context mContext;

	public TecentUserInfo(Context context) {
		this.mContext = context;
		DebugLog.d("DebugLog", "TecentUserInfo:TecentUserInfo ");
		if (TecentLogin.getQQToken() != null) {
			mInfo = new UserInfo(context, TecentLogin.getQQToken());
		} else {
			DebugLog.d("DebugLog", "TecentUserInfo:TecentUserInfo getQQToken == null");
			mInfo = null;
		}
	}
	
	public void getUserInfo(OnGetUserInfo onGetUserInfo) {
		DebugLog.d("DebugLog", "TecentUserInfo:getUserInfo ");
		if (TecentLogin.ready()) {
			// The reply goes to a BaseUIListener built with the context and the
			// get_simple_userinfo scope.
			mInfo.getUserInfo(new BaseUIListener(mContext, SCOPE));
		}
	}
	
	public interface OnGetUserInfo {
		void onComplete(String retMsg);
		void onCancel();
		void onError(String retMsg);
	}
	
}
