/*
 * Fills three fixed product slots from a list of items; each slot has a square image, a name, a
 * price and an optional discount. initView looks up the slot views through parallel id arrays, so
 * index i of every view array belongs to the same slot, and sizes each image from the screen
 * width. initData writes each item into the slot with the same index and tags the image with the
 * item. The shared click listener reads that tag to open the product detail screen, and the more
 * link opens a featured list.
 */
package com.galmerex.view.o2o;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.home.FeaturedActivity;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.o2o.O2ONewResponse;

import java.util.List;

/**
 * 新品上市的自定义View
 * 
 */
public class NewProView extends FrameLayout {

	private Context mContext;
	/**
	 * These four id arrays and the four view arrays are parallel and hold three entries each.
	 * Adding a slot means extending all eight arrays and the loop bound in initView.
	 */
	private int[] mPicIds = { R.id.new_pro_pic1, R.id.new_pro_pic2,
			R.id.new_pro_pic3 };
	private int[] mNewProNames = { R.id.new_pro_name1, R.id.new_pro_name2,
			R.id.new_pro_name3 };
	private int[] mNewPriIds = { R.id.new_price_1, R.id.new_price_2,
			R.id.new_price_3 };
	private int[] mDis = { R.id.old_price_1, R.id.old_price_2, R.id.old_price_3 };
	private ImageView[] mIvPic = new ImageView[3];
	private TextView[] mTvNames = new TextView[3];
	private TextView[] mTvNewPri = new TextView[3];
	private TextView[] mTvDiscount = new TextView[3];
	/**
	 * Used as both width and height, so each image is square.
	 */
	private int mItemWidth;

	public NewProView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Uses only resources, so it can run before mContext is assigned.
		initItemWidth();
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.new_pro_view,
				this, true);
		for (int i = 0; i < 3; i++) {
			mIvPic[i] = (ImageView) view.findViewById(mPicIds[i]);
			mIvPic[i].getLayoutParams().width = mItemWidth;
			mIvPic[i].getLayoutParams().height = mItemWidth;
			mTvNames[i] = (TextView) view.findViewById(mNewProNames[i]);
			mTvNewPri[i] = (TextView) view.findViewById(mNewPriIds[i]);
			mTvDiscount[i] = (TextView) view.findViewById(mDis[i]);
		}
		view.findViewById(R.id.more_product).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								FeaturedActivity.class);
						intent.putExtra("more_new_pro", true);
						mContext.startActivity(intent);
					}
				});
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
		// The float difference is cast before the integer division. For example, a 720-pixel width
		// with 20 px and 12 px dimensions gives (720 - 40 - 24) / 3 = 218 as the image side.
		mItemWidth = (int) (width - 2 * tenDp - 2 * sixDp) / 3;
	}

	public void initData(List<O2ONewResponse.O2ONews.O2ONew> o2ONew) {
		// Items map to slots by index, so the list may hold at most three; a fourth would index
		// past the view arrays. With fewer items, the remaining slots are left as they were.
		int size = o2ONew.size();
		for (int i = 0; i < size; i++) {
			O2ONewResponse.O2ONews.O2ONew item = o2ONew.get(i);
			mTvNewPri[i].setText("\uffe5" + item.getPrice());
			String discount = item.getDiscount();
			// A discount below 10 is shown with the 折 suffix, and 10 or more hides the label. The
			// string must parse as a float.
			if (Float.parseFloat(discount) < 10f) {
				mTvDiscount[i].setVisibility(VISIBLE);
				mTvDiscount[i].setText(item.getDiscount() + "折");
			} else {
				mTvDiscount[i].setVisibility(GONE);
			}

			mTvNames[i].setText(item.getName());
			// Only filled slots are set visible here; slots beyond the list size are untouched.
			mIvPic[i].setVisibility(VISIBLE);
			ImageManager.getInstance(mContext).downloadImageAsync(
					item.getPic(), mIvPic[i]);
			// The item itself is the image's tag; mOnClickListener casts it back to read the
			// product id.
			mIvPic[i].setTag(item);
			mIvPic[i].setOnClickListener(mOnClickListener);
		}
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in = new Intent(mContext, GoodDetailActivity.class);
			in.putExtra("good_detail_pid",
					((O2ONewResponse.O2ONews.O2ONew) v.getTag()).getProduct_id());
			mContext.startActivity(in);
		}
	};
}
