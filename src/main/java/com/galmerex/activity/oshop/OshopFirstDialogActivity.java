/*
 * A small dialog-style screen with two image buttons. The add button closes this screen and opens
 * the add-shop screen with IS_ADD_SHOP set to true. The close button only finishes.
 */
package com.galmerex.activity.oshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;

public class OshopFirstDialogActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mBtnAdd;
	private ImageView mBtnClose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oshop_first_dialog);
		
		initView();
	}
	
	private void initView(){
		mBtnAdd = (ImageView) findViewById(R.id.btnOShopFirstDialogAdd);
		mBtnClose = (ImageView) findViewById(R.id.btnOShopFirstDialogClose);
		
		mBtnAdd.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnOShopFirstDialogAdd:
			intent.setClass(this, OshopAddShopActivity.class);
			intent.putExtra("IS_ADD_SHOP", true);
			// finish() only marks this screen to close and does not stop the method, so the
			// startActivity call below still runs and the add-shop screen replaces this one.
			finish();
			// only the add button opens another screen
			startActivity(intent);
			break;
		case R.id.btnOShopFirstDialogClose:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	
}
