/*
 * Lists the products of one brand within one category, page by page, as either a list or a grid.
 * Both views read the same mGroupItem, and the grid icon toggles between them. onCreate reads the
 * brand id, category id and brand picture from the intent, builds both views and requests page 1;
 * it also registers a HomeKeyReceiver, which onDestroy unregisters. Each request sends mCurPage
 * and then advances it. The callback sets the title and the page total, appends the page on the
 * main thread and redraws through mHandler, while a failure steps mCurPage back. Resting either
 * view on its last item loads the next page while pages remain. Tapping an item opens
 * GoodDetailActivity.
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
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.BrandRequest;
import com.galmerex.network.model.home.BrandResponse;
import com.galmerex.network.model.home.GrouponResponse;
import com.galmerex.receiver.HomeKeyReceiver;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BrandListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The only message code mHandler handles; it redraws through showContents.
	 */
	private static final int INIT_VIEW = 0x3002;
	private static final int PAGE_SIZE = 10;

	public static final String BRAND_ID = "brand_id";
	/**
	 * Read as an int extra that defaults to 0 and is sent to the server as its string form.
	 */
	public static final String CATEGORY_ID = "category_id";
	public static final String IMG_PIC = "img_pic";

	private ImageManager mImageManager;

	/**
	 * Last scroll state seen by either view, null before the first scroll-state change; each
	 * getView passes it to mImageManager.
	 */
	private ImageManager.ABSViewStatus mAbsListViewState;

	private Activity mAct;

	private TextView mTvTitle;

	private ListView mListView;
	private GridView mGridView;
	private CategoryListAdapter mClAdapter;
	private CategoryGridAdapter mGrAdapter;
	private LoadingDialog mPDialog;

	protected String mDiscount;
	private String mTitle;

	private List<GrouponResponse.Group.GroupItem> mGroupItem = new ArrayList<GrouponResponse.Group.GroupItem>();
	/**
	 * One-based number of the next page to request; advanced when a request is sent and stepped
	 * back when it fails.
	 */
	private int mCurPage = 1;

	/**
	 * One until the first response, so loadMode sends nothing more before then but page 1 again
	 * after it failed.
	 */
	private int mTotalPage = 1;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_VIEW:
				showContents();
				break;
			}
		}

	};

	/**
	 * Both adapters are refreshed because both read mGroupItem, whichever view is visible.
	 */
	private void showContents() {
		mTvTitle.setText(mTitle);

		mGrAdapter.notifyDataSetChanged();

		mClAdapter.notifyDataSetChanged();
	}

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {
			// load the next page once the list has stopped at its last item
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
					DebugLog.d("DebugLog",
							"GroupPurchaseActivity:initView loadMode");
					// loadMode enforces the page bound, so resting at the end after the last page
					// sends nothing.
					loadMode();
				}
			}
			// track the scroll state so images are only loaded when not flinging
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// After a fling, the rows are redrawn; the rebind runs on the next layout pass, by
				// which time the state set below is IDLE.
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
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private AdapterView.OnItemClickListener mGridViewListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is read from the data_tag set in getView rather than by position, so the
			// same listener serves both the list and the grid.
			GrouponResponse.Group.GroupItem product = (GrouponResponse.Group.GroupItem) view
					.getTag(R.id.data_tag);
			startActivity(product);
		}
	};

	private HomeKeyReceiver mReceiver;

	private String mCid;

	private String mBid;

	private String mPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_list_layout);
		// Shared by both adapters, which set the scroll state on it before each download.
		mImageManager = ImageManager.getInstance(null);
		mAct = this;
		Intent in = getIntent();
		mBid = in.getStringExtra(BRAND_ID);
		// A missing category id becomes "0".
		int cid = in.getIntExtra(CATEGORY_ID, 0);
		mCid = String.valueOf(cid);
		mPic = in.getStringExtra(IMG_PIC);

		initView();
		requestData();

		mReceiver = new HomeKeyReceiver(this);
		mReceiver.registerReciever();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate.
		mReceiver.unregisterReceiver();
	}

	@Override
	protected Activity getSelfActivity() {
		return this;
	}

	/**
	 * Every page request, including loads started by scrolling, shows the loading dialog; both
	 * callback paths dismiss it.
	 */
	private void requestData() {
		mPDialog.show();
		initData();
	}

	private void dismissDialog() {
		// Dismisses only when showing, so calling it after the dialog has closed does nothing.
		if (mPDialog.isShowing()) {
			mPDialog.dismiss();
		}
	}

	private void initView() {
		mPDialog = new LoadingDialog(this);

		findViewById(R.id.iv_goods_list_grid).setOnClickListener(this);

		mTvTitle = (TextView) findViewById(R.id.tv_goods_header_title);
		findViewById(R.id.layout_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		ImageView iv = (ImageView) findViewById(R.id.brand_icon);
		// The brand picture from IMG_PIC is loaded once into the header.
		ImageManager.getInstance(this).downloadImageAsync(mPic, iv);

		mListView = (ListView) findViewById(R.id.category_list);
		// The list and the grid share the click and scroll listeners, so either visible view can
		// load more pages.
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
	 * Overload taking a product: it builds the detail intent from the product id and picture, then
	 * calls the framework startActivity.
	 */
	protected void startActivity(GrouponResponse.Group.GroupItem product) {
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("good_detail_pid", product.getProduct_id());
		intent.putExtra("pic_url", product.getPic());
		startActivity(intent);
	}

	private void initData() {
		// Sends the current mCurPage before it is advanced.
		RequestManager.execute(new RequestEE(new BrandRequest(mCid, mBid,
				mCurPage, PAGE_SIZE), rCallback));
		// Advanced right away so a later scroll asks for the following page; onRequestFail undoes
		// it.
		mCurPage++;
	}

	protected void loadMode() {
		// With a page total of 2 after the first reply, mCurPage is 2, so page 2 loads; mCurPage
		// then becomes 3, which is greater than 2, and loading stops.
		if (mCurPage <= mTotalPage) {
			requestData();
		}
	}

	class CategoryGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mGroupItem.size();
		}

		@Override
		public Object getItem(int position) {
			return mGroupItem.get(position);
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
				convertView = LayoutInflater.from(BrandListActivity.this)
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

			final GrouponResponse.Group.GroupItem gItem = mGroupItem
					.get(position);

			// The current scroll state is handed over before each download.
			mImageManager.setAbsListViewStatus(mAbsListViewState);
			mImageManager.downloadImageAsync(mAct, gItem.getPic(),
					viewHolder.iv, new ImageManager.ImageLoaderListener() {

						@Override
						public void onImageLoaded(Bitmap bm,
								ImageView imageView, String url) {
							imageView.setImageBitmap(bm);
						}

						@Override
						public void onImageLoadedFail(ImageView imageView,
								String url) {

						}
					});

			viewHolder.tvName.setText(gItem.getName());
			// The price is formatted with the category_price string resource.
			String price = String.format(
					getResources().getString(R.string.category_price),
					gItem.getPrice());
			viewHolder.tvPrice.setText(price);

			// Stored under data_tag, a key separate from the holder tag, so mGridViewListener can
			// read the item back.
			convertView.setTag(R.id.data_tag, gItem);
			return convertView;
		}

		private final class ViewHolder {
			ImageView iv;
			TextView tvName, tvPrice, tvDiscount, tvFullCut, tvAttended;
			LinearLayout layout_attention;
		}

	}

	class CategoryListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mGroupItem.size();
		}

		@Override
		public Object getItem(int position) {
			return mGroupItem.get(position);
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
				convertView = LayoutInflater.from(BrandListActivity.this)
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

			final GrouponResponse.Group.GroupItem gItem = mGroupItem
					.get(position);

			// Same image and binding steps as the grid adapter, using the list row's views.
			mImageManager.setAbsListViewStatus(mAbsListViewState);
			mImageManager.downloadImageAsync(mAct, gItem.getPic(),
					viewHolder.iv, new ImageManager.ImageLoaderListener() {
						@Override
						public void onImageLoaded(Bitmap bm,
								ImageView imageView, String url) {
							imageView.setImageBitmap(bm);
						}

						@Override
						public void onImageLoadedFail(ImageView imageView,
								String url) {
						}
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
			TextView tvName, tvPrice, tvDiscount, tvFullCut, tvAttended;
			LinearLayout layout_attention;
		}

	}

	/**
	 * Appends each page of products to mGroupItem on the main thread and updates the title and
	 * page total, then redraws through mHandler.
	 */
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {

			dismissDialog();

			Gson gson = new Gson();
			BrandResponse bResponse = gson.fromJson(retMsg,
					BrandResponse.class);
			// mTitle and mTotalPage are read later by showContents and loadMode.
			mTitle = bResponse.getMsg().getTitle();
			mTotalPage = bResponse.getMsg().getTotalPage();
			List<GrouponResponse.Group.GroupItem> groupList = bResponse
					.getMsg().getProduct_list();
			// The page is added on the main thread, where the list and the grid read mGroupItem.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < groupList.size(); i++) {
						mGroupItem.add(groupList.get(i));
					}
				}
			});
			// Sent after the post, so the handler runs the append first and showContents sees the
			// new items.
			mHandler.sendEmptyMessage(INIT_VIEW);
		}

		@Override
		public void onRequestFail(String retMsg) {
			// Steps back the page advanced in initData, so the next load retries the same page.
			mCurPage--;
			dismissDialog();

		}

	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_goods_list_grid:
			// Each tap makes exactly one of the two views visible: the list if it was gone,
			// otherwise the grid.
			if (mListView.getVisibility() == View.GONE) {
				mListView.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
			} else {
				mGridView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

}
