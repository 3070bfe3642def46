/*
 * Shows a help page: onCreate puts up the help_center_item layout and calls initView, which sets
 * the header title, closes the screen from the back icon and opens HttpAllUrl.HELP_CENTER_INVOICE
 * in the WebView.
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
 * 帮助中心-发票制度
 *
 */
public class HelpCenterInvoice extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: base setup, then the layout, then initView, which needs the layout's
		// views to exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center_item);
		initView();
	}

	/**
	 * 初始化view
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText(getResources().getString(R.string.fapiao_help));
		View backView = findViewById(R.id.header_back_icon);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		WebView wv = (WebView)findViewById(R.id.wv_help_center_item);
		// The settings are changed before loadUrl, so the first page load already uses them.
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.loadUrl(HttpAllUrl.HELP_CENTER_INVOICE);
	}
	
}
