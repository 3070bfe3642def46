/*
 * Serves as the help menu: initView registers this activity as the click listener on ten menu
 * entries and on the header back icon, and onClick maps the clicked view's id to an explicit
 * Intent for the matching page activity. The back icon instead finishes the menu. Each page is a
 * separate activity started on top of this one, so its back action returns here.
 */
package com.galmerex.activity.mine.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;

/**
 * 帮助中心
 *
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Each entry registered here needs a matching case in onClick; a view registered without
		// one is clicked to no effect, since the switch has no default.
		findViewById(R.id.tv_help_center_shop).setOnClickListener(this);
		findViewById(R.id.tv_help_center_payment).setOnClickListener(this);
		findViewById(R.id.tv_help_center_invoice).setOnClickListener(this);
		findViewById(R.id.tv_help_center_dispatch).setOnClickListener(this);
		findViewById(R.id.tv_help_center_credit).setOnClickListener(this);
		findViewById(R.id.tv_help_center_generalize).setOnClickListener(this);
		findViewById(R.id.tv_help_center_after_sale).setOnClickListener(this);
		findViewById(R.id.tv_help_center_refund).setOnClickListener(this);
		findViewById(R.id.tv_help_center_contact_us).setOnClickListener(this);
		findViewById(R.id.tv_help_center_about_us).setOnClickListener(this);
		findViewById(R.id.header_back_icon).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText(getResources().getString(R.string.bangzhuzhong_mine));
	}
	
	@Override
	public void onClick(View v) {
		// Built on every click; the back-icon case leaves it unused, while each of the ten entry
		// cases gives it a target class before starting it.
		Intent intent = new Intent();
		// Dispatches on the id of the clicked view, so this one listener serves all eleven
		// registered views.
		switch (v.getId()) {
		case R.id.header_back_icon:
			// Closes the menu itself rather than starting a page.
			finish();
			break;
		case R.id.tv_help_center_shop:
			intent.setClass(this, HelpCenterShop.class);
			startActivity(intent);
			break;
		case R.id.tv_help_center_payment:
			intent.setClass(this, HelpCenterPayment.class);
			startActivity(intent);
			break;	
		case R.id.tv_help_center_invoice:
			intent.setClass(this, HelpCenterInvoice.class);
			startActivity(intent);
			break;	
		case R.id.tv_help_center_dispatch:
			intent.setClass(this, HelpCenterDispatch.class);
			startActivity(intent);
			break;	
		case R.id.tv_help_center_credit:
			intent.setClass(this, HelpCenterCredit.class);
			startActivity(intent);
			break;	
		case R.id.tv_help_center_generalize:
			intent.setClass(this, HelpCenterGeneralize.class);
			startActivity(intent);
			break;	
		case R.id.tv_help_center_after_sale:
			intent.setClass(this, HelpCenterAfterSale.class);
			startActivity(intent);
			break;	
		case R.id.tv_help_center_refund:
			intent.setClass(this, HelpCenterRefund.class);
			startActivity(intent);
			break;	
		case R.id.tv_help_center_contact_us:
			intent.setClass(this, HelpCenterContactUs.class);
			startActivity(intent);
			break;	
		case R.id.tv_help_center_about_us:
			intent.setClass(this, HelpCenterAboutUs.class);
			startActivity(intent);
			break;	
	}
}
}
