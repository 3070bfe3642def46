/*
 * Shows a list of shops fetched in one network request, and opens the goods screen for the shop
 * that is tapped. onCreate builds the header and the list, shows a loading dialog and sends the
 * request. The success callback parses the JSON reply with Gson, stores the shop list in mShops
 * and posts INIT_VIEW so that mHandler attaches the adapter. Each row carries its shop under
 * R.id.data_tag, and the shared click listener reads it to put the shop's id and name into the
 * intent for DoubleCreditGoods.
 */
package com.galmerex.activity.home;

import android.app.Activity;
import android.content.Context;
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
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.DoubleCreditRequest;
import com.galmerex.network.model.home.DoubleCreditResponse;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.List;

public class DoubleCreditBrands extends BaseActivity
{
	/**
	 * Message code that mHandler answers by attaching the adapter. It is sent only after mShops
	 * has been assigned.
	 */
	private static final int INIT_VIEW = 0x3001;
	private ListView lv;
	/**
	 * Stays null until onRequestSuccess assigns it. initView runs only through INIT_VIEW, which is
	 * sent after that assignment.
	 */
	private List<DoubleCreditResponse.ShipList.Shop> mShops;

	private LoadingDialog mPDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.double_credit_brand);
		findView();
		mPDialog = new LoadingDialog(this);
		mPDialog.show();
		initData();

		// Fallback that closes the dialog after 4000 ms if nothing else has. onRequestFail only
		// logs, so after a failed request this timer is what hides the dialog.
		mHandler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				if (mPDialog.isShowing())
				{
					mPDialog.dismiss();
				}

			}
		}, 4000);

	}

	@Override
	protected Activity getSelfActivity()
	{
		return this;
	}

	private void findView()
	{
		TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText(getResources().getString(R.string.shuangjifen_home_frag));
		
		findViewById(R.id.header_back_icon).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();				
			}
		});
		
		lv = (ListView) findViewById(R.id.lv_double_credit);
	}

	private void initData()
	{
		// The reply arrives in rCallback. Nothing is shown on screen until its success path runs.
		RequestManager.execute(new RequestEE(new DoubleCreditRequest(), rCallback));
	}

	private void initView()
	{
		// The adapter holds the same list reference that the reply produced, and the list is not
		// copied.
		lv.setAdapter(new DoubleCreditAdapter(this, mShops));
	}

	/**
	 * Created with no looper argument while the activity is being built, so handleMessage runs on
	 * the thread that constructed the activity.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == INIT_VIEW)
			{
				initView();
			}
		}
	};

	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback()
	{

		@Override
		public void onRequestSuccess(String retMsg)
		{
			Gson gson = new Gson();
			DoubleCreditResponse dcResponse = gson.fromJson(retMsg, DoubleCreditResponse.class);
			// The reply's msg must decode as ShipList.
			mShops = dcResponse.getMsg().getShop_list();

			mPDialog.dismiss();

			// The adapter is set through mHandler, so the ListView is touched on the handler's
			// thread rather than on whatever thread delivers the callback.
			mHandler.sendEmptyMessage(INIT_VIEW);
		}

		@Override
		public void onRequestFail(String retMsg)
		{
			DebugLog.d("DebugLog", "DoubleCreditBrands: retMsg = " + retMsg);
		}
	};

	private class DoubleCreditAdapter extends BaseAdapter
	{
		private List<DoubleCreditResponse.ShipList.Shop> mDatas;
		private Context mContext;

		public DoubleCreditAdapter(Context context, List<DoubleCreditResponse.ShipList.Shop> datas)
		{
			this.mContext = context;
			this.mDatas = datas;
		}

		@Override
		public int getCount()
		{
			// Assumes a non-null list. An empty shop list simply shows no rows.
			return mDatas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// A fresh row inflates its views once and keeps them in a ViewHolder tag. A recycled
			// row reuses that holder instead of looking the views up again.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.double_credit_brand_item, parent, false);

				holder.tvName = (TextView) convertView.findViewById(R.id.tv_double_credit_item_name);
				holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_double_credit_item_logo);
				holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_double_credit_item_pic);

				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			DoubleCreditResponse.ShipList.Shop shop = mDatas.get(position);
			holder.tvName.setText(shop.getName());

			// The logo and the picture are each fetched asynchronously with their own listener. A
			// failed load is ignored, so the ImageView keeps whatever it showed before.
			ImageManager.getInstance(mContext).downloadImageAsync(mContext, shop.getIcon(), holder.ivLogo, new ImageManager.ImageLoaderListener()
			{

				@Override
				public void onImageLoaded(Bitmap bm, ImageView imageView, String url)
				{
					imageView.setImageBitmap(bm);

				}

				@Override
				public void onImageLoadedFail(ImageView imageView, String url)
				{
				}
			});

			ImageManager.getInstance(mContext).downloadImageAsync(mContext, shop.getImage(), holder.ivPic, new ImageManager.ImageLoaderListener()
			{

				@Override
				public void onImageLoaded(Bitmap bm, ImageView imageView, String url)
				{
					imageView.setImageBitmap(bm);
				}

				@Override
				public void onImageLoadedFail(ImageView imageView, String url)
				{
				}
			});
			// The shop is stored under a keyed tag, so it sits beside the unkeyed ViewHolder tag
			// without replacing it. mOnClickListener reads it back.
			convertView.setTag(R.id.data_tag, shop);
			convertView.setOnClickListener(mOnClickListener);

			return convertView;
		}

		final class ViewHolder
		{
			TextView tvName; // Shop 名字
			ImageView ivLogo; // logo
			ImageView ivPic; // pic
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Reads the shop that getView stored on the tapped row. The shop's id and name become
			// the extras under the keys that DoubleCreditGoods defines.
			DoubleCreditResponse.ShipList.Shop shop = (DoubleCreditResponse.ShipList.Shop) v.getTag(R.id.data_tag);
			Intent intent = new Intent(DoubleCreditBrands.this, DoubleCreditGoods.class);
			intent.putExtra(DoubleCreditGoods.BRAND_ID, shop.getId());
			intent.putExtra(DoubleCreditGoods.BRAND_NAME, shop.getName());
			startActivity(intent);
		}
	};
}
