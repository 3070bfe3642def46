/*
 * Lists the brands of one category, whose id and display name arrive as intent extras. onCreate
 * sends the brand request and shows a progress dialog. Either request callback assigns mCatList,
 * an empty list on failure, and posts INIT_VIEW. The handler then dismisses the dialog and builds
 * the header and the list, whose adapter reads mCatList. Tapping a row opens BrandListActivity for
 * the brand stored on that row.
 */
package com.galmerex.activity.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.launch.BaseActivity;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.SeeAroundBrandRequest;
import com.galmerex.network.model.home.SeeAroundBrandResponse;
import com.galmerex.network.model.home.SeeAroundBrandResponse.BrandList.Brand;
import com.galmerex.receiver.HomeKeyReceiver;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SeeAroundActivity extends BaseActivity {

	/**
	 * Intent extra keys under which the caller puts the category id and its display name.
	 */
	public static final String CATE_ID = "cate_id";
	public static final String CATE_NAME = "cate_name";
	/**
	 * Assigned by either request callback before INIT_VIEW is posted; the adapter reads it, so
	 * initView must not run before it is assigned.
	 */
	protected List<Brand> mCatList;
	private ProgressDialog mPDialog;

	private String mCid;
	private ListView lv;
	private static final int INIT_VIEW = 0x3001;
	private Activity mActivity;
	private HomeKeyReceiver mReceiver;
	private String mCateName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.double_credit_brand);
		mActivity = this;
		mPDialog = new ProgressDialog(this);
		Intent in = getIntent();
		mCid = in.getStringExtra(CATE_ID);
		mCateName = in.getStringExtra(CATE_NAME);
		// This back control works while loading; the header back icon set in initView only
		// responds once data has arrived.
		findViewById(R.id.header_back_icon).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});
		// 准备绘制页面
		initData();
		// 等待绘制页面
		mPDialog.show();
	}

	@Override
	protected Activity getSelfActivity() {
		return SeeAroundActivity.this;
	}

	private void initData() {
		RequestManager.execute(new com.galmerex.network.manager.RequestEE(
				new SeeAroundBrandRequest(mCid), rCallback));
	}

	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {
		@Override
		public void onRequestFail(String retMsg) {
			// A failure yields an empty list, so the page still builds with zero rows and the
			// progress dialog is dismissed.
			mCatList = new ArrayList<Brand>();
			mHandler.sendEmptyMessage(INIT_VIEW);
		}

		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			SeeAroundBrandResponse dcResponse = gson.fromJson(retMsg,SeeAroundBrandResponse.class);
			mCatList = dcResponse.getMsg().getBrand_list();
			mHandler.sendEmptyMessage(INIT_VIEW);
		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismisses the progress dialog shown in onCreate and builds the page once the brand
			// list is known.
			if (msg.what == INIT_VIEW) {
				mPDialog.dismiss();
				initView();
			}
		}
	};

	private void initView() {
		// header 部分
		TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText(mCateName);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_header_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 列表展示区
		lv = (ListView) findViewById(R.id.lv_double_credit);
		// Rows are separated by a divider twelve_dp high over the see_around_divider background.
		int dividerHeight = (int) getResources().getDimension(R.dimen.twelve_dp);
		lv.setDividerHeight(dividerHeight);
		lv.setBackgroundResource(R.color.see_around_divider);
		lv.setAdapter(new SeeAroundAdapter());
	}

	private class SeeAroundAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCatList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCatList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.see_around_second, parent, false);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.desc);
				holder.ivSeeIcon = (ImageView) convertView
						.findViewById(R.id.see_icon);
				holder.ivSeePic = (ImageView) convertView
						.findViewById(R.id.see_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Brand cate = mCatList.get(position);
			holder.tvDesc.setText(cate.getDes());
			// Each bound row starts two async downloads, one for the icon and one for the picture;
			// the listener sets the bitmap on the ImageView the loader passes back and leaves it
			// unchanged on failure.
			ImageManager.getInstance(mActivity).downloadImageAsync(mActivity,
					cate.getIcon(), holder.ivSeeIcon,
					new ImageManager.ImageLoaderListener() {
						@Override
						public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
									imageView.setImageBitmap(bm);
						}

						@Override
						public void onImageLoadedFail(ImageView imageView, String url) {
						}
					});
			ImageManager.getInstance(mActivity).downloadImageAsync(mActivity,
					cate.getPic(), holder.ivSeePic,
					new ImageManager.ImageLoaderListener() {
						@Override
						public void onImageLoaded(Bitmap bm, ImageView iv, String url) {
									iv.setImageBitmap(bm);
						}

						@Override
						public void onImageLoadedFail(ImageView imageView, String url) {
						}
					});
			// The brand is stored on the row, and one shared listener reads it back on tap.
			convertView.setTag(R.id.data_tag, cate);
			convertView.setOnClickListener(mOnClickListener);
			return convertView;
		}

		final class ViewHolder {
			TextView tvDesc;
			ImageView ivSeeIcon;
			ImageView ivSeePic;
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Brand brand = (Brand) v.getTag(R.id.data_tag);
			Intent intent = new Intent(SeeAroundActivity.this,
					BrandListActivity.class);
			// Passes the brand id, its category id and its picture URL to BrandListActivity.
			intent.putExtra("brand_id", brand.getBrand_id());
			intent.putExtra("category_id",
					brand.getCategory_id());
			intent.putExtra("img_pic", brand.getPic());
			startActivity(intent);
		}
	};

}
