/*
 * Shows two invoice-type radio buttons, where a checked button gets the rb_check image on its left
 * and an unchecked one loses it. The header back icon closes the screen. One Drawable instance is
 * shared by both buttons.
 */
package com.galmerex.activity.cart;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;

public class SetInvoiceContentActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	private Drawable drawable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_invoice_content);
		
		RadioButton rbInvoiceType1 = (RadioButton) findViewById(R.id.rb_invoice_type_1);
		RadioButton rbInvoiceType2 = (RadioButton) findViewById(R.id.rb_invoice_type_2);
		drawable = getResources().getDrawable(R.mipmap.rb_check);
		// setCompoundDrawables draws a Drawable using its own bounds, so the bounds are set to the
		// intrinsic size first. Without this the image would have empty bounds and would not
		// appear.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		rbInvoiceType1.setOnCheckedChangeListener(this);
		rbInvoiceType2.setOnCheckedChangeListener(this);
		findViewById(R.id.header_back_icon).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			buttonView.setCompoundDrawables(drawable, null, null, null);
		}else{
			buttonView.setCompoundDrawables(null, null, null, null);
		}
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
}
