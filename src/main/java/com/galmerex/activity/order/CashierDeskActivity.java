/*
 * Checkout screen that shows the amount to pay and starts payment for one invoice. Both values
 * come from the starting Intent, and the three payment rows get click handlers only when that
 * Intent has extras. Each row hands the invoice id to its own payment manager, and the activity
 * forwards lifecycle calls to the WeChat and UnionPay managers, because those payments finish
 * after control returns from another screen.
 */
package com.galmerex.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.order.paymethon.AlipayManager;
import com.galmerex.activity.order.paymethon.UnionPayManager;
import com.galmerex.activity.order.paymethon.WXPayManager;
import com.galmerex.common.NetworkRequestManager.OnRequestListener;
import com.galmerex.log.DebugLog;
import com.galmerex.view.common.LoadingDialog;

/**
 * <pre>
 * 支付界面 收银台
 * </pre>
 */
public class CashierDeskActivity extends BaseActivity implements OnClickListener{
	/** 订单号 */
	public static final String INVOICE_ID = "invoiceid";
	/** 商品总价 */
	public static final String CASHIER_MONEY = "cashier_money";
	/** 是否来自收银台 */
	public static final String IS_FROM_CASHIER = "is_from_cashier";
	/**
	 * Set only from the Intent, and the payment rows are clickable only when it was read.
	 */
	private String mInvoiceId;
	/** 商品总价 */
	private TextView mTvCashier;
	/** loading  */
	private LoadingDialog mLoadingDialog;
	/** 请求码 */
	public static final int REQUEST_CODE = 0x4023;
	/**
	 * Lets the anonymous listeners below reach the activity for their Toasts.
	 */
	private Activity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashier_desk);
		mActivity = this;
		mLoadingDialog = new LoadingDialog(this);
		mTvCashier = (TextView) findViewById(R.id.tv_cashier_desk_money);
		TextView tv = (TextView) findViewById(R.id.tv_header_title);
		tv.setText(getResources().getString(R.string.shouyintai_cart));
		findViewById(R.id.header_back_icon).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						CashierDeskActivity.this.finish();
					}
				});
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			String money = intent.getStringExtra(CASHIER_MONEY);
			DebugLog
					.d("DebugLog",
							"CashierDeskActivity:onCreate money = " + money);
			mInvoiceId = intent.getStringExtra(INVOICE_ID);
			DebugLog.d("DebugLog",
					"CashierDeskActivity:onCreate mInvoiceId : " + mInvoiceId);
			mTvCashier.setText(money);
			findViewById(R.id.layout_wx_pay).setOnClickListener(this);
			findViewById(R.id.layout_ali_pay).setOnClickListener(this);
			findViewById(R.id.layout_yinlian).setOnClickListener(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The WeChat and UnionPay paths show the dialog before the payment screen opens; hiding it
		// here and in onPause keeps it off the screen when the user comes back.
		if(mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		// Null until WeChat payment has been chosen once.
		if (mWxPayManager != null) {
			mWxPayManager.onStop();
		}
	}
	/** 微信支付管理器 */
	private WXPayManager mWxPayManager;
	/** 选择银联支付管理器 */
	private UnionPayManager mUnionPayManager;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_wx_pay:// 微信支付
			mLoadingDialog.show();
			mWxPayManager = new WXPayManager(this);
			mWxPayManager.payWith(mInvoiceId,new OnRequestListener() {
				
				@Override
				public void onRequestSuccess(String retMsg) {
					
				}
				
				@Override
				public void onRequestFail(final String retMsg) {
					// 请求失败时在请求线程回调，提示需回到主线程
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A duration of 0 is Toast.LENGTH_SHORT.
							Toast.makeText(mActivity,retMsg,0).show();
						}
					});
				}
			});
			break;
		case R.id.layout_ali_pay:// 支付宝支付
			// Unlike the other two methods, this path shows no loading dialog and keeps no
			// reference to its manager.
			AlipayManager alipayManager = new AlipayManager(this);
			alipayManager.payWith(mInvoiceId,new OnRequestListener() {
				
				@Override
				public void onRequestSuccess(String retMsg) {
					
				}
				
				@Override
				public void onRequestFail(String retMsg) {
					Toast.makeText(mActivity,retMsg,0).show();
				}
			});
			break;
		case R.id.layout_yinlian:// 银联支付
			mLoadingDialog.show();
			mUnionPayManager = new UnionPayManager(this);
			// No listener is passed; the outcome is handled by the manager through the onRestart
			// and onActivityResult calls forwarded below.
			mUnionPayManager.payWith(mInvoiceId);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
	    super.onPause();
		 if(mLoadingDialog.isShowing()){
	            mLoadingDialog.dismiss();
	        }
	}
	@Override
	protected void onRestart() {
	    super.onRestart();
	    // Runs when the user returns to this screen, so the UnionPay manager can act on the
	    // invoice after its payment screen closes.
	    if(mUnionPayManager!= null){
	        mUnionPayManager.onRestart(mInvoiceId);
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded whatever its request code, once UnionPay payment has been
		// chosen.
		if(mUnionPayManager != null){
			mUnionPayManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
