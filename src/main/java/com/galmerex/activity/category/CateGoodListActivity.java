/*
 * Shows the products of one category, whose id arrives as the "cid" intent extra, in a grid or a
 * list that both read the shared mSResult list. requestData and initData fetch pages of PAGE_SIZE
 * items through RequestManager. rCallback parses each ThirdCateResponse, appends its products and
 * then sends INIT_VIEW so that showContents refreshes both adapters. Scrolling to the last row at
 * rest calls loadMode, which asks for the next page while mCurPage does not pass mTotalPage. The
 * sort tabs and the grid/list toggles reset to page 1, clear the list and fetch again, and a
 * tapped item opens the product detail screen.
 */
package com.galmerex.activity.category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.galmerex.activity.home.SearchActivity;
import com.galmerex.activity.launch.BaseActivity;
import com.galmerex.common.OrderString;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.LatestRequests;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.category.ThirdCateRequest;
import com.galmerex.network.model.category.ThirdCateResponse;
import com.galmerex.network.model.search.SearchResponse;
import com.galmerex.network.request.CJWRequest;
import com.galmerex.receiver.HomeKeyReceiver;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.mine.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CateGoodListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message code that the handler maps to showContents; rCallback sends it after queuing a page
	 * of results.
	 */
	private final int INIT_VIEW = 12290;
	public static final String CID = "cid";
	private final int PAGE_SIZE = 10;
	private ClearEditText mCETSearchBar;
	private OrderString.OrderType mOt;
	private ImageView mGridInd;
	private ImageView mLitInd;
	private GridView mGridView;
	private ListView mListView;
	private CategoryListAdapter mClAdapter;
	private CategoryGridAdapter mGrAdapter;
	private List<SearchResponse.SResponse.SearchResult> mSResult;
	private ImageManager.ABSViewStatus mAbsListViewState;
	private ImageManager mImageManager;
	private Activity mAct;
	private LoadingDialog mPDialog;
	/**
	 * Next page to request. It starts at 1, initData advances it after each request, and a failed
	 * request may roll it back.
	 */
	private int mCurPage = 1;
	/**
	 * Page count from the last response. It stays 0 until a response arrives, so loadMode fetches
	 * nothing further before then.
	 */
	private int mTotalPage;
	private final LatestRequests mLatestRequests = new LatestRequests();
	private String mCid;
	private String mKeyword;
	private HomeKeyReceiver mReceiver;
	/**
	 * Bound to the looper of the thread that creates the activity, so the list updates and
	 * refreshes posted here reach the adapters on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case INIT_VIEW:
					showContents();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Both adapters are notified because they share mSResult, even though only one of the two
	 * views is visible at a time.
	 */
	private void showContents() {
		mGrAdapter.notifyDataSetChanged();
		mClAdapter.notifyDataSetChanged();
	}

	public CateGoodListActivity() {
		super();
		// Created before onCreate so that the adapters can count an empty list before the first
		// page arrives.
		mSResult = new ArrayList<SearchResponse.SResponse.SearchResult>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_layout);
		mImageManager = ImageManager.getInstance(null);
		mAct = this;
		mCid = this.getIntent().getStringExtra(CID);
		// initView must run before requestData, because requestData shows mPDialog and initView
		// creates it.
		initView();
		requestData();

		// Registered here and unregistered in onDestroy, so the two calls stay paired.
		mReceiver = new HomeKeyReceiver(this);
		mReceiver.registerReciever();
	}

	private void requestData() {
		mPDialog.show();
		initData();
		// Closes the dialog after 4000 ms even if no callback has arrived. dismissDialog does
		// nothing if a callback has already closed it.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissDialog();
			}
		}, 4000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mReceiver.unregisterReceiver();
	}

	@Override
	protected Activity getSelfActivity() {
		return this;
	}

	private void initData() {

		// A fresh first page restarts mLatestRequests before the new request is wrapped by its
		// guard.
		if (mCurPage == 1) {
			mLatestRequests.restart();
		}
		// Captures the page number this request carries, since mCurPage is advanced as soon as the
		// request is issued.
		final int page = mCurPage;
		CJWRequest request = new ThirdCateRequest(mCid, mCurPage, PAGE_SIZE,
				mOt);
		RequestManager.execute(new RequestEE(request, mLatestRequests.guard(new RequestEE.RequestCallback() {

			@Override
			public void onRequestSuccess(String retMsg) {
				rCallback.onRequestSuccess(retMsg);
			}

			@Override
			public void onRequestFail(String retMsg) {
				// Rolls back only when no later request has been issued since this one. If page 3
				// fails while mCurPage is 4, mCurPage returns to 3 and the next loadMode asks for
				// page 3 again; if page 4 was already requested, mCurPage stays.
				if (page == mCurPage - 1) {
					mCurPage = page;
				}
				rCallback.onRequestFail(retMsg);
			}
		})));
		// Advanced when the request is issued, not when it succeeds, so a second scroll to the end
		// asks for the following page.
		mCurPage++;
	}

	/**
	 * Shared by every page request and reached only through the guarded callback built in
	 * initData.
	 */
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			// 获取数据
			dismissDialog();
			Gson gson = new Gson();
			ThirdCateResponse response = gson.fromJson(retMsg,
					ThirdCateResponse.class);
			// Each response overwrites mTotalPage, which loadMode compares against mCurPage.
			mTotalPage = response.getMsg().getTotalPage();
			List<SearchResponse.SResponse.SearchResult> proList = response.getMsg().getProduct_list();
			// The page is added on the main thread, where the list reads it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < proList.size(); i++) {
						mSResult.add(proList.get(i));
					}
				}
			});

			// This message goes to the same handler after the runnable above, so the new items are
			// already in mSResult when showContents runs.
			Message.obtain(mHandler, INIT_VIEW).sendToTarget();
		}

		@Override
		public void onRequestFail(String retMsg) {
			dismissDialog();

		}

	};

	private TextView[] mTvs = new TextView[4];
	private View mSortPrice;
	private ImageView mIvArrow;

	private void initView() {
		mPDialog = new LoadingDialog(this);
		mCETSearchBar = (ClearEditText) findViewById(R.id.search_bar);
		// The bar is set to TYPE_NULL and acts as a button: a tap opens SearchActivity for a
		// result.
		mCETSearchBar.setInputType(InputType.TYPE_NULL);
		mCETSearchBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(CateGoodListActivity.this,
						SearchActivity.class);
				// The request code 1 << 8 | 1 equals 257; onActivityResult matches the same
				// expression.
				startActivityForResult(in, 1 << 8 | 1);
			}
		});
		mCETSearchBar.setText(mKeyword);
		mGridInd = (ImageView) findViewById(R.id.iv_goods_list_grid);
		mGridInd.setOnClickListener(this);
		mLitInd = (ImageView) findViewById(R.id.iv_goods_list_list);
		mLitInd.setOnClickListener(this);
		// mTvs holds the four sort labels by index: 0 composite, 1 new, 2 price, 3 sell. showColor
		// walks all four.
		mTvs[0] = (TextView) findViewById(R.id.sort_composite);
		mTvs[0].setOnClickListener(this);
		mTvs[1] = (TextView) findViewById(R.id.sort_new);
		mTvs[1].setOnClickListener(this);
		// The price tab is clicked on its container, not on mTvs[2], which only holds the label
		// beside the arrow.
		mSortPrice = findViewById(R.id.sort_price);
		mSortPrice.setOnClickListener(this);
		mTvs[2] = (TextView) findViewById(R.id.text_price);
		mIvArrow = (ImageView) findViewById(R.id.ic_arrow_price);
		mTvs[3] = (TextView) findViewById(R.id.sort_sell);
		mTvs[3].setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.category_list);
		// Both views share one item-click listener and one scroll listener, since they display the
		// same data.
		mListView.setOnItemClickListener(mGridViewListener);

		mClAdapter = new CategoryListAdapter();
		mListView.setAdapter(mClAdapter);
		mListView.setOnScrollListener(mOnScrollListener);

		mGridView = (GridView) findViewById(R.id.category_grid);
		mGridView.setOnItemClickListener(mGridViewListener);
		mGrAdapter = new CategoryGridAdapter();
		mGridView.setAdapter(mGrAdapter);
		mGridView.setOnScrollListener(mOnScrollListener);

		findViewById(R.id.layout_back).setOnClickListener(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes this screen when the search screen started from the bar returns RESULT_OK.
		if (requestCode == (1 << 8 | 1) && resultCode == RESULT_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	/**
	 * Binds mSResult to grid cells, showing the same data as CategoryListAdapter in a different
	 * layout.
	 */
	class CategoryGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSResult.size();
		}

		@Override
		public Object getItem(int position) {
			return mSResult.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates the cell and looks up its child views only for a new cell. A recycled
			// convertView brings its ViewHolder back through its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(CateGoodListActivity.this)
						.inflate(R.layout.category_grid_item, parent, false);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_category_grid_item);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_category_grid_item_name);
				viewHolder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_category_grid_item_price);
				viewHolder.tvDiscount = (TextView) convertView
						.findViewById(R.id.tv_category_grid_item_discount);
				viewHolder.tvFullCut = (TextView) convertView
						.findViewById(R.id.tv_category_grid_item_full_cut);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final SearchResponse.SResponse.SearchResult gItem = mSResult.get(position);

			// Passes the current scroll state before each image request, so the image manager
			// knows whether the grid is idle, touched or flinging.
			mImageManager.setAbsListViewStatus(mAbsListViewState);
			mImageManager.downloadImageAsync(mAct, gItem.getPic(),
					viewHolder.iv, new ImageManager.ImageLoaderListener() {

						@Override
						public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
							imageView.setImageBitmap(bm);
						}

						@Override
						public void onImageLoadedFail(ImageView imageView, String url) {
							
						};
					});

			viewHolder.tvName.setText(gItem.getName());
			String price = String.format(
					getResources().getString(R.string.category_price),
					gItem.getPrice());
			viewHolder.tvPrice.setText(price);

			// Stores the item under data_tag; mGridViewListener reads it back from the clicked
			// view instead of using the position.
			convertView.setTag(R.id.data_tag, gItem);
			return convertView;
		}

		private final class ViewHolder {
			ImageView iv;
			TextView tvName;
			TextView tvPrice;
			TextView tvDiscount;
			TextView tvFullCut;
			LinearLayout layout_attention;
			TextView tvAttended;
		}

	}

	/**
	 * Binds mSResult to list rows with the same image, name and price steps as
	 * CategoryGridAdapter.
	 */
	class CategoryListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSResult.size();
		}

		@Override
		public Object getItem(int position) {
			return mSResult.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(CateGoodListActivity.this)
						.inflate(R.layout.category_list_item, parent, false);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_category_list_item_pic);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_category_list_item_name);
				viewHolder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_category_list_item_price);
				viewHolder.tvDiscount = (TextView) convertView
						.findViewById(R.id.tv_category_list_item_discount);
				viewHolder.tvFullCut = (TextView) convertView
						.findViewById(R.id.tv_category_list_item_full_cut);
				viewHolder.tvAttended = (TextView) convertView
						.findViewById(R.id.tv_category_list_item_attended);
				viewHolder.layout_attention = (LinearLayout) convertView
						.findViewById(R.id.category_list_item_attention_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final SearchResponse.SResponse.SearchResult gItem = mSResult.get(position);

			mImageManager.setAbsListViewStatus(mAbsListViewState);

			mImageManager.downloadImageAsync(mAct, gItem.getPic(),
					viewHolder.iv, new ImageManager.ImageLoaderListener() {

						@Override
						public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
							imageView.setImageBitmap(bm);
						}

						@Override
						public void onImageLoadedFail(ImageView imageView, String url) {
							
						};
					});

			viewHolder.tvName.setText(gItem.getName());

			String price = String.format(
					getResources().getString(R.string.category_price),
					gItem.getPrice());

			viewHolder.tvPrice.setText(price);

			convertView.setTag(R.id.data_tag, gItem);
			return convertView;
		}

		private final class ViewHolder {
			ImageView iv;
			TextView tvName;
			TextView tvPrice;
			TextView tvDiscount;
			TextView tvFullCut;
			LinearLayout layout_attention;
			TextView tvAttended;
		}

	}

	private AdapterView.OnItemClickListener mGridViewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The product comes from the data_tag set in getView, so the data bound to the clicked
			// view is the data used.
			SearchResponse.SResponse.SearchResult product = (SearchResponse.SResponse.SearchResult) view.getTag(R.id.data_tag);
			startActivity(product);
		}
	};

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {
			// Loads more only once scrolling stops with the last row visible; loadMode then checks
			// the page count.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& listView.getLastVisiblePosition() == listView.getCount() - 1) {
				DebugLog.d("DebugLog",
						"GroupPurchaseActivity:initView loadMode");
				loadMode();
			}

			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// After a fling ends, showContents refreshes the rows so their images are
					// requested again with the scroll state set below.
					if (mAbsListViewState == ImageManager.ABSViewStatus.FLYING) {
						showContents();
					}
					mAbsListViewState = ImageManager.ABSViewStatus.IDLE;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mAbsListViewState = ImageManager.ABSViewStatus.TOUCH_MODE;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mAbsListViewState = ImageManager.ABSViewStatus.FLYING;
					break;
			}
		}
	};

	/**
	 * Opens the detail screen with the product id and picture url as extras.
	 */
	protected void startActivity(SearchResponse.SResponse.SearchResult product) {
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("good_detail_pid", product.getId());
		intent.putExtra("pic_url", product.getPic());
		startActivity(intent);
	}

	protected void loadMode() {
		// mCurPage already points to the next unrequested page. With 3 total pages, once page 3 is
		// requested mCurPage is 4 and nothing more loads.
		if (mCurPage <= mTotalPage) {
			requestData();
		}
	}

	private void dismissDialog() {
		// Checks isShowing first, since both callbacks and the 4000 ms runnable may each try to
		// close the same dialog.
		if (mPDialog.isShowing()) {
			mPDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sort_composite:
				// Acts only when another sort is active, because a null mOt means composite order
				// is already in use.
				if (mOt != null) {
					mTvs[0].setTextColor(getResources().getColor(
							R.color.app_red));
					showColor(R.id.sort_composite);
					mPDialog.show();
					mOt = null;
					mCurPage = 1;
					mSResult.clear();
					showContents();
					initData();
				}
				break;
			case R.id.sort_sell:
				// The first tap on this tab selects HOT_SELL, and each later tap switches between
				// HOT_SELL and _HOST_SELL.
				if (!(mOt == OrderString.OrderType.HOT_SELL || mOt == OrderString.OrderType._HOST_SELL)) {
					mOt = OrderString.OrderType.HOT_SELL;
				} else {
					if (mOt == OrderString.OrderType.HOT_SELL) {
						mOt = OrderString.OrderType._HOST_SELL;
					} else {
						mOt = OrderString.OrderType.HOT_SELL;
					}
				}
				mTvs[3].setTextColor(getResources().getColor(R.color.app_red));
				showColor(R.id.sort_sell);
				mPDialog.show();
				// Every sort change restarts at page 1 and empties the list. showContents clears
				// the views before initData fetches the new order.
				mCurPage = 1;
				mSResult.clear();
				showContents();
				initData();
				break;
			case R.id.sort_price:
				// Works like the other tabs, and the arrow follows the choice: up for PRICE, down
				// for _PRICE.
				if (!(mOt == OrderString.OrderType.PRICE || mOt == OrderString.OrderType._PRICE)) {
					mOt = OrderString.OrderType.PRICE;
					DebugLog.d("DebugLog",
							"FeaturedActivity:onClick arrow_up_press");
					mIvArrow.setBackgroundResource(R.mipmap.arrow_up_press);
				} else {
					if (mOt == OrderString.OrderType.PRICE) {
						mOt = OrderString.OrderType._PRICE;
						DebugLog.d("DebugLog",
								"FeaturedActivity:onClick arrow_down_press");
						mIvArrow.setBackgroundResource(R.mipmap.arrow_down_press);
					} else {
						mOt = OrderString.OrderType.PRICE;
						DebugLog.d("DebugLog",
								"FeaturedActivity:onClick arrow_up_press");
						mIvArrow.setBackgroundResource(R.mipmap.arrow_up_press);
					}
				}
				mTvs[2].setTextColor(getResources().getColor(R.color.app_red));
				// text_price is the id of mTvs[2], so showColor keeps the price label red and
				// leaves the arrow as it was just set.
				showColor(R.id.text_price);
				mPDialog.show();
				mCurPage = 1;
				mSResult.clear();
				showContents();
				initData();
				break;
			case R.id.sort_new:
				if (!(mOt == OrderString.OrderType.NEWON || mOt == OrderString.OrderType._NEWON)) {
					mOt = OrderString.OrderType.NEWON;
				} else {
					if (mOt == OrderString.OrderType.NEWON) {
						mOt = OrderString.OrderType._NEWON;
					} else {
						mOt = OrderString.OrderType.NEWON;
					}
				}
				mTvs[1].setTextColor(getResources().getColor(R.color.app_red));
				showColor(R.id.sort_new);
				mPDialog.show();
				mCurPage = 1;
				mSResult.clear();
				showContents();
				initData();
				break;
			case R.id.layout_back:
				finish();
				break;
			// Tapping the grid icon shows the list and swaps in the list icon; the list icon does
			// the reverse. Both reload the data from page 1.
			case R.id.iv_goods_list_grid:
				mListView.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
				mGridInd.setVisibility(View.GONE);
				mLitInd.setVisibility(View.VISIBLE);
				mSResult.clear();
				showContents();
				mCurPage = 1;
				initData();
				break;
			case R.id.iv_goods_list_list:
				mGridView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mGridInd.setVisibility(View.VISIBLE);
				mLitInd.setVisibility(View.GONE);
				mSResult.clear();
				showContents();
				mCurPage = 1;
				initData();
				break;
			default:
				break;
		}
	}

	/**
	 * Greys every sort label whose id differs from id. Unless the price tab was chosen, it also
	 * resets the price arrow to its plain up icon.
	 */
	private void showColor(int id) {
		if (id != R.id.text_price) {
			mIvArrow.setBackgroundResource(R.mipmap.arrow_up_normal);
		}
		for (int i = 0; i < 4; i++) {
			if (id != mTvs[i].getId()) {
				mTvs[i].setTextColor(getResources().getColor(R.color.text_gray));
			}
		}
	}
}
