/*
 * Shows a pushed web page. onCreate reads the URL from the PUSH_URL extra, wires the back icon and
 * title, and enables JavaScript in the WebView. loadData then shows a loading dialog and starts
 * loading. The dialog closes at page finish or after four seconds, whichever comes first.
 */
package com.galmerex.xgpush;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.view.common.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class WebScriptActivity extends Activity implements View.OnClickListener{
	/**
	 * Intent extra key that starters of this activity must set to the page URL.
	 */
	public static final String PUSH_URL = "push_url";
	private LoadingDialog mLDialog;
	private WebView mWebView;
	private String mPushUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_best_match);
		// Requires the intent to carry extras.
		mPushUrl = this.getIntent().getExtras().getString(PUSH_URL);
		findViewById(R.id.header_back_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("活动详情");
		mLDialog = new LoadingDialog(this);
		mWebView = (WebView) findViewById(R.id.best_match_webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_icon:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void loadData(){
		mLDialog.show();
		// Set before loadUrl so that this load's onPageFinished reaches the handler.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				if (mLDialog.isShowing()) {
					mLDialog.dismiss();
				}
			}
		});
		mWebView.loadUrl(mPushUrl);
		// Fallback close after 4000 ms; both closers check isShowing, so whichever runs second
		// does nothing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mLDialog.isShowing()) {
					mLDialog.dismiss();
				}
			}
		}, 4000);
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
}
