/*
 * Shows paged product search results for a keyword from the launching Intent, in a list or a grid
 * that share one result list. requestData sends a SearchRequest for the current page through
 * LatestRequests and advances mCurPage. rCallback parses the reply, appends its items to mSResult
 * on the main thread and posts INIT_VIEW so both adapters refresh. Reaching the last row while
 * idle loads the next page until mTotalPage is passed. Each sort tap or layout switch clears the
 * list, resets to page 1 and requests again. Tapping a row opens the product detail screen for the
 * item stored in that row's tag.
 */
package com.galmerex.activity.search;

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
import com.galmerex.activity.launch.BaseActivity;
import com.galmerex.common.OrderString;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.LatestRequests;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.search.SearchRequest;
import com.galmerex.network.model.search.SearchResponse;
import com.galmerex.network.request.CJWRequest;
import com.galmerex.receiver.HomeKeyReceiver;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.mine.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 载入页面数据初始化
	 */
	private final int INIT_VIEW = 0x3002;
	/**
	 * Items requested per page, passed to SearchRequest as the page size.
	 */
	private final int PAGE_SIZE = 10;
	private ClearEditText mCETSearchBar;
	private String mKeyword;
	private ListView mListView;
	private GridView mGridView;
	private ImageManager mImageManager;
	/**
	 * Results of every page loaded so far, in arrival order; both adapters read this same list, so
	 * each change is followed by showContents to keep them in step.
	 */
	private List<SearchResponse.SResponse.SearchResult> mSResult = new ArrayList<SearchResponse.SResponse.SearchResult>();
	/**
	 * Last scroll state of the lists, handed to ImageManager in getView; null until the first
	 * scroll event.
	 */
	private ImageManager.ABSViewStatus mAbsListViewState;
	/**
	 * Next page to request, starting at 1; initData increments it on each send, and a failure of
	 * the most recent page rolls it back.
	 */
	private int mCurPage = 1;
	private CategoryGridAdapter mGrAdapter;
	private CategoryListAdapter mClAdapter;
	private View mSortPrice;
	private ImageView mIvArrow;
	/**
	 * Sort labels in order: composite, newest, price, sales; showColor grays every one except the
	 * label whose id it is given.
	 */
	private TextView mTvs[] = new TextView[4];
	private LoadingDialog mPDialog;
	private Activity mAct;

	/**
	 * 综合
	 * 上新
	 * 价格
	 * 销量
	 */
	private OrderString.OrderType mOt;
	private ImageView mGridInd;
	private ImageView mLitInd;
	/**
	 * Sent with every request; the grid layout uses 3 and the list layout 1, and switching layouts
	 * clears the results and reloads with the new value.
	 */
	private int mImageSize = 3;
	/**
	 * 搜索关键字
	 */
	public static final String KEYWORD = "keyword";

	/**
	 * 启动商品详情页面
	 * @param searchResult
	 */
	protected void startActivity(SearchResponse.SResponse.SearchResult searchResult) {
		Intent intent = new Intent(this,GoodDetailActivity.class);
		// The detail screen receives the product id and picture url under these keys.
		intent.putExtra("good_detail_pid", searchResult.getId());
		intent.putExtra("pic_url", searchResult.getPic());
		startActivity(intent);
	}

	private HomeKeyReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_layout);
		mImageManager = ImageManager.getInstance(null);
		mAct = this;
		//接受搜索关键字
		mKeyword = getIntent().getStringExtra(KEYWORD);
		initView();
		// initView has to run first because requestData shows mPDialog, which initView creates.
		requestData();
		//监听Home键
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
	 * 加载到更多的时候继续加载数据
	 */
	protected void loadMode() {
		// mTotalPage comes from the latest reply and is 0 before any reply, so no extra page loads
		// until the first page answers. Example: with 2 total pages, after pages 1 and 2 are sent
		// mCurPage is 3; 3 <= 2 fails and loading stops.
		if(mCurPage <= mTotalPage){
			requestData();
		}
	}
	/**
	 * 请求网络获取数据
	 */
	private void requestData() {
		mPDialog.show();
		initData();
		// Closes the dialog after 4 seconds in case no reply has closed it; dismissDialog checks
		// isShowing first, so a dialog already closed by a reply is left alone.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dismissDialog();
			}
		}, 4000);
	}
	/**
	 * 按当前页码请求搜索结果
	 */
	private void initData() {
		// Page 1 marks a fresh search (first load, sort change or layout switch), so
		// mLatestRequests is restarted before the new request is guarded.
		if(mCurPage == 1){
			mLatestRequests.restart();
		}
		// Captures the page this request asks for, so the failure handler can compare it with
		// mCurPage after later sends.
		final int page = mCurPage;
		CJWRequest res = new SearchRequest(mKeyword, mCurPage, PAGE_SIZE,  mOt, mImageSize);
		RequestManager.execute(new RequestEE(res, mLatestRequests.guard(new RequestEE.RequestCallback() {

			@Override
			public void onRequestSuccess(String retMsg) {
				rCallback.onRequestSuccess(retMsg);
			}

			@Override
			public void onRequestFail(String retMsg) {
				// Rolls back only when this was the most recent page sent. Example: sending page 3
				// leaves mCurPage at 4; if it fails, 3 == 4 - 1 and mCurPage returns to 3. If page
				// 4 had been sent meanwhile, mCurPage is 5 and the failing page 3 changes nothing.
				if(page == mCurPage - 1){
					mCurPage = page;
				}
				rCallback.onRequestFail(retMsg);
			}
		})));
		// The page counter moves on when the request is sent. If the latest page fails, the
		// counter moves back so the next load asks for it again, and two quick scrolls to the
		// bottom ask for consecutive pages.
		mCurPage++;
	}
	private int mTotalPage;
	private final LatestRequests mLatestRequests = new LatestRequests();
	/**
	 * Main-thread handler that refreshes both adapters on INIT_VIEW; it also runs the delayed
	 * dialog dismissal and the page append.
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
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {
		
		@Override
		public void onRequestSuccess(String retMsg) {
			mPDialog.dismiss();
			Gson gson = new Gson();
			// Responses are appended in arrival order. Replies from an earlier sort or layout are
			// dropped before they reach here.
			SearchResponse sResponse = gson.fromJson(retMsg, SearchResponse.class);
			// Overwritten by every successful reply, so loadMode compares against the count from
			// the latest answer.
			mTotalPage = sResponse.getMsg().getTotalPage();
			List<SearchResponse.SResponse.SearchResult> data = sResponse.getMsg().getData();
			if(data != null){
				DebugLog.d("DebugLog","SearchListActivity:onRequestSuccess data != null");
				DebugLog.d("DebugLog","SearchListActivity:onRequestSuccess data.size() = " + data.size());
			}else{
				DebugLog.d("DebugLog","SearchListActivity:onRequestSuccess data == null");
			}
			DebugLog.d("DebugLog","SearchListActivity:onRequestSuccess " + mTotalPage);
			// A null page adds nothing but still refreshes the adapters.
			// The page is added on the main thread, where the list reads it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(data != null){
						for(int index = 0 ; index < data.size() ; index ++){
							mSResult.add(data.get(index));
						}
					}
				}
			});
			// The append runnable and this message go to the same handler queue in that order, so
			// the new items are in mSResult before the adapters are notified.
			Message.obtain(mHandler, INIT_VIEW).sendToTarget();
		}
		
		@Override
		public void onRequestFail(String retMsg) {
			mPDialog.dismiss();
		}
	};
	public void dismissDialog() {
		if(mPDialog.isShowing()){
			mPDialog.dismiss();
		}
	}
	private void initView() {
		mPDialog = new LoadingDialog(this);
		mCETSearchBar = (ClearEditText) findViewById(R.id.search_bar);
		// With no input type the bar cannot be typed into; gaining focus instead finishes this
		// screen and returns to whatever launched it.
		mCETSearchBar.setInputType(InputType.TYPE_NULL);
		mCETSearchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					finish();
				}
			}
		});
		mCETSearchBar.setText(mKeyword);
		mGridInd = (ImageView) findViewById(R.id.iv_goods_list_grid);
		mGridInd.setOnClickListener(this);
		mLitInd = (ImageView) findViewById(R.id.iv_goods_list_list);
		mLitInd.setOnClickListener(this);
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
		// Both views share the click listener, the scroll listener and mSResult; onClick decides
		// which one is visible.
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
	private AdapterView.OnItemClickListener mGridViewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is taken from the tag set in getView rather than looked up by position.
			SearchResponse.SResponse.SearchResult gItem = (SearchResponse.SResponse.SearchResult) view.getTag(R.id.data_tag);
			startActivity(gItem);
		}
	};
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
		
		@Override
		public void onScrollStateChanged(AbsListView listView,
				int scrollState) {
			// Asks for the next page only once scrolling stops with the last row on screen.
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& listView.getLastVisiblePosition() == listView.getCount() - 1){
				DebugLog.d("DebugLog","GroupPurchaseActivity:initView loadMode");
				loadMode();
			}
			switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
               // After a fling, both adapters are refreshed so visible rows get bound again and
               // pass the scroll state to the image manager once more.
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
	};
	/**
	 * Notifies both adapters even though one is hidden, so neither falls out of step with
	 * mSResult.
	 */
	private void showContents() {
		mGrAdapter.notifyDataSetChanged();
		mClAdapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sort_composite:
			// Does nothing while composite is already active (mOt null), so repeated taps send no
			// request.
			if(mOt != null){
				mTvs[0].setTextColor(getResources().getColor(R.color.text_red));
				showColor(R.id.sort_composite);
				mPDialog.show();
				mOt = null;
				mCurPage = 1;
				mSResult.clear();
				showContents();
				requestData();
			}
			break;
		case R.id.sort_sell://销量
			// A repeat tap on the sales sort flips between its two order types; coming from any
			// other sort starts at HOT_SELL.
			if(mOt == OrderString.OrderType.HOT_SELL || mOt == OrderString.OrderType._HOST_SELL){
				if(mOt == OrderString.OrderType.HOT_SELL){
					mOt = OrderString.OrderType._HOST_SELL;
				}else{
					mOt = OrderString.OrderType.HOT_SELL;
				}
			}else{
				mOt = OrderString.OrderType.HOT_SELL;
			}
			mTvs[3].setTextColor(getResources().getColor(R.color.text_red));
			showColor(R.id.sort_sell);
			mPDialog.show();
			mCurPage = 1;
			mSResult.clear();
			showContents();
			requestData();
			break;
		case R.id.sort_price://价格
			// Same toggle for price, with the arrow set up for PRICE and down for _PRICE.
			if(mOt == OrderString.OrderType.PRICE || mOt == OrderString.OrderType._PRICE){
				if(mOt == OrderString.OrderType.PRICE){
					mOt = OrderString.OrderType._PRICE;
					DebugLog.d("DebugLog","FeaturedActivity:onClick arrow_down_press");
					mIvArrow.setBackgroundResource(R.mipmap.arrow_down_press);
				}else{
					mOt = OrderString.OrderType.PRICE;
					DebugLog.d("DebugLog","FeaturedActivity:onClick arrow_up_press");
					mIvArrow.setBackgroundResource(R.mipmap.arrow_up_press);
				}
			}else{
				mOt = OrderString.OrderType.PRICE;
				DebugLog.d("DebugLog","FeaturedActivity:onClick arrow_up_press");
				mIvArrow.setBackgroundResource(R.mipmap.arrow_up_press);
			}
			mTvs[2].setTextColor(getResources().getColor(R.color.text_red));
			showColor(R.id.text_price);
			mPDialog.show();
			// A new sort restarts from page 1 with an empty list, refreshed before the request so
			// the old rows disappear at once.
			mCurPage = 1;
			mSResult.clear();
			showContents();
			requestData();
			break;
		case R.id.sort_new:
			
			if(mOt == OrderString.OrderType.NEWON || mOt == OrderString.OrderType._NEWON){
				if(mOt == OrderString.OrderType.NEWON){
					mOt = OrderString.OrderType._NEWON;
				}else{
					mOt = OrderString.OrderType.NEWON;
				}
			}else{
				mOt = OrderString.OrderType.NEWON;
			}
			mTvs[1].setTextColor(getResources().getColor(R.color.text_red));
			showColor(R.id.sort_new);
			mPDialog.show();
			mCurPage = 1;
			mSResult.clear();
			showContents();
			requestData();
			break;
		case R.id.layout_back://关闭
			finish();
			break;
		case R.id.iv_goods_list_grid:
			// This button shows the list view and requests image size 1; the other button shows
			// the grid with size 3, and each hides itself and reveals the other.
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mGridInd.setVisibility(View.GONE);
			mLitInd.setVisibility(View.VISIBLE);
			mSResult.clear();
			showContents();
			mImageSize = 1;
			mCurPage = 1;
			requestData();
			break;
		case R.id.iv_goods_list_list:
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mGridInd.setVisibility(View.VISIBLE);
			mLitInd.setVisibility(View.GONE);
			mSResult.clear();
			showContents();
			mImageSize = 3;
			mCurPage = 1;
			requestData();
			break;
		default:
			break;
		}
	}
	/**
	 * The price arrow returns to its normal icon whenever another sort is chosen; the price branch
	 * sets its own arrow before calling this.
	 */
	private void showColor(int id){
		if(id != R.id.text_price){
			mIvArrow.setBackgroundResource(R.mipmap.arrow_up_normal);
		}
		for(int ind=0;ind<4;ind++){
			// Compares view ids, so callers pass the label's own id; the price case passes
			// text_price, not sort_price, because mTvs[2] is the inner text view.
			if(id != mTvs[ind].getId()){
				mTvs[ind].setTextColor(getResources().getColor(R.color.text_gray));
			}
		}
	}
	class CategoryGridAdapter extends BaseAdapter{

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

		/**
		 * Reuses a recycled row's holder from its default tag, starts an async image load with the
		 * current scroll state, and stores the item under data_tag for the click listener.
		 */
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder;
            if (view == null) {
           	 	holder = new ViewHolder();
            	view = LayoutInflater.from(SearchListActivity.this).inflate(R.layout.category_grid_item,
                   arg2, false);
            	holder.iv = (ImageView) view.findViewById(R.id.iv_category_grid_item);
            	holder.tvName = (TextView) view.findViewById(R.id.tv_category_grid_item_name);
            	holder.tvPrice = (TextView) view.findViewById(R.id.tv_category_grid_item_price);
               holder.tvDiscount = (TextView) view.findViewById(R.id.tv_category_grid_item_discount);
               holder.tvFullCut = (TextView) view.findViewById(R.id.tv_category_grid_item_full_cut);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            SearchResponse.SResponse.SearchResult gItem = mSResult.get(position);
            mImageManager.setAbsListViewStatus(mAbsListViewState);
            mImageManager.downloadImageAsync(mAct, gItem.getPic(), holder.iv, new ImageManager.ImageLoaderListener() {
				
				@Override
				public void onImageLoadedFail(ImageView imageView, String imageUrl) {
					
				}
				
				@Override
				public void onImageLoaded(Bitmap loadedBitmap, ImageView imageView,
						String imageUrl) {
					imageView.setImageBitmap(loadedBitmap);
				}
			});
            holder.tvName.setText(gItem.getName());
            holder.tvPrice.setText(gItem.getPrice());
            view.setTag(R.id.data_tag, gItem);
            return view;
		}
		 /**
		  * Caches a row's child views so findViewById runs once per inflated row.
		  */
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
	
	class CategoryListAdapter extends BaseAdapter{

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

		/**
		 * Binds rows the same way as the grid adapter, but inflates the list row layout and looks
		 * up two more views.
		 */
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder;
            if (view == null) {
           	 	holder = new ViewHolder();
            	view = LayoutInflater.from(SearchListActivity.this).inflate(R.layout.category_list_item,
                   arg2, false);
               holder.iv = (ImageView) view.findViewById(R.id.iv_category_list_item_pic);
               holder.tvName = (TextView) view.findViewById(R.id.tv_category_list_item_name);
               holder.tvPrice = (TextView) view.findViewById(R.id.tv_category_list_item_price);
               holder.tvDiscount = (TextView) view.findViewById(R.id.tv_category_list_item_discount);
               holder.tvFullCut = (TextView) view.findViewById(R.id.tv_category_list_item_full_cut);
               holder.tvAttended = (TextView) view.findViewById(R.id.tv_category_list_item_attended);
               holder.layout_attention = (LinearLayout) view.findViewById(R.id.category_list_item_attention_layout);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            SearchResponse.SResponse.SearchResult gItem = mSResult.get(position);
            mImageManager.setAbsListViewStatus(mAbsListViewState);
            mImageManager.downloadImageAsync(mAct, gItem.getPic(), holder.iv, new ImageManager.ImageLoaderListener() {
				
				@Override
				public void onImageLoadedFail(ImageView imageView, String imageUrl) {
					
				}
				
				@Override
				public void onImageLoaded(Bitmap loadedBitmap, ImageView imageView,
						String imageUrl) {
					imageView.setImageBitmap(loadedBitmap);
				}
			});
            holder.tvName.setText(gItem.getName());
            holder.tvPrice.setText(gItem.getPrice());
            view.setTag(R.id.data_tag, gItem);
            return view;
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
