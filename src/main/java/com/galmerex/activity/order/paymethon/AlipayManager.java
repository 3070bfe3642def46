/*
 * Starts an Alipay payment for an invoice. It asks the server for the order string, runs the SDK's
 * blocking pay call on a new thread, and sends the raw result back through a Handler. There the
 * result is parsed into a PayResult and dispatched. A static mIsPaying flag stops any instance
 * from starting a second payment until the current attempt ends. On success the result is reported
 * to the server and the app returns to the main screen with RESULT_OK; other outcomes reach the
 * caller's listener as failure messages.
 */
package com.galmerex.activity.order.paymethon;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.common.NetworkRequestManager;
import com.galmerex.log.DebugLog;
import com.galmerex.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayManager {

	private static final int SDK_PAY_FLAG = 1;

	private static boolean mIsPaying = false;

	private NetworkRequestManager mRequestManager;

	private Activity mContext;

	private NetworkRequestManager.OnRequestListener mOnRequestListener;

	public AlipayManager(Activity context) {
		mContext = context;
		mRequestManager = NetworkRequestManager.getInstance();
	}

	/**
	 * A call made while a payment is in flight is ignored. The caller's listener only ever
	 * receives onRequestFail, including the "confirmation pending" and "cancelled" messages.
	 */
	public void payWith(String invoiceId, NetworkRequestManager.OnRequestListener onRequestListener) {
		if (!mIsPaying) {
			mIsPaying = true;
			mOnRequestListener = onRequestListener;
			mRequestManager.AliPayRequest(invoiceId, new NetworkRequestManager.OnRequestListener() {
				@Override
				public void onRequestSuccess(String retMsg) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(retMsg);
						// The "msg" field is passed unchanged to PayTask.pay. If it is missing, a
						// JSONException is thrown and the catch below clears the flag.
						final String orderInfo = jsonObject.getString("msg");

						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								// 构造PayTask 对象
								PayTask alipay = new PayTask(mContext);
								// 调用支付接口，获取支付结果
								String result = alipay.pay(orderInfo);

								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};

						// PayTask.pay blocks until the user finishes in Alipay, so it runs off the
						// calling thread and reports through mHandler.
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					} catch (JSONException e) {
						e.printStackTrace();
						mIsPaying = false;
					}
				}

				@Override
				public void onRequestFail(final String retMsg) {
					mIsPaying = false;
					// Called on the request thread; the toast needs the main thread.
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showTextShort(mContext, retMsg);
						}
					});
				}
			});
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs this manager. Building
	 * the manager on the main thread lets processPayResult show toasts and start activities.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG:
					PayResult payResult = new PayResult((String) msg.obj);
					DebugLog.d("DebugLog", "AlipayManager:handleMessage payResult : " + payResult);
					processPayResult(payResult);
					break;
				default:
					break;
			}
		}
	};

	private void processPayResult(PayResult payResult) {
		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
		if (TextUtils.equals(resultStatus, "9000")) {
			Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
			String resultInfo = payResult.getResult();
			// The server's reply to this report is ignored; only a failed report is forwarded to
			// the caller's listener.
			mRequestManager.aliPayReveal(resultInfo, new NetworkRequestManager.OnRequestListener() {
				@Override
				public void onRequestSuccess(String retMsg) {
				}

				@Override
				public void onRequestFail(String retMsg) {
					mOnRequestListener.onRequestFail(retMsg);
				}
			});
			// Runs right after the report is sent, without waiting for the server's answer.
			finishPay();
		} else {
			// 判断resultStatus 为非"9000"则代表可能支付失败
			// "8000"代表支付结果还在等待确认
			if (TextUtils.equals(resultStatus, "8000")) {
				mOnRequestListener.onRequestFail("支付结果确认中，可以从订单列表中查看结果");
			} else if (TextUtils.equals(resultStatus, "6001")) {
				mOnRequestListener.onRequestFail("支付取消");
			} else {
				mOnRequestListener.onRequestFail("支付失败");
			}
		}
		// Cleared for every status, so a new payment can start after a cancel or failure.
		mIsPaying = false;
	}

	/**
	 * Opens MainFragmentActivity with is_from_cashier set to true, returns RESULT_OK and finishes
	 * the current activity.
	 */
	private void finishPay() {
		Intent in = new Intent(mContext, MainFragmentActivity.class);
		in.putExtra("is_from_cashier", true);
		mContext.startActivity(in);
		mContext.setResult(Activity.RESULT_OK);
		mContext.finish();
	}
}
