/*
 * Inflates the supplier item layout with this frame as layout parent, without attaching it. It
 * keeps the supplier-name label and the MyListView found in it, along with the given context;
 * initData takes no arguments and has an empty body.
 */
package com.galmerex.view.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.view.common.MyListView;

public class OrderDetailItemView extends FrameLayout {
	private TextView mSuppName;
	private MyListView mListView;
	private Context mContext;

	public OrderDetailItemView(Context context) {
		super(context);
		this.mContext = context;
		initViews(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.order_detail_supp_item_layout, this, false);
		mSuppName = (TextView) view.findViewById(R.id.supplier_name);
		mListView = (MyListView) view.findViewById(R.id.listview);
	}
	
	public void initData() {
	}
}
