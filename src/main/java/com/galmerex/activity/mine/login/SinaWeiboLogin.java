/*
 * Signs a user in with Weibo and then logs them into the app's own server. doLogin starts single
 * sign-on through SsoHandler. The host activity forwards its result to onActivityResult, which
 * passes it to AuthListener. On a valid token, requestAsync fetches the users/show profile for the
 * uid and sends its name, id and avatar to NetworkRequestManager.WeiboLogin. The server's reply or
 * any failure reaches the callback stored by doLogin, and the static mIsLogining flag blocks
 * overlapping logins meanwhile.
 */
package com.galmerex.activity.mine.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmerex.common.NetworkRequestManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboLogin {
	private static final String HTTP_METHOD_GET = "GET";
    private static final String HTTP_METHOD_POST = "POST";
    private static final String API_SERVER = "https://api.weibo.com/2";
    private static final String API_BASE_URL = API_SERVER + "/users";
    private static final String API_USER_INFO = API_BASE_URL + "/show.json";
    private static final String KEY_ACCESS_TOKEN = "access_token";
	/**
	 * Static, so one login in progress makes doLogin return without effect on any instance until a
	 * result path clears it.
	 */
	private static boolean mIsLogining = false;
	private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
	private Oauth2AccessToken mAccessToken;
	private Activity mAct = null;
	private RequestEE.RequestCallback mRequestListener = null;

	public SinaWeiboLogin(Activity act) {
		DebugLog.d("DebugLog", "SinaWeiboLogin:SinaWeiboLogin ");
		mAct = act;
		// The SsoHandler built next reuses this AuthInfo, with its redirect URL and permission
		// scope string, for its authorize call.
		mAuthInfo = new AuthInfo(act, "YOUR_WEIBO_APP_KEY",
		        "https://api.weibo.com/oauth2/default.html",
		        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(act, mAuthInfo);
	}

	private void setmRequestListener(RequestEE.RequestCallback requestListener) {
		DebugLog.e("DebugLog", "requestListener ing...");
		this.mRequestListener = requestListener;
	}
    
	//登录
	public void doLogin(RequestEE.RequestCallback requestListener) {
		if (!mIsLogining) {
			mIsLogining = true;
			setmRequestListener(requestListener);
			//登录
			mSsoHandler.authorize(new AuthListener());
		}
	}
	
	/**
	 * authorizeCallBack hands the SSO result to the AuthListener given to authorize, so the host
	 * activity must route its result here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.e("DebugLog", "SinaWeiboLogin:onActivityResult ");
		if (mSsoHandler != null) {
			DebugLog.d("DebugLog", "SinaWeiboLogin:onActivityResult mSsoHandler != null");
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	protected void requestAsync(String url, WeiboParameters params, String httpMethod) {
        DebugLog.d("DebugLog", "SinaWeiboLogin:requestAsync ");
        // Needs the token set by AuthListener and the callback set by doLogin; if anything is
        // missing, only a log line is written and no request is sent.
        if (mAccessToken != null && !TextUtils.isEmpty(url) && params != null && !TextUtils.isEmpty(httpMethod)  
        		&& mRequestListener != null) {
        	DebugLog.d("DebugLog", "SinaWeiboLogin:requestAsync go on");
        	// The token is put into the caller's own params, so the GET carries both uid and
        	// access_token.
        	params.put(KEY_ACCESS_TOKEN, mAccessToken.getToken());
            new AsyncWeiboRunner(mAct).requestAsync(url, params, httpMethod, new RequestListener() {
				
				@Override
				public void onWeiboException(WeiboException e) {
					DebugLog.d("DebugLog", "SinaWeiboLogin:onWeiboException ");
					mIsLogining = false;
					setOnLoginFail(e.getMessage());
				}
				
				@Override
				public void onComplete(String response) {
					try {
						JSONObject json = new JSONObject(response);
						// getString throws JSONException if screen_name, idstr or avatar_hd is
						// missing, and the catch below turns that into a failure callback.
						String nickname = json.getString("screen_name");
						String id = json.getString("idstr");
						String img = json.getString("avatar_hd");//大图像
						/**
						 * nickname sina 登录的昵称
						 * img 用户头像url
						 */
						NetworkRequestManager.getInstance().WeiboLogin(id, nickname, img, new NetworkRequestManager.OnRequestListener() {
							
							@Override
							public void onRequestSuccess(String retMsg) {
								mIsLogining = false;
								setOnLoginSuccess(retMsg);
							}
							
							@Override
							public void onRequestFail(String retMsg) {
								mIsLogining = false;
								setOnLoginFail(retMsg);
							}
						});
					} catch (JSONException e) {
						mIsLogining = false;
						setOnLoginFail(e.getMessage());
					}
				}
			});
        } else {
        	DebugLog.d("DebugLog", "SinaWeiboLogin:requestAsync return");
        }
	}
	
	private void setOnLoginSuccess(String msg) {
		if (mRequestListener != null) {
			mRequestListener.onRequestSuccess(msg);
		}
	}
	
	private void setOnLoginFail(String msg) {
		if (mRequestListener != null) {
			mRequestListener.onRequestFail(msg);
		}
	}
	
    /**
     * Each branch either continues to the profile request or clears the flag and reports failure
     * through setOnLoginFail.
     */
    class AuthListener implements WeiboAuthListener {
		@Override
		public void onCancel() {
			mIsLogining = false;
			setOnLoginFail("登录取消");
		}
		
		@Override
        public void onComplete(Bundle values) {
            // The SDK bundle yields the token, uid and expiry time logged below.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            DebugLog.d("DebugLog", "AuthListener:onComplete token received");
            DebugLog.d("DebugLog", "AuthListener:onComplete expiresTime : " + mAccessToken.getExpiresTime());
            DebugLog.d("DebugLog", "AuthListener:onComplete uuid : " + mAccessToken.getUid());
            DebugLog.d("DebugLog", "AuthListener:onComplete phoneNum : " + mAccessToken.getPhoneNum());

            // Only a valid session goes on to request the profile for this uid.
            if (mAccessToken.isSessionValid()) {
            	WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
            	params.put("uid", mAccessToken.getUid());
            	requestAsync(API_USER_INFO, params, HTTP_METHOD_GET);
            } else {
            	mIsLogining = false;
            	setOnLoginFail("登录失败");
            }
		}

	
        @Override
        public void onWeiboException(WeiboException e) {
        	mIsLogining = false;
        	setOnLoginFail(e.getMessage());
        }

    }

	
	
}
