/*
 * Shows an ad page in the web view base class, using the intent's "url" extra as the address and
 * its "title" extra as the header.
 */
package com.galmerex.activity.home;

import android.os.Bundle;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.xgpush.WebScriptActivity;

/**
 * 广告页面：打开广告的链接 url，标题为 title
 */
public class AdversWebViewActivity extends WebScriptActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Copied under PUSH_URL before super.onCreate, so the extra is already on the intent when
		// the base class starts.
		getIntent().putExtra(PUSH_URL, getIntent().getStringExtra("url"));
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("title"));
	}
}
