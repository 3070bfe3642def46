/*
 * Shows a paged set of product items that the user can view as a grid or a list and reorder with
 * four sort tabs. Pages are requested through RequestManager with the current page number and
 * OrderType. The callback parses the JSON with Gson, appends the items to mGroupList on the main
 * thread, then messages the handler to refresh both adapters, which share that one list. Scrolling
 * either view to its last item asks for the next page while mCurPage has not passed mTotalPage.
 * Each sort change resets the page to 1 and clears the list before requesting again, and tapping
 * an item opens GoodDetailActivity for it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.launch.BaseActivity;
import com.galmerex.common.OrderString.OrderType;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.ImageManager.ABSViewStatus;
import com.galmerex.network.manager.ImageManager.ImageLoaderListener;
import com.galmerex.network.manager.LatestRequests;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.GrouponResponse.Group.GroupItem;
import com.galmerex.network.model.home.MoreNewRecommRequest;
import com.galmerex.network.model.home.MoreNewRecommResponse;
import com.galmerex.receiver.HomeKeyReceiver;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NewRecomActivity extends BaseActivity implements OnClickListener{
	private GridView mGridView;
	private View mSortPrice;
	private CategoryGridAdapter mGrAdapter;
	private CategoryListAdapter mClAdapter;
	private ListView mListView;
	private LoadingDialog mPDialog;
	private Activity mAct;
	private HomeKeyReceiver mReceiver;
	/**
	 * One-based page number, set back to 1 by every sort change so the next request starts the
	 * listing again.
	 */
	private int mCurPage = 1;
	/**
	 * Page count from the most recent successful response; it stays 1 until the first response is
	 * parsed.
	 */
	private int mTotalPage = 1;
	private final LatestRequests mLatestRequests = new LatestRequests();
	protected String mDiscount;
	/**
	 * Sort tab labels by index: 0 composite, 1 new, 2 the price text inside the price tab, 3 sell.
	 */
	private TextView[] mTvs = new TextView[4];
	private ImageView mIvArrow;
	private static final int PAGE_SIZE = 10;
	private ImageManager mImageManager;
	/**
	 * Null until the first scroll state change; each getView passes it to the image manager before
	 * loading a picture.
	 */
	private ABSViewStatus mAbsListViewState;
	private static final int INIT_VIEW = 12290;
	/**
	 * Backing data of both adapters; items are added and cleared only on the main thread.
	 */
	private List<GroupItem> mGroupList = new ArrayList<GroupItem>();
	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper, and its
	 * posts and messages run there in the order they were sent.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
	 * Null stands for the composite order, the default before any tab is tapped.
	 */
	private OrderType mOt;


	/**
	 * Both adapters are refreshed, not only the visible one, so switching between grid and list
	 * shows the current data at once.
	 */
	private void showContents() {
		mGrAdapter.notifyDataSetChanged();
		mClAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list);
		mImageManager = ImageManager.getInstance(null);
		mAct = this;
		initView();
		requestData();
		// Registered after the views and first request are set up; onDestroy unregisters it.
		mReceiver = new HomeKeyReceiver(this);
		mReceiver.registerReciever();
	}

	@Override
	protected void onDestroy() {
		// Cancels queued handler work, including the delayed dialog dismissal and any pending
		// append of a page, so none of it runs after the activity is gone.
		mLatestRequests.restart();
		mHandler.removeCallbacksAndMessages(null);
		dismissDialog();
		super.onDestroy();
		mReceiver.unregisterReceiver();
	}

	@Override
	protected Activity getSelfActivity() {
		return this;
	}

	/**
	 * Shows the loading dialog for the first page, which then closes on a response or failure, or
	 * after 4000 ms, whichever comes first.
	 */
	private void requestData() {
		mPDialog.show();
		initData();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				dismissDialog();
			}
		};
		mHandler.postDelayed(runnable, 4000);
	}

	private void dismissDialog() {
		if (mPDialog.isShowing())
			mPDialog.dismiss();
	}

	private void initData() {
		// restart is called only when starting from page 1 (first load or a new sort); later pages
		// keep the same LatestRequests state while the callback is wrapped by guard.
		if (mCurPage == 1) {
			mLatestRequests.restart();
		}
		RequestManager.execute(new RequestEE(new MoreNewRecommRequest(
				mCurPage, PAGE_SIZE, mOt), mLatestRequests.guard(rCallback)));
		// The page counter advances when the request is sent, not when it succeeds; a failed
		// request steps it back, so mCurPage always names the next page to ask for.
		mCurPage ++;

	}

	private RequestCallback rCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			dismissDialog();
			Gson gson = new Gson();
			MoreNewRecommResponse gResponse = gson.fromJson(retMsg,
					MoreNewRecommResponse.class);
			// The total comes from each response, so a sort order with fewer pages lowers the
			// limit that loadMode checks.
			mTotalPage = gResponse.getMsg().getTotalPage();
			List<GroupItem> groupList = gResponse.getMsg().getNew_list();
			// The page is added on the main thread, where the list reads it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for(int i=0;i<groupList.size();i++){
						mGroupList.add(groupList.get(i));
					}
				}
			});
			DebugLog.d("DebugLog", "NewRecomActivity:onRequestSuccess size = "+mGroupList.size());
			// Sent after the append runnable on the same handler, so the adapters are notified
			// only once the new items are in mGroupList.
			mHandler.sendEmptyMessage(INIT_VIEW);
		}

		@Override
		public void onRequestFail(String retMsg) {
			// Undoes the increment made when the request was sent, so the next scroll to the end
			// asks for the same page again.
			mCurPage --;
			dismissDialog();
		}

	};

	private void initView() {
		mPDialog = new LoadingDialog(this);
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		// The grid icon toggles between grid and list; the header back area only finishes the
		// activity.
		findViewById(R.id.iv_goods_list_grid).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_goods_header_title)).setText("新品推荐");
		findViewById(R.id.layout_back).setOnClickListener(listener);
		mTvs[0] = (TextView) findViewById(R.id.sort_composite);
		mTvs[0].setOnClickListener(this);
		mTvs[1] = (TextView) findViewById(R.id.sort_new);
		mTvs[1].setOnClickListener(this);
		mSortPrice = findViewById(R.id.sort_price);
		mSortPrice.setOnClickListener(this);
		mTvs[2] = (TextView) findViewById(R.id.text_price);
		mIvArrow = (ImageView) findViewById(R.id.ic_arrow_price);
		mTvs[3] = (TextView) findViewById(R.id.sort_sell);
		mTvs[3].setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.category_list);
		// Grid and list share one item click listener and one scroll listener, so paging and
		// opening details act the same in either mode.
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


	private OnScrollListener mOnScrollListener = new OnScrollListener() {


		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// With an empty list getCount is 0 and getLastVisiblePosition returns -1, so this test
			// also passes then; loadMode's page check decides whether a request goes out.
			if ((scrollState == SCROLL_STATE_IDLE)
					&& (view.getLastVisiblePosition() == view.getCount() - 1)) {// 加载更多
				DebugLog.d("DebugLog", "GroupPurchaseActivity:initView loadMode");
				loadMode();
			}

			switch (scrollState) {
				case SCROLL_STATE_FLING:// 惯性滚动
					mAbsListViewState = ABSViewStatus.FLYING;
					break;
				case SCROLL_STATE_TOUCH_SCROLL:// 正在滚动
					mAbsListViewState = ABSViewStatus.TOUCH_MODE;
					break;
				case SCROLL_STATE_IDLE:// 已经停止
					// Only a fling ending triggers a refresh; the rebind it asks for runs on a
					// later layout pass, after the state below has become IDLE, so rows drawn then
					// see IDLE.
					if (mAbsListViewState == ABSViewStatus.FLYING) {
						showContents();
					}
					mAbsListViewState = ABSViewStatus.IDLE;
					break;
				default:
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};




	

	protected void loadMode() {
		// mTotalPage stays 1 until the first response arrives, so scrolling to the end before then
		// loads nothing. With 3 total pages, pages 2 and 3 are requested here and the call after
		// page 3 is ignored because mCurPage is then 4.
		if (mCurPage<=mTotalPage) {
			initData();
		}
	}

	private OnItemClickListener mGridViewListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The item comes from the keyed tag that both adapters set in getView, not from the
			// adapter position.
			final GroupItem product = (GroupItem) view
					.getTag(R.id.data_tag);
			startActivity(product);
		}

	};

	private void showColor(int viewId) {
		// The price arrow is reset for any tab other than price. Every label whose id differs from
		// viewId is grayed, so for the price tab R.id.text_price is passed to keep mTvs[2] red.
		if (viewId!=R.id.text_price) {
			mIvArrow.setBackgroundResource(R.mipmap.arrow_up_normal);
		}
		for (int i = 0; i < 4; i++) {
			if (viewId != mTvs[i].getId())
				mTvs[i].setTextColor(getResources().getColor(R.color.text_gray));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sort_composite:
				// Runs only when another order is active, so tapping composite while it is already
				// selected sends no request.
				if (mOt != null) {
					mTvs[0].setTextColor(getResources().getColor(R.color.text_red));
					showColor(R.id.sort_composite);
					mPDialog.show();
					mOt = null;
					mCurPage = 1;
					mGroupList.clear();
					initData();
				}
				break;
			case R.id.sort_sell:
				// A repeated tap switches between HOT_SELL and _HOST_SELL; coming from any other
				// order always starts at HOT_SELL.
				if ((mOt == OrderType.HOT_SELL) || (mOt == OrderType._HOST_SELL)) {
					if (mOt == OrderType.HOT_SELL) {
						mOt = OrderType._HOST_SELL;
					} else {
						mOt = OrderType.HOT_SELL;
					}
				} else {
					mOt = OrderType.HOT_SELL;
				}
				mTvs[3].setTextColor(getResources().getColor(R.color.text_red));
				showColor(R.id.sort_sell);
				mPDialog.show();
				mCurPage = 1;
				mGroupList.clear();
				initData();
				break;
			case R.id.sort_price:
				// Coming from a non-price order always selects PRICE with the up arrow; a repeat
				// tap switches between PRICE and _PRICE, swapping the arrow icon to match.
				if ((mOt != OrderType.PRICE) && (mOt != OrderType._PRICE)) {
					mOt = OrderType.PRICE;
					DebugLog.d("DebugLog", "FeaturedActivity:onClick arrow_up_press");
					mIvArrow.setBackgroundResource(R.mipmap.arrow_up_press);
				} else {
					if (mOt == OrderType.PRICE) {
						mOt = OrderType._PRICE;
						DebugLog.d("DebugLog","FeaturedActivity:onClick arrow_down_press");
						mIvArrow.setBackgroundResource(R.mipmap.arrow_down_press);
					} else {
						mOt = OrderType.PRICE;
						DebugLog.d("DebugLog", "FeaturedActivity:onClick arrow_up_press");
						mIvArrow.setBackgroundResource(R.mipmap.arrow_up_press);
					}
				}
				mTvs[2].setTextColor(getResources().getColor(R.color.text_red));
				showColor(R.id.text_price);
				mPDialog.show();
				mCurPage = 1;
				mGroupList.clear();
				initData();
				break;
			case R.id.sort_new:
				if ((mOt == OrderType.NEWON) || (mOt == OrderType._NEWON)) {
					if (mOt == OrderType.NEWON) {
						mOt = OrderType._NEWON;
					} else {
						mOt = OrderType.NEWON;
					}
				} else {
					mOt = OrderType.NEWON;
				}
				mTvs[1].setTextColor(getResources().getColor(R.color.text_red));
				showColor(R.id.sort_new);
				mPDialog.show();
				mCurPage = 1;
				mGroupList.clear();
				initData();
				break;
			case R.id.iv_goods_list_grid:
				// Exactly one of the two views is visible; both stay bound to mGroupList, so
				// switching needs no reload.
				if (mListView.getVisibility() == View.GONE) {
					mListView.setVisibility(View.VISIBLE);
					mGridView.setVisibility(View.GONE);
				} else {
					mGridView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				break;
		}

	}

	/**
	 * Passes the item's product id and picture URL as extras named good_detail_pid and pic_url.
	 */
	protected void startActivity(GroupItem product) {
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("good_detail_pid",
				product.getProduct_id());
		intent.putExtra("pic_url", product.getPic());
		startActivity(intent);
	}

	/**
	 * Binds mGroupList to the grid using recycled cells; getItemId is just the position.
	 */
	class CategoryGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGroupList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGroupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(NewRecomActivity.this)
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

				// The holder uses the unkeyed tag while the item uses the R.id.data_tag key, so
				// both can be stored on one view.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			GroupItem gItem = mGroupList.get(position);
			// The current scroll state is handed to the image manager before each download request
			// for this row.
			mImageManager.setAbsListViewStatus(mAbsListViewState);
			mImageManager.downloadImageAsync(mAct, gItem.getPic(),
					viewHolder.iv, new ImageLoaderListener() {
						
						@Override
						public void onImageLoadedFail(ImageView view, String url) {
						}
						
						@Override
						public void onImageLoaded(Bitmap bm, ImageView view,
								String url) {
							view.setImageBitmap(bm);

						}
					});
			viewHolder.tvName.setText(gItem.getName());
			viewHolder.tvPrice.setText(gItem.getPrice());

			convertView.setTag(R.id.data_tag, gItem);
			return convertView;
		}

		/**
		 * Caches the views found in a newly inflated cell so recycled cells skip findViewById.
		 */
		private final class ViewHolder {

			ImageView iv;
			TextView tvName;
			TextView tvPrice;
			TextView tvDiscount;
			TextView tvAttended;
			TextView tvFullCut;
			LinearLayout layout_attention;

		}

	}

	/**
	 * Same data and binding as the grid adapter but with the list row layout; it also looks up the
	 * attended and attention views, while getView sets only the picture, name and price.
	 */
	class CategoryListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGroupList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGroupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(NewRecomActivity.this)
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

			final GroupItem gItem = mGroupList.get(position);
			mImageManager.setAbsListViewStatus(mAbsListViewState);
			mImageManager.downloadImageAsync(mAct, gItem.getPic(),
					viewHolder.iv, new ImageLoaderListener() {
						
						@Override
						public void onImageLoadedFail(ImageView view, String url) {
						}
						
						@Override
						public void onImageLoaded(Bitmap bm, ImageView view,
								String url) {
							view.setImageBitmap(bm);

						}
					});
			viewHolder.tvName.setText(gItem.getName());
			viewHolder.tvPrice.setText(gItem.getPrice());

			// Re-tagged on every bind because a recycled row may have shown a different item
			// before.
			convertView.setTag(R.id.data_tag, gItem);
			return convertView;
		}

		private final class ViewHolder {

			ImageView iv;
			TextView tvName;
			TextView tvPrice;
			TextView tvDiscount;
			TextView tvAttended;
			TextView tvFullCut;
			LinearLayout layout_attention;

		}

	}

}
