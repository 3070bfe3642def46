/*
 * Lists a brand's products page by page, with a sort bar and a switch between list and grid
 * layouts. The brand id and name come from the starting intent. initData requests page mCurPage
 * with the current order mOt and image size, and the success callback appends the reply's items to
 * mShopList and posts INIT_VIEW, which refreshes both adapters because they read the same list.
 * Scrolling to the last item loads the next page while pages remain. Changing the sort or the
 * layout clears the list and starts again at page 1. Tapping an item opens GoodDetailActivity.
 */
package com.galmerex.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.launch.BaseActivity;
import com.galmerex.common.OrderString;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.LatestRequests;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.GetProductByBrandRequest;
import com.galmerex.network.model.home.GetProductByBrandResponse;
import com.galmerex.receiver.HomeKeyReceiver;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DoubleCreditGoods extends BaseActivity implements View.OnClickListener
{
	/**
	 * Intent extra keys that onCreate reads. DoubleCreditBrands writes them when it opens this
	 * screen.
	 */
	public static final String BRAND_ID = "brand_id";
	public static final String BRAND_NAME = "brand_name";

	/**
	 * Message code that makes mHandler refresh both adapters after a page has arrived.
	 */
	private final int INIT_VIEW = 0x3002;
	/**
	 * Sent as the page size of each request.
	 */
	private final int PAGE_SIZE = 10;

	private LoadingDialog mPDialog;
	private Activity mAct;
	private int mCurPage = 1;
	private View mSortPrice;
	/**
	 * Sent with every request. It starts at 3, the layout toggle sets 1 when the grid is shown and
	 * sets 3 again when the list is shown.
	 */
	private int mImageSize = 3;

	/**
	 * Sort labels in this order: composite, new, price text, sell. showColor walks all four, and
	 * index 2 is colored through the clickable sort_price container.
	 */
	private TextView mTvs[] = new TextView[4];

	private String mBrandId; // 品牌ID
	private String mBrandName; // 品牌名字

	/**
	 * Null means the composite (default) order. The sell, price and new buttons each cycle between
	 * a pair of values.
	 */
	private OrderString.OrderType mOt;
	private ImageView mIvArrow;

	private GridView mGridView;
	private ListView mListView;

	private HomeKeyReceiver mReceiver;

	// 品牌下商品
	private CategoryGridAdapter mGrAdapter;
	private CategoryListAdapter mClAdapter;
	protected List<GetProductByBrandResponse.ShopList.Shop> mShopList = new ArrayList<GetProductByBrandResponse.ShopList.Shop>();

	private ImageManager mImageManager;

	/**
	 * Latest scroll state. Both adapters hand it to ImageManager before every image download.
	 */
	private ImageManager.ABSViewStatus mAbsListViewState;
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener()
	{

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
		{
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState)
		{
			// Loads the next page when a scroll comes to rest with the last item visible. For
			// example, with 10 items and getLastVisiblePosition() at 9, loadMode runs.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1)
			{
				// 滚动停在最后一项时加载下一页
				DebugLog.d("DebugLog", "GroupPurchaseActivity:initView loadMode");
				loadMode();
			}
			switch (scrollState)
			{
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mAbsListViewState = ImageManager.ABSViewStatus.FLYING;
				break;
			// Idle after a fling refreshes the adapters once. Idle after a touch scroll only
			// records the state.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 停止滚动

				if (mAbsListViewState == ImageManager.ABSViewStatus.FLYING)
				{
					// 如果在Fling的情况下停止了滚动,那么才去更新界面显示,以免刷新过于频繁
					showContents();
				}

				mAbsListViewState = ImageManager.ABSViewStatus.IDLE;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAbsListViewState = ImageManager.ABSViewStatus.TOUCH_MODE;
				break;
			}
		}
	};

	/**
	 * Both adapters read mShopList, so both are notified, including the one whose view is hidden.
	 */
	private void showContents()
	{
		mGrAdapter.notifyDataSetChanged();
		mClAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list);
		mImageManager = ImageManager.getInstance(null);
		mAct = this;

		Intent intent = getIntent();
		mBrandId = intent.getStringExtra(BRAND_ID);
		mBrandName = intent.getStringExtra(BRAND_NAME);

		// initView must run before requestData, because requestData shows mPDialog and initView is
		// where that dialog is created.
		initView();
		requestData();
		mReceiver = new HomeKeyReceiver(this);
		mReceiver.registerReciever();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Balances the registerReciever call made in onCreate.
		mReceiver.unregisterReceiver();
	}

	@Override
	protected Activity getSelfActivity()
	{
		return this;
	}

	private void requestData()
	{
		mPDialog.show();
		initData();

		// Closes the loading dialog after 4000 ms if no reply or failure has closed it already.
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

	/**
	 * Runs on the thread that built the activity. INIT_VIEW is the only message it acts on.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == INIT_VIEW)
			{
				showContents();
			}
		}
	};

	private RequestEE.RequestCallback mRCallback = new RequestEE.RequestCallback()
	{
		@Override
		public void onRequestSuccess(String retMsg)
		{
			mPDialog.dismiss();
			Gson gson = new Gson();
			GetProductByBrandResponse mGpbbResponse = gson.fromJson(retMsg, GetProductByBrandResponse.class);

			// A null shop_list would throw in the loop below.
			List<GetProductByBrandResponse.ShopList.Shop> shopList = mGpbbResponse.getMsg().getShop_list();
			// Replaced by every reply, including later pages. loadMode compares mCurPage against
			// this value.
			mTotalPage = mGpbbResponse.getMsg().getTotalPage();

			// 一次最多获取10个

			// The page is added on the main thread, where the list reads it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < shopList.size(); i++)
					{
						mShopList.add(shopList.get(i));
					}
				}
			});

			DebugLog.d("DebugLog", "DoubleCreditGoods:onRequestSuccess size : " + mShopList.size());

			// Queued after the runnable above on the same handler, so the appended page is already
			// in mShopList when the adapters refresh.
			mHandler.sendEmptyMessage(INIT_VIEW);

		}

		@Override
		public void onRequestFail(String retMsg)
		{
			// For example, the request for page 2 leaves mCurPage at 3. A failure brings it back
			// to 2, so the next scroll to the end asks for page 2 again.
			mCurPage--;
			mPDialog.dismiss();
			DebugLog.d("DebugLog", "DoubleCreditGoods: retMsg" + retMsg);
		}
	};

	/**
	 * Every callback passes through guard before it reaches mRCallback. restart is called whenever
	 * page 1 is requested, that is, on first load, a sort change or a layout switch.
	 */
	private final LatestRequests mLatestRequests = new LatestRequests();

	private void initData()
	{
		// Page 1 marks a fresh listing, so the request tracking is restarted before the first page
		// is sent.
		if (mCurPage == 1)
		{
			mLatestRequests.restart();
		}
		RequestManager.execute(new RequestEE(new GetProductByBrandRequest(mBrandId, mCurPage, PAGE_SIZE, mImageSize, mOt), mLatestRequests.guard(mRCallback)));
		// mCurPage is incremented as soon as the request is sent, not when the reply arrives, so
		// it always points at the next page to ask for; a failed request steps it back.
		mCurPage++;
	}

	private void initView()
	{
		// The loading dialog that requestData and every sort or layout change show. It is closed
		// by the success or failure callback, or by the 4000 ms timer.
		mPDialog = new LoadingDialog(this);
		findViewById(R.id.iv_goods_list_grid).setOnClickListener(this);

		TextView tvTitle = (TextView) findViewById(R.id.tv_goods_header_title);
		tvTitle.setText(mBrandName);
		findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// Each sort view gets this activity as its click listener, and onClick tells them apart by
		// view id.
		mTvs[0] = (TextView) findViewById(R.id.sort_composite);
		mTvs[0].setOnClickListener(this);
		mTvs[1] = (TextView) findViewById(R.id.sort_new);
		mTvs[1].setOnClickListener(this);
		// The clickable price control is the container. mTvs[2] is only its label, so clicks
		// arrive with id sort_price.
		mSortPrice = findViewById(R.id.sort_price);
		mSortPrice.setOnClickListener(this);
		mTvs[2] = (TextView) findViewById(R.id.text_price);
		mIvArrow = (ImageView) findViewById(R.id.ic_arrow_price);
		mTvs[3] = (TextView) findViewById(R.id.sort_sell);
		mTvs[3].setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.category_list);
		mListView.setOnItemClickListener(mGridViewListener);
		mClAdapter = new CategoryListAdapter();
		mListView.setAdapter(mClAdapter);
		mListView.setOnScrollListener(mOnScrollListener);

		mGridView = (GridView) findViewById(R.id.category_grid);
		mGridView.setOnItemClickListener(mGridViewListener);
		mGrAdapter = new CategoryGridAdapter();
		mGridView.setAdapter(mGrAdapter);
		mGridView.setOnScrollListener(mOnScrollListener);
	}

	/**
	 * Loads the next page while pages remain; mTotalPage is the page count of the last reply, 1
	 * before the first one.
	 */
	protected void loadMode()
	{
		// Example: a reply with totalPage 3 after page 1 leaves mCurPage at 2. Pages 2 and 3 load
		// on later scrolls, then mCurPage 4 stops further requests.
		if (mCurPage <= mTotalPage)
		{
			initData();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.sort_composite: // 综合排序
			// Already in the default order, so tapping again changes nothing and sends no request.
			if (mOt == null)
			{
				break;
			}
			mTvs[0].setTextColor(getResources().getColor(R.color.text_red));
			showColor(R.id.sort_composite);
			mPDialog.show();
			mOt = null;
			mCurPage = 1;
			mShopList.clear();
			initData();
			break;
		case R.id.sort_sell:// 热销
			// Switches between HOT_SELL and _HOST_SELL on repeat taps. Coming from any other
			// order, it always starts at HOT_SELL.
			if (mOt == OrderString.OrderType.HOT_SELL || mOt == OrderString.OrderType._HOST_SELL)
			{
				if (mOt == OrderString.OrderType.HOT_SELL)
				{
					mOt = OrderString.OrderType._HOST_SELL;
				} else
				{
					mOt = OrderString.OrderType.HOT_SELL;
				}
			} else
			{
				mOt = OrderString.OrderType.HOT_SELL;
			}
			mTvs[3].setTextColor(getResources().getColor(R.color.text_red));
			showColor(R.id.sort_sell);
			mPDialog.show();

			mCurPage = 1;
			mShopList.clear();
			initData();
			break;
		case R.id.sort_price: // 价格升降序
			// Switches between PRICE (up arrow) and _PRICE (down arrow) on repeat taps. Coming
			// from any other order, it starts at PRICE with the up arrow.
			if (mOt == OrderString.OrderType.PRICE || mOt == OrderString.OrderType._PRICE)
			{
				if (mOt == OrderString.OrderType.PRICE)
				{
					mOt = OrderString.OrderType._PRICE;
					DebugLog.d("DebugLog", "FeaturedActivity:onClick arrow_down_press");
					mIvArrow.setBackgroundResource(R.mipmap.arrow_down_press);
				} else
				{
					mOt = OrderString.OrderType.PRICE;
					DebugLog.d("DebugLog", "FeaturedActivity:onClick arrow_up_press");
					mIvArrow.setBackgroundResource(R.mipmap.arrow_up_press);
				}
			} else
			{
				mOt = OrderString.OrderType.PRICE;
				DebugLog.d("DebugLog", "FeaturedActivity:onClick arrow_up_press");
				mIvArrow.setBackgroundResource(R.mipmap.arrow_up_press);
			}

			mTvs[2].setTextColor(getResources().getColor(R.color.text_red));
			// Passes the label's id, text_price, so showColor keeps the arrow just set and leaves
			// mTvs[2] red.
			showColor(R.id.text_price);
			mPDialog.show();

			mCurPage = 1;
			mShopList.clear();
			initData();
			break;
		case R.id.sort_new: // 新品
			// Switches between NEWON and _NEWON on repeat taps. Coming from any other order, it
			// starts at NEWON.
			if (mOt == OrderString.OrderType.NEWON || mOt == OrderString.OrderType._NEWON)
			{
				if (mOt == OrderString.OrderType.NEWON)
				{
					mOt = OrderString.OrderType._NEWON;
				} else
				{
					mOt = OrderString.OrderType.NEWON;
				}
			} else
			{
				mOt = OrderString.OrderType.NEWON;
			}

			mTvs[1].setTextColor(getResources().getColor(R.color.text_red));
			showColor(R.id.sort_new);
			mPDialog.show();

			mCurPage = 1;
			mShopList.clear();
			initData();
			break;
		case R.id.iv_goods_list_grid: // 大图，小图
			// Swaps which of the two views is visible. Each switch reloads from page 1 with the
			// image size for the new layout: 3 for the list, 1 for the grid.
			if (mListView.getVisibility() == View.GONE)
			{
				mListView.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);

				mShopList.clear();
				mImageSize = 3;
				mCurPage = 1;
				mPDialog.show();

				initData();

			} else
			{
				mGridView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);

				mShopList.clear();
				mImageSize = 1;
				mCurPage = 1;
				mPDialog.show();

				initData();

			}

			break;
		}
	}

	/**
	 * Grays every label except the one whose id is passed, and resets the price arrow unless price
	 * was chosen. For example, showColor(R.id.sort_new) grays labels 0, 2 and 3 and resets the
	 * arrow.
	 */
	private void showColor(int id)
	{
		if (id != R.id.text_price)
		{
			mIvArrow.setBackgroundResource(R.mipmap.arrow_up_normal);
		}

		for (int i = 0; i < 4; i++)
		{
			if (id != mTvs[i].getId())
			{
				mTvs[i].setTextColor(getResources().getColor(R.color.text_gray));
			}
		}
	}

	/**
	 * Stays at 1 until the first reply replaces it. With mCurPage already at 2, loadMode sends
	 * nothing more before that reply.
	 */
	private int mTotalPage = 1; // 总页数

	/**
	 * List-layout adapter over mShopList. Each row stores its product under R.id.data_tag for
	 * mGridViewListener.
	 */
	class CategoryListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mShopList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mShopList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(DoubleCreditGoods.this).inflate(R.layout.category_list_item, parent, false);
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_category_list_item_pic);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_category_list_item_name);
				viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_category_list_item_price);
				viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_category_list_item_discount);
				viewHolder.tvFullCut = (TextView) convertView.findViewById(R.id.tv_category_list_item_full_cut);
				viewHolder.tvAttended = (TextView) convertView.findViewById(R.id.tv_category_list_item_attended);
				viewHolder.layout_attention = (LinearLayout) convertView.findViewById(R.id.category_list_item_attention_layout);
				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			GetProductByBrandResponse.ShopList.Shop gItem = mShopList.get(position);
			// Tells ImageManager the current scroll state before each download.
			mImageManager.setAbsListViewStatus(mAbsListViewState);
			mImageManager.downloadImageAsync(mAct, gItem.getPic(), viewHolder.iv, new ImageManager.ImageLoaderListener()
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

			viewHolder.tvName.setText(gItem.getName());

			// Price text is built by formatting the category_price string resource with the
			// product's price.
			String price = String.format(getResources().getString(R.string.category_price), gItem.getPrice());

			viewHolder.tvPrice.setText(price);
			convertView.setTag(R.id.data_tag, gItem);
			return convertView;
		}

		private final class ViewHolder
		{
			ImageView iv;
			TextView tvAttended;
			TextView tvName;
			TextView tvPrice;
			TextView tvDiscount;
			LinearLayout layout_attention;
			TextView tvFullCut;
		}
	}

	/**
	 * Grid-layout adapter over the same mShopList. It binds the picture, name and price the same
	 * way as the list adapter.
	 */
	class CategoryGridAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mShopList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mShopList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(DoubleCreditGoods.this).inflate(R.layout.category_grid_item, parent, false);
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_category_grid_item);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_category_grid_item_name);
				viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_category_grid_item_price);
				viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_category_grid_item_discount);
				viewHolder.tvFullCut = (TextView) convertView.findViewById(R.id.tv_category_grid_item_full_cut);

				convertView.setTag(viewHolder);

			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			GetProductByBrandResponse.ShopList.Shop gItem = mShopList.get(position);
			mImageManager.setAbsListViewStatus(mAbsListViewState);
			mImageManager.downloadImageAsync(mAct, gItem.getPic(), viewHolder.iv, new ImageManager.ImageLoaderListener()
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

			viewHolder.tvName.setText(gItem.getName());
			String price = String.format(getResources().getString(R.string.category_price), gItem.getPrice());
			viewHolder.tvPrice.setText(price);
			convertView.setTag(R.id.data_tag, gItem);

			return convertView;
		}

		private final class ViewHolder
		{
			@SuppressWarnings("unused")
			LinearLayout layout_attention;
			ImageView iv;
			TextView tvAttended;
			TextView tvName;
			TextView tvPrice;
			TextView tvDiscount;
			TextView tvFullCut;
		}
	}

	/**
	 * Shared by the list and the grid. It reads the product that getView stored on the tapped
	 * view.
	 */
	private AdapterView.OnItemClickListener mGridViewListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3)
		{
			GetProductByBrandResponse.ShopList.Shop product = (GetProductByBrandResponse.ShopList.Shop) view.getTag(R.id.data_tag);
			startActivity(product);

		}
	};

	/**
	 * Opens the detail screen with the product's id and picture URL as extras.
	 */
	protected void startActivity(GetProductByBrandResponse.ShopList.Shop product)
	{
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("good_detail_pid", product.getId());
		intent.putExtra("pic_url", product.getPic());
		startActivity(intent);
	}
}
