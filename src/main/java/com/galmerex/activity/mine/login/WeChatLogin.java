/*
 * Runs a WeChat login as a chain of callbacks. startLogin sends an authorization request to the
 * WeChat app and registers a receiver for the broadcast that carries the code back. That code is
 * exchanged for an access token, and the token with the openid fetches the user profile. doLogin
 * then passes openid, nickname and avatar URL to the app's own server through
 * NetworkRequestManager. The mIsLogining flag blocks a second start until one of the OnLogin
 * outcomes clears it.
 */
package com.galmerex.activity.mine.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import com.galmerex.common.NetworkRequestManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.request.CJWHttpsRequest;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLogin {
	private Activity mAct;
	private OnLogin mOnLogin;
	/**
	 * Set by startLogin and cleared on cancel, failure or success; while it is true, further
	 * startLogin calls do nothing.
	 */
	private boolean mIsLogining = false;
	/**
	 * Holds the receiver only while a code is awaited; stopLogin sets it back to null.
	 */
	private BroadcastReceiver mReceiver;
	public WeChatLogin(Activity act) {
		this.mAct = act;
	}
	
	public void startLogin(OnLogin onLogin) {
		if (!mIsLogining) {
			mIsLogining = true;
			mOnLogin = onLogin;
			IWXAPI api = WXAPIFactory.createWXAPI(mAct, "YOUR_WECHAT_APP_ID", false);
			final SendAuth.Req req = new SendAuth.Req();
			req.openId = "YOUR_WECHAT_APP_ID";
			req.scope = "snsapi_userinfo";
			req.state = "wechat_galmerex_state";
			// 向微信app发送授权请求
			api.sendReq(req);
			
			// 接收授权后以广播传回的code
			mAct.registerReceiver(mReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals("action.intent.galmerex.GETCODE")) {
						// Unregistering first means this receiver handles a single code broadcast.
						stopLogin();
						String code = intent.getStringExtra("code");
						// A broadcast with no code extra is reported as a cancel rather than a
						// failure.
						if (code == null) {
							mIsLogining = false;
							mOnLogin.onCancel();
							return;
						}
						String httpsRequestUrl = constructHttpUrl(code);
						CJWHttpsRequest.sendHttpsRequest(httpsRequestUrl, new RequestEE.RequestCallback() {
							
							@Override
							public void onRequestSuccess(String retMsg) {
								Gson gson = new Gson();
								// The access token and openid parsed here are the two query values
								// of the userinfo request.
								TokenResponse tokenResp = gson.fromJson(retMsg, TokenResponse.class);
								//请求userinfo
								CJWHttpsRequest.sendHttpsRequest(constructUserInfoUrl(tokenResp.getAccess_token(), tokenResp.getOpenid()),
										new RequestEE.RequestCallback() {
									
									@Override
									public void onRequestSuccess(String retMsg) {
										doLogin(retMsg);
									}
									
									@Override
									public void onRequestFail(String retMsg) {
										mIsLogining = false;
										mOnLogin.onLoginFail(retMsg);
									}
								});
							}
							
							@Override
							public void onRequestFail(String retMsg) {
								mIsLogining = false;
								Toast.makeText(mAct, retMsg, Toast.LENGTH_SHORT).show();
								mOnLogin.onLoginFail(retMsg);
							}
						});
					}
				}
			}, new IntentFilter("action.intent.galmerex.GETCODE"));
		}
	}
	
	/**
	 * 停止等待授权的code：收到code时，或登录界面销毁时
	 */
	public void stopLogin() {
		// The null check turns a repeated call, or a call before startLogin, into a no-op.
		if (mReceiver != null) {
			mAct.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	private String constructUserInfoUrl(String ak, String openid) {
		return "https://api.weixin.qq.com/sns/userinfo?" + "access_token=" + ak + "&" +
				"openid=" + openid;
	}
	
	private String constructHttpUrl(String code) {
		// Uri.encode escapes the code, so a character such as & cannot split the query string.
		String httpsUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?&appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&" + "code="
				+ Uri.encode(code) + "&grant_type=authorization_code";
		DebugLog.d("DebugLog", "LoginActivity:constructHttpUrl");
		return httpsUrl;
	}
	
	public void doLogin(String response) {
		DebugLog.d("DebugLog", "WeChatLogin:doLogin ");
		try {
			JSONObject res = new JSONObject(response);
			// getString throws JSONException when openid, nickname or headimgurl is missing, which
			// ends in onLoginFail.
			String openid = res.getString("openid");
			String nickname = res.getString("nickname");
			String img = res.getString("headimgurl");//大图像
			DebugLog.d("DebugLog", "WeChatLogin:doLogin img = "  + img);
			NetworkRequestManager.getInstance().weChatLogin(openid, nickname, img, new NetworkRequestManager.OnRequestListener() {
				
				@Override
				public void onRequestSuccess(String retMsg) {
					// The flag is cleared before the callback, so the listener may start a new
					// login from inside it.
					mIsLogining = false;
					mOnLogin.onLoginSuccess(retMsg);
				}
				
				@Override
				public void onRequestFail(String retMsg) {
					mIsLogining = false;
					mOnLogin.onLoginFail(retMsg);
				}
			});
		} catch (JSONException e) {
			mIsLogining = false;
			mOnLogin.onLoginFail(e.getMessage());
		}
	}
	
}
