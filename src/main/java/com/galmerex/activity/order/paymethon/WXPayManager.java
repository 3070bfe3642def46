/*
 * Starts a WeChat payment. It fetches prepay data for the invoice, parses it with Gson into
 * WXPrepayResponse, and sends a signed PayReq to the WeChat app through IWXAPI. The payment
 * outcome is not handled here; only failures before the request is sent reach the caller's
 * listener. The app id from the reply is also kept in the public static APP_ID.
 */
package com.galmerex.activity.order.paymethon;

import android.app.Activity;

import com.galmerex.R;
import com.galmerex.common.NetworkRequestManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.model.order.WXPrepayResponse;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayManager {

	/**
	 * Null until the first successful prepay reply, then overwritten by each one.
	 */
	public static String APP_ID;

	/**
	 * Static; it is cleared by onStop, by a failed request and by an error reply.
	 */
	private static boolean mIsPaying = false;

	private WXPrepayResponse mPrePayResult;

	private NetworkRequestManager mRequestManager;

	private Activity mContext;

	private NetworkRequestManager.OnRequestListener mOnRequestListener;

	public WXPayManager(Activity context) {
		mContext = context;
		mRequestManager = NetworkRequestManager.getInstance();
	}

	public void payWith(String invoiceId, NetworkRequestManager.OnRequestListener onRequestListener) {
		if (!mIsPaying) {
			mIsPaying = true;
			if (onRequestListener == null) {
				throw new IllegalArgumentException("callback function should not be null");
			}
			mOnRequestListener = onRequestListener;
			mRequestManager.wxPayRequest(invoiceId, new NetworkRequestManager.OnRequestListener() {
				@Override
				public void onRequestSuccess(String retMsg) {
					Gson gson = new Gson();
					mPrePayResult = gson.fromJson(retMsg, WXPrepayResponse.class);
					// Gson returns null for an empty reply. Both that case and an error reply end
					// the attempt with the prepay-failure string resource.
					if (mPrePayResult == null || mPrePayResult.isError()) {
						mIsPaying = false;
						mOnRequestListener.onRequestFail(mContext.getString(R.string.get_prepayid_fail));
						return;
					}
					APP_ID = mPrePayResult.getMsg().getAppid();
					sendPayReq();
				}

				@Override
				public void onRequestFail(String retMsg) {
					mIsPaying = false;
					mOnRequestListener.onRequestFail(retMsg);
				}
			});
		}
	}

	/**
	 * Copies the prepay fields into the request; the timestamp is converted to a String and
	 * packageValue is a fixed value.
	 */
	private void sendPayReq() {
		PayReq req = new PayReq();
		req.appId = mPrePayResult.getMsg().getAppid();
		req.partnerId = mPrePayResult.getMsg().getPartnerid();
		req.prepayId = mPrePayResult.getMsg().getPrepayid();
		req.nonceStr = mPrePayResult.getMsg().getNoncestr();
		req.timeStamp = String.valueOf(mPrePayResult.getMsg().getTimestamp());
		req.packageValue = "Sign=WXpay";
		req.sign = mPrePayResult.getMsg().getSign();
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, req.appId);
		// The app id is registered with the WeChat API before the request is sent.
		api.registerApp(req.appId);
		DebugLog.d("DebugLog", "WXPayManager:sendPayReq ");
		api.sendReq(req);
	}

	/**
	 * Clears the pay guard.
	 */
	public void onStop() {
		// After sendReq the flag stays set, so the host's onStop is what allows the next payment.
		mIsPaying = false;
	}

}
