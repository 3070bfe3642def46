/*
 * Shows a paged list of discounted goods and opens a detail screen for a tapped one. onCreate
 * builds the list and requests page 1. After that, each scroll that comes to rest on the last row
 * asks loadMode for the next page, as long as mCurPage does not pass mTotalPage. rCallback parses
 * each JSON reply, appends its goods to mGroupList on the main thread and sends INIT_VIEW, whose
 * handler refreshes the list adapter. Both adapter classes read mGroupList, and the click listener
 * finds each row's good in its view tag.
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
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.common.OrderString;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.MoreDisTodayRequest;
import com.galmerex.network.model.home.MoreDisTodayResponse;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TodayDisActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Number of goods asked for in each page request. It does not cap the list, which keeps
	 * growing as pages are appended.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Message what-value that makes mHandler refresh the list; mHandler ignores any other value.
	 */
	private static final int INIT_VIEW = 0x3002;
	
	/**
	 * Ordering sent with every page request; nothing in this class changes it, so all pages share
	 * it.
	 */
	private OrderString.OrderType mOt = OrderString.OrderType.HOT_SELL;
	private GridView mGridView;
	private ListView mListView;
	private CategoryListAdapter mClAdapter;
	
	/**
	 * All goods loaded so far, in the order their pages arrived; a list row's position indexes
	 * straight into it.
	 */
	private List<MoreDisTodayResponse.DisGoodInfo.DisGood> mGroupList = new ArrayList<MoreDisTodayResponse.DisGoodInfo.DisGood>();

	/**
	 * Number of the next page to request, starting at 1. initData bumps it as soon as a request is
	 * sent, so while page n is in flight it already reads n+1.
	 */
	private int mCurPage = 1;
	/**
	 * Stays 1 until the first response arrives. Until then loadMode cannot fetch again, because
	 * mCurPage is already 2 and 2 <= 1 is false; a failed page 1 steps mCurPage back to 1.
	 */
	private int mTotalPage = 1;
	
	private LoadingDialog mPDialog;
	private Activity mAct;

	/**
	 * Fetches more only when scrolling stops with the last row on screen. With 10 goods loaded, a
	 * fling that settles showing index 9 (count 10 minus 1) calls loadMode, while one stopping at
	 * index 8 does nothing.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && 
					listView.getLastVisiblePosition() == listView.getCount() -1) {
				DebugLog.d("DebugLog", "GroupPurchaseActivity:initView loadMode");
				loadMode();
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	/**
	 * Set on the list view in initView. It takes the good from the row view's R.id.data_tag, which
	 * getView sets, rather than from position, and opens that good's detail screen.
	 */
	private AdapterView.OnItemClickListener mGridViewListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			MoreDisTodayResponse.DisGoodInfo.DisGood product = 
					(MoreDisTodayResponse.DisGoodInfo.DisGood)view.getTag(R.id.data_tag);
			startActivity(product);
		}		
	};

	/**
	 * Opens GoodDetailActivity with no extras, so no good id is passed.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			Intent intent = new Intent(TodayDisActivity.this, GoodDetailActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Receives the reply to each page request that initData sends.
	 */
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {
		@Override
		public void onRequestSuccess(String retMsg) {
			mPDialog.dismiss();
			Gson gson = new Gson();
			// Gson maps the JSON reply onto MoreDisTodayResponse; its msg part carries both the
			// page's goods and the total page count.
			MoreDisTodayResponse mdtResponse = gson.fromJson(retMsg, MoreDisTodayResponse.class);
			List<MoreDisTodayResponse.DisGoodInfo.DisGood> disList = 
					mdtResponse.getMsg().getDiscount_list();
			// Overwritten on every reply, so the limit loadMode checks follows the latest
			// response.
			mTotalPage = mdtResponse.getMsg().getTotalPage();
			// The page is added on the main thread, where the list reads it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < disList.size(); i++) {
						mGroupList.add(disList.get(i));
					}
				}
			});
			DebugLog.d("DebugLog", "GroupPurchaseActivity:onRequestSuccess : size = " + mGroupList.size());
			// This message is queued on mHandler after the posted Runnable, and the handler runs
			// them in order, so the goods are in mGroupList before showContents tells the adapter
			// to redraw.
			mHandler.sendEmptyMessage(INIT_VIEW);
		}

		@Override
		public void onRequestFail(String retMsg) {
			// A failed page is not retried here. mCurPage is stepped back so the next scroll
			// requests that page again.
			mCurPage --;
			mPDialog.dismiss();
		}
	};
	
	/**
	 * Created with the activity on the main thread, so handleMessage and the Runnables posted to
	 * it run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT_VIEW:
				showContents();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_dis);
		mAct = this;
		initView();
		// initView must run first because it creates mPDialog; rCallback dismisses the dialog when
		// a reply succeeds or fails.
		mPDialog.show();
		// Requests page 1 and leaves mCurPage at 2.
		initData();
	}

	private void initView() {
		mPDialog = new LoadingDialog(this);

		// Only the list is used: the grid toggle and the grid view are hidden, and the list is
		// shown.
		findViewById(R.id.iv_goods_list_grid).setVisibility(View.GONE);

		TextView tvTitle = (TextView) findViewById(R.id.tv_goods_header_title);
		tvTitle.setText(getResources().getString(R.string.jinri_home_frag));
		findViewById(R.id.layout_back).setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.category_list);
		// The list is bound to CategoryListAdapter, whose getView tags each row with its good for
		// mGridViewListener.
		mListView.setOnItemClickListener(mGridViewListener);
		mClAdapter = new CategoryListAdapter();
		mListView.setAdapter(mClAdapter);
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setVisibility(View.VISIBLE);
		mGridView = (GridView) findViewById(R.id.category_grid);
		mGridView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}

	protected void loadMode() {
		// Worked trace: after page 1, mCurPage is 2. If the reply says totalPage is 3, later
		// scrolls request pages 2 and 3, leaving mCurPage at 4. The next check, 4 <= 3, fails, so
		// no request goes out.
		if (mCurPage <= mTotalPage) {
			initData();
		}
	}

	private void initData() {
		// The reply comes back later through rCallback. mCurPage advances as soon as the request
		// is sent, before any reply.
		RequestManager.execute(new RequestEE(new MoreDisTodayRequest(mCurPage, PAGE_SIZE, mOt), rCallback));
		mCurPage ++;
	}
	
	private void showContents() {
		// Only marks the data as changed; the ListView then calls getCount and getView again over
		// mGroupList.
		mClAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Overloads startActivity to pass the good's id and picture URL to GoodDetailActivity under
	 * the keys good_detail_pid and pic_url.
	 */
	protected void startActivity(MoreDisTodayResponse.DisGoodInfo.DisGood product) {
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("good_detail_pid", product.getId());
		intent.putExtra("pic_url", product.getPic());
		startActivity(intent);
	}
	
	/**
	 * Grid-layout binding of the same mGroupList using the grid item layout; it fills only the
	 * picture, name and price.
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
			ViewHolder viewHolder;
			// A reused view already carries its ViewHolder in the default tag, so the findViewById
			// lookups run only when a view is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(TodayDisActivity.this)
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

			MoreDisTodayResponse.DisGoodInfo.DisGood gItem = mGroupList.get(position);
			// Loads the picture asynchronously. The listener sets the bitmap on the ImageView it
			// is handed and does nothing on failure, so the view keeps whatever image it already
			// had.
			ImageManager.getInstance(null).downloadImageAsync(mAct,
					gItem.getPic(), viewHolder.iv,
					new ImageManager.ImageLoaderListener() {

						@Override
						public void onImageLoadedFail(ImageView arg0,
								String arg1) {

						}

						@Override
						public void onImageLoaded(Bitmap bm, ImageView iv,
								String arg2) {
							iv.setImageBitmap(bm);
						}
					});

			viewHolder.tvName.setText(gItem.getName());
			viewHolder.tvPrice.setText(gItem.getPrice());

			// Stored under its own key so it does not replace the ViewHolder in the default tag.
			convertView.setTag(R.id.data_tag, gItem);

			return convertView;
		}

		private final class ViewHolder {
			ImageView iv;
			TextView tvName;
			TextView tvPrice;
			TextView tvDiscount;
			TextView tvFullCut;
			TextView tvAttended;
			LinearLayout layout_attention;
		}
	}
	
	/**
	 * Row binding for the list view. It follows the same steps as CategoryGridAdapter with the
	 * list item layout and looks up more views, yet it still fills only the picture, name and
	 * price.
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
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(TodayDisActivity.this)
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

			// The ListView only asks for positions below getCount, so this index stays within
			// mGroupList.
			MoreDisTodayResponse.DisGoodInfo.DisGood gItem = mGroupList.get(position);
			ImageManager.getInstance(null).downloadImageAsync(mAct,
					gItem.getPic(), viewHolder.iv,
					new ImageManager.ImageLoaderListener() {

						@Override
						public void onImageLoadedFail(ImageView arg0,
								String arg1) {

						}

						@Override
						public void onImageLoaded(Bitmap bm, ImageView iv,
								String arg2) {
							iv.setImageBitmap(bm);
						}
					});

			viewHolder.tvName.setText(gItem.getName());
			viewHolder.tvPrice.setText(gItem.getPrice());

			// mGridViewListener reads this tag to learn which good a tapped row shows.
			convertView.setTag(R.id.data_tag, gItem);

			return convertView;
		}

		private final class ViewHolder {
			ImageView iv;
			TextView tvName;
			TextView tvPrice;
			TextView tvDiscount;
			TextView tvFullCut;
			TextView tvAttended;
			LinearLayout layout_attention;
		}
	}
}
