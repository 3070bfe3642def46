/*
 * A Dialog shown with the caller's theme whose content view is inflated from the
 * delivery_address_dialog layout inside the constructor, so its views exist before show is called.
 */
package com.galmerex.v1.dialog;

import android.app.Dialog;
import android.content.Context;

import com.galmerex.R;

/**
 * 删除确认对话框，有关闭(iv_close)、确认(tv_confirm)、取消(tv_cancel)三个控件，
 * 它们的动作由调用方在 show 之后设置。
 */
public class DeliveryAddressDialog extends Dialog {

	public DeliveryAddressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.delivery_address_dialog);
	}
}
