/*
 * Builds an m-site address for a store page or the best-match page, puts it on the intent as
 * PUSH_URL before the base web view activity starts, and then sets the header title.
 */
package com.galmerex.activity.o2o.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.request.CJWRequest;

/**
 * m 站上门店的网页（best_match 为 true 时为最佳搭配的网页）；从O店进入（oshop 为 true）时地址带上O店编号和 token
 */
public class WebScriptActivity extends com.galmerex.xgpush.WebScriptActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent in = getIntent();
		boolean bestMatch = in.getBooleanExtra("best_match", false);
		// Example: shop_id "12" gives HOST_URL + "/o2o/store/12.html"; when best_match is true,
		// shop_id is ignored.
		String url = CJWRequest.HOST_URL + (bestMatch ? "/o2o/collocation.html"
				: "/o2o/store/" + in.getStringExtra("shop_id") + ".html");
		if (in.getBooleanExtra("oshop", false)) {
			// Appended to either page, along with the current login token.
			url += "?oshop_id=" + in.getStringExtra("oshop_id") + "&token=" + LoginStatus.getToken();
		}
		in.putExtra(PUSH_URL, url);
		super.onCreate(savedInstanceState);
		// On the best-match page the fixed title wins; otherwise the "title" extra is used,
		// falling back to the store title when it is missing.
		String title = bestMatch ? getString(R.string.zuijiadapei_o2o) : in.getStringExtra("title");
		((TextView) findViewById(R.id.header_title)).setText(title != null ? title : getString(R.string.mendian_o2o));
	}
}
