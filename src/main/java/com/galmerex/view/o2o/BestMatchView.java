/*
 * Shows a grid of product cells, each with an image, name, price and optional discount, plus a
 * more link. initData swaps in the list the adapter reads and notifies it. getView fills recycled
 * cells through a ViewHolder and stores each item on its cell, so the shared click listener can
 * open the product detail screen with that item's product id. The image height is computed once at
 * construction: a third of the screen width after subtracting two ten_dp and two six_dp
 * dimensions.
 */
package com.galmerex.view.o2o;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.o2o.javascript.WebScriptActivity;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.o2o.O2ONewResponse;
import com.galmerex.view.common.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最搭组合的自定义View
 * 
 */
public class BestMatchView extends FrameLayout {

	private MyGridView mMyGridView;
	/**
	 * Pixel height given to each cell image. initItemWidth sets it before the adapter builds any
	 * cell.
	 */
	private int mItemHeight;
	/**
	 * The adapter reads this field directly. After initData it is the caller's own list object.
	 */
	private List<O2ONewResponse.O2ONews.O2ONew> mDataItems = new ArrayList<>();
	private MyGridViewAdapter myGridViewAdapter;
	private Context mContext;

	public BestMatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		mContext = context;
		initItemWidth();
		View view = LayoutInflater.from(context)
				.inflate(R.layout.best_match_view, this, true);

		mMyGridView = (MyGridView) view.findViewById(R.id.best_match_gridview);
		mMyGridView.setFocusable(false);
		// Field initializers, including both click listeners, run after super() and before
		// initViews, so listener is already assigned here.
		view.findViewById(R.id.more_product).setOnClickListener(listener);
		myGridViewAdapter = new MyGridViewAdapter();
		mMyGridView.setAdapter(myGridViewAdapter);
	}

	public void initData(List<O2ONewResponse.O2ONews.O2ONew> bestItems) {
		// A different list replaces the old one only after the old list object has been emptied,
		// so a list passed to an earlier call gets cleared. Passing the same list again keeps its
		// contents. bestItems must not be null, since getCount calls size on it.
		if (mDataItems != null && mDataItems != bestItems) {
			mDataItems.clear();
		}
		mDataItems = bestItems;
		myGridViewAdapter.notifyDataSetChanged();
	}

	private class MyGridViewAdapter extends BaseAdapter {

		public MyGridViewAdapter() {
		}

		@Override
		public int getCount() {
			return mDataItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.display_item_view, parent, false);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				// The height is set only when a cell is first inflated; recycled cells keep it.
				viewHolder.iv.getLayoutParams().height = mItemHeight;

				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tvNewPrice = (TextView) convertView
						.findViewById(R.id.tv_new_price);
				viewHolder.tvDiscount = (TextView) convertView
						.findViewById(R.id.tv_discount);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			O2ONewResponse.O2ONews.O2ONew dataItem = mDataItems.get(position);

			viewHolder.tvNewPrice.setText("\uffe5" + dataItem.getPrice());
			String discount = dataItem.getDiscount();
			// A discount that parses below 10 is shown with the 折 suffix, so "8.5" shows as 8.5折.
			// A value of 10 or more hides the label. A null or non-numeric discount makes
			// parseFloat throw.
			if (Float.parseFloat(discount) < 10f) {
				viewHolder.tvDiscount.setVisibility(VISIBLE);
				viewHolder.tvDiscount.setText(dataItem.getDiscount() + "折");
			} else {
				viewHolder.tvDiscount.setVisibility(GONE);
			}
			viewHolder.tvName.setText(dataItem.getName());
			ImageManager.getInstance(mContext).downloadImageAsync(
					dataItem.getPic(), viewHolder.iv);
			// The item goes under data_tag because the plain tag already holds the ViewHolder;
			// mOnClickListener reads it back.
			convertView.setTag(R.id.data_tag, dataItem);
			convertView.setOnClickListener(mOnClickListener);
			return convertView;
		}

		class ViewHolder {
			ImageView iv;
			TextView tvName;
			TextView tvNewPrice;
			TextView tvDiscount;
		}
	}

	/**
	 * 初始化Item(图片)宽高
	 */
	private void initItemWidth() {
		Resources res = getResources();
		DisplayMetrics outMetrics = res.getDisplayMetrics();
		int width = outMetrics.widthPixels;
		float tenDp = res.getDimension(R.dimen.ten_dp);
		float sixDp = res.getDimension(R.dimen.six_dp);
		// The cast applies to the float difference before the integer division. For example, with
		// a 1080-pixel-wide screen, ten_dp at 30 px and six_dp at 18 px: 1080 - 60 - 36 = 984, and
		// 984 / 3 = 328.
		mItemHeight = (int) (width - 2 * tenDp - 2 * sixDp) / 3;
	}

	/**
	 * Opens WebScriptActivity with the best_match flag set when the more button is tapped.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					WebScriptActivity.class);
			intent.putExtra("best_match", true);
			mContext.startActivity(intent);
		}
	};
	 /**
	  * Opens the product detail screen for the item stored under data_tag on the tapped cell.
	  */
	 private OnClickListener mOnClickListener = new OnClickListener() {
		 
         @Override
         public void onClick(View v) {
        	 O2ONewResponse.O2ONews.O2ONew dataItem = (O2ONewResponse.O2ONews.O2ONew) v.getTag(R.id.data_tag);
        	 Intent in = new Intent(mContext,GoodDetailActivity.class);
        	 in.putExtra("good_detail_pid",dataItem.getProduct_id()); 
        	 mContext.startActivity(in);
         }
     };
}
