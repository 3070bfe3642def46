/*
 * Signs a user in with QQ and then logs them into the app's own server. startLogin ends any
 * existing session and runs Tencent authorization. BaseUiListener then checks the token, expiry
 * and openid, stores them on the shared Tencent object and in private preferences, and calls
 * getUserInfo. doLogin reads the nickname and avatar from that reply, takes the openid saved
 * earlier, and calls NetworkRequestManager.QQLogin. The static Tencent instance and mIsLogining
 * flag are shared by every instance and by the static ready and getQQToken.
 */
package com.galmerex.activity.mine.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galmerex.common.NetworkRequestManager;
import com.galmerex.log.DebugLog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class TecentLogin {

	private final String APPID = "YOUR_QQ_APP_ID";
	private final String TECENT_LOGIN = "tecent_login";
	private final String EXPIRE_TIME = "expire_time";
	/**
	 * Created once from the application context; later instances reuse it, so they share one
	 * session.
	 */
	private static Tencent mTencent = null;
	private Activity mActivity = null;
	/**
	 * Static: while a login is running, startLogin on any instance does nothing.
	 */
	private static boolean mIsLogining = false;
	private TecentToken mTecentToken = null;
	private OnLogin mOnLogin;
	private UserInfo mInfo;//拿到的用户信息
	public TecentLogin(Activity act) {
		
		DebugLog.d("DebugLog", "TecentLogin:TecentLogin ");
		mActivity = act;

		if (mTencent == null) {
			synchronized (TecentLogin.class) {
				mTencent = Tencent.createInstance(APPID, act.getApplicationContext());
			}
		}
	}
	
	/**
	 * A call made while a login is running is ignored, and its listener is not kept.
	 */
	public void startLogin(OnLogin onLogin) {
		if (!mIsLogining) {
			mIsLogining = true;
			this.mOnLogin = onLogin;
			DebugLog.d("DebugLog", "TecentLogin:startLogin 没登录过");
			getAuthLogin();
		}
	}
	
	private void getUserInfo() {
		if (mTencent != null) {
			DebugLog.d("DebugLog", "TecentLogin:getUserInfo mTecent != null");
			IUiListener listener = new IUiListener() {
				
				@Override
				public void onError(UiError e) {
					setOnLoginFail("message: " + e.errorMessage +
							" : detail: " + e.errorDetail);
				}
				
				@Override
				public void onComplete(Object response) {
					try {
						// doLogin throws JSONException when nickname or figureurl_qq_2 is absent,
						// which becomes a failure callback.
						doLogin(response);
					} catch (JSONException e) {
						setOnLoginFail(e.getMessage());
					}
				}
				
				@Override
				public void onCancel() {
					setOnLoginCancel();
				}
			};
			// The token here was filled by doComplete with the access token and openid just
			// received.
			mInfo = new UserInfo(mActivity, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}
	
	private void setOnLoginFail(String msg) {
		mIsLogining = false;
		if (mOnLogin != null) {
			mOnLogin.onLoginFail(msg);
		}
	}
	
	private void setOnLoginSuccess(String retMsg) {
		if (mOnLogin != null) {
			mOnLogin.onLoginSuccess(retMsg);
		}
	}
	
	private void setOnLoginCancel() {
		mIsLogining = false;
		if (mOnLogin != null) {
			mOnLogin.onCancel();
		}
	}
	
	
	private void doLogin(Object response) throws JSONException {
		DebugLog.d("DebugLog", "TecentLogin:doLogin " + response.toString());
		JSONObject res = (JSONObject) response;
		String nickname = res.getString("nickname");
		String img = res.getString("figureurl_qq_2");//大图像
		DebugLog.d("DebugLog", "TecentLogin:doLogin img : " + img);
		// saveToken commits the openid before getUserInfo is called, so the fallback value is used
		// only when nothing is stored.
		String openid = getSharePreference().getString("openid", "路人甲");
		NetworkRequestManager.getInstance().QQLogin(openid, nickname, img, new NetworkRequestManager.OnRequestListener() {
			
			@Override
			public void onRequestSuccess(String retMsg) {
				// The flag is cleared here because setOnLoginSuccess does not clear it.
				mIsLogining = false;
				setOnLoginSuccess(retMsg);
			}
			
			@Override
			public void onRequestFail(String retMsg) {
				mIsLogining = false;
				setOnLoginFail(retMsg);
			}
		});
	}
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				setOnLoginFail("null == response");
				return;
			}
			// The SDK result is cast to JSONObject, and an object with no keys is reported as a
			// failed login.
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				setOnLoginFail("jsonResponse.length() == 0");
				return;
			}
			doComplete((JSONObject)response);
		}
		
		protected void doComplete(JSONObject values) {
			try {
				String token = values.getString("access_token");
				String expires = values.getString("expires_in");
				String openId = values.getString("openid");
				
				// All three fields must be non-empty before the session is set; otherwise one
				// combined failure message is sent.
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openId)) {
					DebugLog.d("DebugLog", "BaseUiListener:doComplete openId : " + openId);
					mTencent.setAccessToken(token, expires);
					mTencent.setOpenId(openId);
					saveToken(token, openId, expires);//保存token
					getUserInfo();
				}  else {
					setOnLoginFail("token is empty" + " or " + "expires is empty" + " or " + "openid is empty");
				}
			} catch (JSONException e) {
				setOnLoginFail(e.getMessage());
			}
		}

		@Override
		public void onError(UiError e) {
			setOnLoginFail(e.errorMessage + " : " + e.errorDetail);
		}

		@Override
		public void onCancel() {
			setOnLoginCancel();
		}
		
	}
	
	private void getAuthLogin() {
		// Any valid session is logged out first, so login always runs a fresh authorization with
		// scope "all".
		if (mTencent.isSessionValid()) {
			mTencent.logout(mActivity);
		}
		//申请所有权限
		mTencent.login(mActivity, "all", new BaseUiListener());
	}
	
	private void saveToken(String accessToken, String openId, String expiresIn) {
		SharedPreferences pref = getSharePreference();
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("access_token", accessToken);
		edit.putString("expires_in", expiresIn);
		edit.putString("openid", openId);
		// expires_in is in seconds; for example "7776000" gives now plus 7,776,000,000 ms.
		long expireTime = System.currentTimeMillis() + ((Long.parseLong(expiresIn)) * 1000);
		edit.putLong(EXPIRE_TIME, expireTime);
		// commit writes synchronously, so the openid is in place before doLogin reads it.
		edit.commit();
	}
	
	private SharedPreferences getSharePreference() {
		return mActivity.getSharedPreferences(TECENT_LOGIN, Context.MODE_PRIVATE);
	}
	
	private TecentToken getToken() {
		SharedPreferences preference = getSharePreference();
		if (preference != null) {
			DebugLog.d("DebugLog", "TecentLogin:getToken preference != null");
			String openId = preference.getString("openid", null);
			String accessToken = preference.getString("access_token", null);
			String expireIn = preference.getString("expires_in", null);
			long expiresTime = preference.getLong(EXPIRE_TIME, 0);
			DebugLog.d("DebugLog", "TecentLogin:getToken openId : " + openId);
			// Without a stored openid, the token held from an earlier call is returned unchanged,
			// or null at first.
			if (openId != null) {
				mTecentToken = new TecentToken(openId, accessToken, expireIn, expiresTime);
			}
		} else {
			DebugLog.d("DebugLog", "TecentLogin:getToken preference == null");
		}
		return mTecentToken;
	}
	
	/**
	 * Milliseconds until the stored expiry: expiry 1,000,000 at time 400,000 gives 600,000; 0
	 * without a token, negative once expired.
	 */
	private long timeLeft() {
		long leftTime = 0;
		if (mTecentToken != null) {
			long expireTime = mTecentToken.getmExpireTime();
			long curtime = System.currentTimeMillis();
			leftTime = expireTime - curtime;
		}
		return leftTime;
	}
	
	private boolean isLoginPrevious() {
		return getToken() != null;
	}
	
	/**
	 * True only once an instance has created Tencent, its session is valid and its token has an
	 * openid.
	 */
	public static boolean ready() {
		DebugLog.d("DebugLog", "TecentLogin:ready ");
		boolean result = false;
		if (mTencent != null) {
			result = mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null;
			if (!result) {
				result = false;
			}
		}
		return result;
	}
	
	
	/**
	 * Null until a TecentLogin has been constructed.
	 */
	public static QQToken getQQToken() {
		if (mTencent != null) {
			return mTencent.getQQToken();
		}
		return null;
	}
	
	/**
	 * Holds the openid, token and expiry values read back from preferences by getToken.
	 */
	private class TecentToken {
		private String mAccessToken;
		private String mOpenid;
		private String mExpiresIn;
		private long mExpireTime;
		
		TecentToken(String openid, String accessToken, String expiresIn, long expiresTime) {
			this.mOpenid = openid;
			this.mAccessToken = accessToken;
			this.mExpiresIn = expiresIn;
			this.mExpireTime = expiresTime;
		}
		
		long getmExpireTime() {
			return mExpireTime;
		}
		
		String getmOpenid() {
			return mOpenid;
		}
		
		String getmAccessToken() {
			return mAccessToken;
		}
		
		String getmExpiresIn() {
			return mExpiresIn;
		}
		
	}
	
	
}
