/*
 * Keeps the signed-in user in the "login" shared preferences. Every method goes through
 * getPreferences, so static and instance calls share one store. The login_status flag gates
 * getToken, while isExpire looks only at the stored token and expiry time.
 */
package com.galmerex.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmerex.MyApplication;
import com.galmerex.network.model.mine.LoginResponse;

/**
 * 登录状态，保存在"login"配置中：token、userid、username、img、login_status和凭证的到期时间
 */
public class LoginStatus {
	private static final String PREFS = "login";
	private static final String EXPIRE_TIME = "expire_time";
	/**
	 * Fallback context for getPreferences; it is set by constructing an instance.
	 */
	private static Context mContext;

	public LoginStatus(Context context) {
		mContext = context.getApplicationContext();
	}

	private static SharedPreferences getPreferences() {
		// Prefers the application object. When that is null, an instance must have been built
		// first, or this throws NullPointerException.
		Context context = MyApplication.getInstance() != null ? MyApplication.getInstance() : mContext;
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * 已登录时返回登录凭证，否则返回null
	 */
	public static String getToken() {
		return isLogin() ? getPreferences().getString("token", null) : null;
	}

	public static boolean isLogin() {
		return getPreferences().getBoolean("login_status", false);
	}

	public static void login(LoginResponse.LoginMsg msg) {
		// The expiry arrives in seconds and is stored as epoch milliseconds, so 7200 becomes now
		// plus 7,200,000. commit writes synchronously.
		getPreferences().edit()
				.putString("token", msg.getToken())
				.putString("userid", msg.getUserid())
				.putString("username", msg.getUserName())
				.putString("img", msg.getImg())
				.putLong(EXPIRE_TIME, System.currentTimeMillis() + msg.getExpire() * 1000)
				.putBoolean("login_status", true)
				.commit();
	}

	/**
	 * 没有保存的登录凭证，或凭证已到期
	 */
	public boolean isExpire() {
		SharedPreferences sp = getPreferences();
		// A missing expiry time reads as 0 and so counts as expired.
		return sp.getString("token", null) == null || sp.getLong(EXPIRE_TIME, 0) <= System.currentTimeMillis();
	}

	/**
	 * 凭证仍有效时恢复登录状态
	 */
	public void initLoginIn() {
		// Only sets the flag; the stored token and expiry are neither checked nor changed.
		getPreferences().edit().putBoolean("login_status", true).commit();
	}

	public void logout() {
		// After this, getToken returns null and isExpire reports true.
		getPreferences().edit().remove("token").remove("userid").remove("img").remove(EXPIRE_TIME)
				.putBoolean("login_status", false).commit();
	}
}
