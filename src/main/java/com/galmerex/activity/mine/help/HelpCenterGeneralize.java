/*
 * Shows the help center promotion rules page from HttpAllUrl.HELP_CENTER_GENERALIZE in the web
 * view base class, under its own title.
 */
package com.galmerex.activity.mine.help;

import android.os.Bundle;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.xgpush.WebScriptActivity;

/**
 * 帮助中心-推广制度
 *
 */
public class HelpCenterGeneralize extends WebScriptActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the address is already on the intent when the base class
		// starts.
		getIntent().putExtra(PUSH_URL, HttpAllUrl.HELP_CENTER_GENERALIZE);
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.header_title)).setText(R.string.tuiguang_help);
	}
}
