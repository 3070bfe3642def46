/*
 * Hosts one help page: onCreate sets help_center_item as the content view and runs initView, which
 * labels the header, lets the back icon end the activity and loads HttpAllUrl.HELP_CENTER_DISPATCH
 * into the layout's WebView.
 */
package com.galmerex.activity.mine.help;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.v1.http.HttpAllUrl;

/**
 * 帮助中心-配送方式
 *
 */
public class HelpCenterDispatch extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center_item);
		initView();
	}

	/**
	 * 初始化view
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		// The cast assumes help_center_item declares tv_header_title as a TextView; any other view
		// type there would throw ClassCastException.
		TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText(getResources().getString(R.string.peisong_help));
		View backView = findViewById(R.id.header_back_icon);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Only one WebView is used; it lives in the layout, so its lifetime follows the activity's
		// view hierarchy.
		WebView wv = (WebView)findViewById(R.id.wv_help_center_item);
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.loadUrl(HttpAllUrl.HELP_CENTER_DISPATCH);
		
		
	}
	
}
