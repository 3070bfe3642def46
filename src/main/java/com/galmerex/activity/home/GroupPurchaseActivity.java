/*
 * Shows a paged catalogue of group-purchase products, viewable either as a list or as a grid, and
 * opens a detail screen for a tapped product. onCreate builds the views and requests the first
 * page. rCallback parses the JSON reply, queues the new products for mGroupList on mHandler, then
 * signals mHandler to refresh the discount text and both adapters. Both adapters read the same
 * mGroupList, so one refresh updates whichever view is visible. Scrolling either view to its last
 * item requests the next page while mCurPage has not passed mTotalPage.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.common.OrderString.OrderType;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.ImageManager.ImageLoaderListener;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.GrouponRequest;
import com.galmerex.network.model.home.GrouponResponse;
import com.galmerex.network.model.home.GrouponResponse.Group.GroupItem;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GroupPurchaseActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Number of products asked for in each page request.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Message code that makes mHandler call showContents after a page has been received.
	 */
	private static final int INIT_VIEW = 0x3002;

	private Activity mAct;

	/** Data */
	private OrderType mOt = OrderType.HOT_SELL;
	/**
	 * One-based number of the next page to request. It is raised when a request is sent, not when
	 * the reply arrives.
	 */
	private int mCurPage = 1;

	/** Views */
	private LoadingDialog mPDialog;
	private ListView mListView;
	private GridView mGridView;
	private CategoryGridAdapter mGrAdapter;
	private CategoryListAdapter mClAdapter;

	private TextView mTvDisc;

	/** Group data */
	protected String mDiscount;
	/**
	 * Page count reported by the last successful reply. Before the first reply, mCurPage is
	 * already 2 and this is 1, so a scroll to the end then requests nothing.
	 */
	private int mTotalPage = 1;
	/**
	 * Backing list shared by both adapters. Pages are only appended to it, in arrival order.
	 */
	private List<GrouponResponse.Group.GroupItem> mGroupList = new ArrayList<GrouponResponse.Group.GroupItem>();
	
	/**
	 * Created while the activity is constructed, so it runs messages and posted runnables on the
	 * main thread, where the views and adapters live.
	 */
	private Handler mHandler = new Handler(){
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
	 *  Load contents
	 */
	private void showContents(){
		// Puts the discount text from the last reply into the format string from resources.
		String str = String.format(getString(R.string.quanchang_home), mDiscount);
		mTvDisc.setText(str);
		mGrAdapter.notifyDataSetChanged();
		mClAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_purchase);
		mAct = this;
		initView();
		// The dialog is shown before the first request so that either callback branch can dismiss
		// it.
		mPDialog.show();
		initData();
	}

	private void initData() {
		RequestManager.execute(new RequestEE(new GrouponRequest(mCurPage,
				PAGE_SIZE, mOt), rCallback));
		// Raising the number here means a failed request must lower it again, which onRequestFail
		// does.
		mCurPage++; //increase one for next page
	}

	private void initView() {
		mPDialog = new LoadingDialog(this);

		(findViewById(R.id.iv_goods_list_grid)).setOnClickListener(this);
		mTvDisc = (TextView) findViewById(R.id.tv_group_purchase_discount);

		/** Title */
		TextView tvTitle = (TextView) findViewById(R.id.tv_goods_header_title);
		tvTitle.setText(getResources().getString(R.string.tuangou_home_frag));

		findViewById(R.id.layout_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});
		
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
	 * Receives each page reply. The reply holds discount text, total page count and product list,
	 * which update this screen's state.
	 */
	private RequestCallback rCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			mPDialog.dismiss();
			
			Gson gson = new Gson();
			// Parses the whole reply into GrouponResponse. The discount text and total page come
			// from its msg part along with the products.
			GrouponResponse gResponse = gson.fromJson(retMsg,
					GrouponResponse.class);

			mDiscount = gResponse.getMsg().getDiscount_text();
			mTotalPage = gResponse.getMsg().getTotalPage();

			List<GroupItem> groupList = gResponse.getMsg().getProduct_list();
			// The page is added on the main thread, where the list reads it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < groupList.size(); i++) {
						mGroupList.add(groupList.get(i));
					}
				}
			});
			DebugLog.d("DebugLog", "GroupPurchaseActivity:onRequestSuccess : size = "+mGroupList.size());

			// Queued after the copying runnable on the same handler, so the new items are already
			// in mGroupList when showContents notifies the adapters.
			mHandler.sendEmptyMessage(INIT_VIEW);
		}

		@Override
		public void onRequestFail(String retMsg) {
			// Undoes the increment made in initData so the next loadMode asks for the same page
			// again.
			mCurPage--;
			mPDialog.dismiss();
		}
	};

	private OnScrollListener mOnScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {
			// Checks only when scrolling stops. The last item counts as visible when its position
			// equals count − 1; with 20 items, position 19 triggers a load.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                // scrolled to the last position
                if (listView.getLastVisiblePosition() == (listView
                        .getCount() - 1)) {
                	DebugLog.d("DebugLog", "GroupPurchaseActivity:initView loadMode");
                	loadMode();
                }
            }
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	/**
	 *  Load more items
	 */
	protected void loadMode() {
		// Example: with mTotalPage 3, loads after pages 1, 2 and 3 leave mCurPage at 4, so no more
		// requests are sent.
		if (mCurPage <= mTotalPage) {
			initData();
		}
	}

	
	/**
	 * Shared by the list and the grid. Both adapters store the row's product under R.id.data_tag,
	 * which this listener reads back.
	 */
	private AdapterView.OnItemClickListener mGridViewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GroupItem product = (GroupItem) view.getTag(R.id.data_tag);
			startActivity(product);
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_goods_list_grid:
			// Swaps which of the two views is shown. They keep their own scroll positions because
			// both stay attached to the same data.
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

	/**
	 * Overload that turns a product into an intent for the detail screen, carrying its id and
	 * picture URL under fixed extra keys.
	 */
	protected void startActivity(GroupItem product) {
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("good_detail_pid", product.getProduct_id());
		intent.putExtra("pic_url", product.getPic());
		startActivity(intent);
	}

	/**
	 * Grid adapter
	 *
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

		/**
		 * Reuses a recycled view when one is given, finding its child views once through the
		 * holder stored in the plain tag. It then fills the row from mGroupList and starts the
		 * picture download.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(GroupPurchaseActivity.this)
						.inflate(R.layout.category_grid_item, parent, false);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_category_grid_item);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_category_grid_item_name);
				viewHolder.tvPrice = (TextView)convertView.findViewById(R.id.tv_category_grid_item_price);
				viewHolder.tvDiscount = (TextView)convertView.findViewById(R.id.tv_category_grid_item_discount);
				viewHolder.tvFullCut = (TextView)convertView.findViewById(R.id.tv_category_grid_item_full_cut);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			GroupItem gItem = mGroupList.get(position);
			
			ImageManager.getInstance(null).downloadImageAsync(mAct,
					gItem.getPic(), viewHolder.iv,
					new ImageLoaderListener() {

						@Override
						public void onImageLoadedFail(ImageView imageView,
								String imageUrl) {
							
						}

						@Override
						public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
							// The bitmap is set on the ImageView the loader hands back. On
							// failure, onImageLoadedFail leaves that view unchanged.
							imageView.setImageBitmap(bm);
						}
					});
			
			viewHolder.tvName.setText(gItem.getName());
			viewHolder.tvPrice.setText(gItem.getPrice());
			
			// Keyed tag kept apart from the holder tag, so the click listener can get the product
			// without the holder.
			convertView.setTag(R.id.data_tag, gItem);
			return convertView;
		}

		/**
		 * Caches the row's child views so findViewById runs only when a row is first inflated.
		 */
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
	 * List Adapter
	 *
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

		/**
		 * Same flow as the grid adapter, but inflates the list row layout, which also has
		 * attention and attended views.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(GroupPurchaseActivity.this)
						.inflate(R.layout.category_list_item, parent, false);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_category_list_item_pic);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_category_list_item_name);
				viewHolder.tvPrice = (TextView)convertView.findViewById(R.id.tv_category_list_item_price);
				viewHolder.tvDiscount = (TextView)convertView.findViewById(R.id.tv_category_list_item_discount);
				viewHolder.tvFullCut = (TextView)convertView.findViewById(R.id.tv_category_list_item_full_cut);
				viewHolder.tvAttended = (TextView) convertView.findViewById(R.id.tv_category_list_item_attended);
				viewHolder.layout_attention = (LinearLayout)convertView.findViewById(R.id.category_list_item_attention_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			GroupItem gItem = mGroupList.get(position);
			
			ImageManager.getInstance(null).downloadImageAsync(mAct,
					gItem.getPic(), viewHolder.iv,
					new ImageLoaderListener() {

						@Override
						public void onImageLoadedFail(ImageView imageView,
								String imageUrl) {
							
						}

						@Override
						public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
							imageView.setImageBitmap(bm);
						}
					});
			
			viewHolder.tvName.setText(gItem.getName());
			viewHolder.tvPrice.setText(gItem.getPrice());
			
			// Stores the product for mGridViewListener, which handles clicks in the list as well.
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

}
