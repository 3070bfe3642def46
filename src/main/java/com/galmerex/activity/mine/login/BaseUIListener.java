/*
 * Callback for QQ open API calls that logs each outcome tagged with the scope passed in, and on
 * error also shows the error message to the user.
 */
package com.galmerex.activity.mine.login;

import android.content.Context;

import com.galmerex.log.DebugLog;
import com.galmerex.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 开放接口的回调：记录 scope 对应接口的返回，出错时提示用户
 */
public class BaseUIListener implements IUiListener {
	private final Context mContext;
	/**
	 * Used only as a label in the log lines.
	 */
	private final String mScope;

	public BaseUIListener(Context context, String scope) {
		mContext = context;
		mScope = scope;
	}

	@Override
	public void onComplete(Object response) {
		DebugLog.d("DebugLog", "BaseUIListener:onComplete " + mScope + " : " + response);
	}

	@Override
	public void onError(UiError e) {
		DebugLog.d("DebugLog", "BaseUIListener:onError " + mScope + " : " + e.errorMessage + " : " + e.errorDetail);
		// Only errors reach the user; completion and cancel are only logged.
		ToastUtil.showTextShort(mContext, e.errorMessage);
	}

	@Override
	public void onCancel() {
		DebugLog.d("DebugLog", "BaseUIListener:onCancel " + mScope);
	}
}
