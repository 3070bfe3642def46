/*
 * Starts a WeChat Pay payment for one invoice. onCreate needs a login token; without one it shows
 * a toast and closes. With a token it runs GetPrepayIdTask, which posts the invoice id and token
 * to the payment server off the UI thread. The JSON reply is parsed into GetPrepayIdResult. Back
 * on the UI thread the task either builds a PayReq from the reply's msg and hands it to the WeChat
 * API, or shows a failure toast. The activity then closes two seconds later.
 */
package com.galmerex.wxpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.util.MyLog;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class WeixinPayActivity extends Activity {
	private static final String TAG = "WeixinPayActivity"; 
	/**
	 * Static and shared across instances; it is set to the server's appid each time sendPayReq
	 * runs and stays null until the first one.
	 */
	public static String APP_ID;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LoginStatus.getToken()!=null) {
			// Requires the starting intent to carry extras; the invoice id becomes params[0] and
			// the token params[1] in doInBackground.
			String invoiceid = getIntent().getExtras().getString("invoiceid");
			new GetPrepayIdTask(this).execute(invoiceid, LoginStatus.getToken());
		}else {
			ToastUtil.showTextShort(this, "请先登录");
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public class GetPrepayIdTask extends AsyncTask<String, Void, GetPrepayIdResult> {
		private static final String TAG = "GetPrepayIdTask";
		
		private static final String GET_PREPAY_ID_URL = "https://api.shop.example/payment/weixin";

		private ProgressDialog dialog;
		private Context mContext;

		public GetPrepayIdTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(mContext, mContext.getString(R.string.app_tip), mContext.getString(R.string.getting_prepayid));
			dialog.show();
		}

		@Override
		protected void onPostExecute(final GetPrepayIdResult result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// requestOK is false when the server set error, or when the request or parse threw.
			if(result.requestOK){
				sendPayReq(result);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.get_prepayid_fail), Toast.LENGTH_LONG).show();
			}
			// Runs finish 2000 ms later in both branches. The Handler is created here on the UI
			// thread, so finish also runs there.
			new Handler().postDelayed(new Runnable(){
				
				@Override
				public void run() {
					finish();
				}
			}, 2000);
		}

		@Override
		protected GetPrepayIdResult doInBackground(String... params) {
			
			// Created up front so the catch block has an object if sendPostRequest throws before
			// any parse.
			GetPrepayIdResult prePayResult = new GetPrepayIdResult();

			String invoiceid = params[0];
			String token = params[1];
			
			Map<String, String> mapPost = new HashMap<String, String>();
			mapPost.put("invoiceid", invoiceid);
			mapPost.put("token", token);
			
			try {
				String result = Utils.sendPostRequest(GET_PREPAY_ID_URL, mapPost, "utf-8");
				DebugLog.d("DebugLog", "WeixinPayActivity:doInBackground "+result);
				Gson gson = new Gson();
				// Gson fills the private error and msg fields by matching JSON names; requestOK is
				// not read from JSON but set just below.
				prePayResult = gson.fromJson(result, GetPrepayIdResult.class);
				// If the response parsed to null, reading error throws NullPointerException and
				// control goes to the catch block.
				if (prePayResult.error) {
					prePayResult.requestOK = false;
				}else {
					prePayResult.requestOK = true;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// an empty response parses to null
				if (prePayResult == null) {
					prePayResult = new GetPrepayIdResult();
				}
				// Any exception, network, parse or null, ends as a failed result rather than
				// propagating.
				prePayResult.requestOK = false;
			}
			
			return prePayResult;
		}
		
		private void sendPayReq(GetPrepayIdResult result) {
			PayReq req = new PayReq();		
				// Requires msg to be present in the reply; it is read without a null check for
				// every field.
				req.appId			= result.getMsg().appid;
				APP_ID =result.getMsg().appid;
				req.partnerId		= result.getMsg().partnerid;
				req.prepayId		= result.getMsg().prepayid;
				req.nonceStr		= result.getMsg().noncestr;
				// The numeric timestamp is sent as its decimal string, so 1700000000 becomes
				// "1700000000".
				req.timeStamp		= String.valueOf(result.getMsg().timestamp);
				req.packageValue	= "Sign=WXpay";
				req.sign			= result.getMsg().sign;
				// The API object is built and registered with the server-supplied appid before the
				// request is sent, so the payment uses that appid.
				IWXAPI api = WXAPIFactory.createWXAPI(mContext, result.getMsg().appid);
				api.registerApp(result.getMsg().appid);
				MyLog.d(TAG, "sendReq(req)");
				api.sendReq(req);
			}
	}
	
	/**
	 * Mirrors the server's JSON reply: error marks failure and msg holds the signed payment
	 * fields.
	 */
	public class GetPrepayIdResult {
		public boolean requestOK = false;
		
		private boolean error;
		private Msg msg;
		
		public Msg getMsg() {
			return msg;
		}
		
		public class Msg{
			public String appid;
			public String noncestr;
			public String partnerid;
			public String prepayid;
			public String sign;
			public long timestamp;
		}
	}
}
