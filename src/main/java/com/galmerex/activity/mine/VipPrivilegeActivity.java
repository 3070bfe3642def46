/*
 * Shows the member privileges page from HttpAllUrl.HELP_CENTER_VIP in the web view base class,
 * under its own header title.
 */
package com.galmerex.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.xgpush.WebScriptActivity;

/**
 * 会员特权
 */
public class VipPrivilegeActivity extends WebScriptActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the address is already on the intent when the base class
		// starts.
		getIntent().putExtra(PUSH_URL, HttpAllUrl.HELP_CENTER_VIP);
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.header_title)).setText(R.string.huiyuantequan_mine);
	}
}
