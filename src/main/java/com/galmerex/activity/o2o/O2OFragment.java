/*
 * Builds a store-browsing screen from four server feeds: an advert pager, new products, best
 * matches and recommended shops. Each feed is fetched through NetworkRequestManager, parsed with
 * Gson and sent to mHandler as a Message, and handleMessage fills the matching view.
 * onActivityCreated must run initView before requestData, because initView creates mDialog and
 * finds the views that the callbacks and the handler touch. Pull-to-refresh reruns initData, and
 * reaching the scroll view's bottom loads more recommended shops through getMoreShopItem, guarded
 * by mIsRequesting and the server's reported total.
 */
package com.galmerex.activity.o2o;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.activity.category.CategoryActivity;
import com.galmerex.activity.home.AttentionFragmentActivity;
import com.galmerex.activity.home.DoubleCreditBrands;
import com.galmerex.activity.home.FeaturedActivity;
import com.galmerex.activity.home.SearchActivity;
import com.galmerex.common.LoginStartUtils;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.NetworkRequestManager;
import com.galmerex.common.NetworkRequestManager.OnRequestListener;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.ImageManager.ImageLoaderListener;
import com.galmerex.network.model.home.HeadAdsResponse;
import com.galmerex.network.model.o2o.O2ONewResponse;
import com.galmerex.network.model.o2o.O2ONewResponse.O2ONews.O2ONew;
import com.galmerex.network.model.o2o.O2OShopResponse;
import com.galmerex.network.model.o2o.O2OShopResponse.ShopItem;
import com.galmerex.network.model.o2o.O2OStoreResponse;
import com.galmerex.network.model.o2o.O2OStoreResponse.StoreList;
import com.galmerex.network.model.o2o.O2OStoreResponse.StoreList.StoreItem;
import com.galmerex.v1.activity.MyMessageActivity;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.home.HomeAdvertViewPager;
import com.galmerex.view.home.ScrollBottomScrollView;
import com.galmerex.view.home.ScrollBottomScrollView.OnScrollBottomListener;
import com.galmerex.view.o2o.BestMatchView;
import com.galmerex.view.o2o.NewProView;
import com.galmerex.view.o2o.ShopRecomView;
import com.google.gson.Gson;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class O2OFragment extends BaseFragment implements OnClickListener,SwipeRefreshLayout.OnRefreshListener, OnScrollBottomListener {
	/**
	 * Request codes tell apart the results that reach onActivityResult: the scanner (101) and the
	 * two login detours (102 for messages, 103 for followed items).
	 */
	private final int O2O_REQUEST_SCAN = 101;
	private final int O2O_REQUEST_LOGINED = 102;
	private final int O2O_REQUEST_MY_ATTENTION = 103;
	/**
	 * Milliseconds after a pull-to-refresh before onRefresh forcibly stops the spinner.
	 */
	private static final int CANCEL_DELAY = 3000;
	private Activity mActivity;
	private LoadingDialog mDialog;
	private NetworkRequestManager mRequest;
	private SwipeRefreshLayout mSwipeLayout;
	private ImageView iv_category;
	private HomeAdvertViewPager mAdvertViewPager;
	private NewProView mNewProView;
	private BestMatchView mBestMatch;
	private ShopRecomView mRecomShop;
	private O2OStoreAdapter mStoreAdpater;
	/**
	 * Backing list for O2OStoreAdapter; getCount and getItem read it directly, so it must hold
	 * every row the adapter shows.
	 */
	private List<StoreList.StoreItem> mStoreItems = new ArrayList<StoreList.StoreItem>();
	private ScrollBottomScrollView mScrollBottomScrollView;
	private HeadAdsResponse.HeadAdsInfo haInfo;
	private static final int INIT_GRID_VIEW = 321;
	private static final int LOAD_MORE_DATA = 322;
	private static final int ADVERT_DATA = 323;
	private static final int O2ONEWPRO_DATA = 324;
	private static final int BESTMATCH_DATA = 325;
	private static final int	RECOMSHOP_DATA	= 326;
	/**
	 * Page size for recommended-shop paging, used both in the page request and in onScrollBottom's
	 * end-of-data check.
	 */
	private final int RECOM_PAGE_SIZE = 20;
	/**
	 * Total reported by the server in getMoreShopItem; starting at 1 lets the first onScrollBottom
	 * check pass, since (1 - 1) * 20 = 0 < 1, before any total is known.
	 */
	private int mTotal = 1;
	/**
	 * A Handler built with no looper argument runs handleMessage on the looper of the thread that
	 * created the fragment; the network callbacks send their parsed data here so the section views
	 * are updated on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Every message first closes the loading dialog, so whichever section arrives first ends
		// the wait; the switch then routes the payload in msg.obj to its view.
		public void handleMessage(android.os.Message msg) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case INIT_GRID_VIEW:
				showContents();
				break;
			case LOAD_MORE_DATA:
				notifyDataSetChanged();
				break;
			// haInfo is written by the advert callback before it sends this message; a response
			// whose msg is null leaves the pager untouched.
			case ADVERT_DATA:
				if(haInfo != null){
					mAdvertViewPager.startDisplay(haInfo);
				}
				break;
			case O2ONEWPRO_DATA:
				@SuppressWarnings("unchecked")
				List<O2ONew> newProList=(List<O2ONew>)msg.obj;
				if(newProList!=null){
					mNewProView.initData(newProList);
				}
				break;
			case BESTMATCH_DATA:
				@SuppressWarnings("unchecked")
				List<O2ONew> bestMatchList=(List<O2ONew>)msg.obj;
				if(bestMatchList!=null){
					mBestMatch.initData(bestMatchList);
				}
				break;
			// The shop view is cleared and refilled only for a non-empty list, so an empty or
			// missing list keeps the shops already shown.
			case RECOMSHOP_DATA:
				@SuppressWarnings("unchecked")
				List<ShopItem> storeList=(List<ShopItem>)msg.obj;
				if(storeList!=null && storeList.size()>0){
					mRecomShop.clear();
					mRecomShop.initData(storeList);
				}
				break;
			}
		}
	};

	/**
	 * mActivity is kept here and used for every view lookup, dialog, intent and preference access
	 * below.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DebugLog.e("DebugLog", "onAttach");
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.e("DebugLog", "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DebugLog.e("DebugLog", "onCreateView");
		return inflater.inflate(R.layout.o2o_fragment_layout, container, false);
	}

	/**
	 * By this point the activity's view tree holds this fragment's layout, which is why initView
	 * can find the views through mActivity.findViewById.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DebugLog.e("DebugLog", "O2OFragment:onActivityCreated ");
		mRequest = NetworkRequestManager.getInstance();
		initView();
		requestData();
	}

	/**
	 * Shows the dialog, fires the four requests, and posts a 4000 ms fallback dismiss, because
	 * neither the recommended-shop success nor any failure callback closes the dialog itself.
	 */
	private void requestData() {
		mDialog.show();
		initData();	
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
			}
		}, 4000);
	}

	private void dismissDialog() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	/**
	 * Stops the pull-to-refresh spinner only if it is running.
	 */
	private void dismissRefresh() {
		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
		}
	}		
	private void initView() {
		
		mDialog = new LoadingDialog(mActivity);
		mSwipeLayout = (android.support.v4.widget.SwipeRefreshLayout)mActivity.findViewById(R.id.swipe_layout_o2o_fragment);		
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		mAdvertViewPager=(HomeAdvertViewPager) mActivity.findViewById(R.id.o2o_advert_viewPager);
		mNewProView=(NewProView) mActivity.findViewById(R.id.new_pro);
		mBestMatch=(BestMatchView) mActivity.findViewById(R.id.best_match);
		mRecomShop=(ShopRecomView) mActivity.findViewById(R.id.recom_shop);
		
		mActivity.findViewById(R.id.iv_msg2).setOnClickListener(this);
		mActivity.findViewById(R.id.quar_bar2).setOnClickListener(this);
		mActivity.findViewById(R.id.search_title2).setOnClickListener(this);
		mActivity.findViewById(R.id.iv_category).setOnClickListener(this);
		mActivity.findViewById(R.id.linear_my_attention).setOnClickListener(this);
		mActivity.findViewById(R.id.linear_double_credit).setOnClickListener(this);
		mActivity.findViewById(R.id.linear_selectioin).setOnClickListener(this);

		mScrollBottomScrollView = (ScrollBottomScrollView)mActivity.findViewById(R.id.scrollview);
		mScrollBottomScrollView.setOnScrollBottomListener(this);
	}

	/**
	 * Starts four independent requests whose callbacks may finish in any order. Each success
	 * parses its JSON and posts its own message code, so sections appear as their data arrives.
	 * Failures are only logged, except for the advert feed, which shows a toast.
	 */
	private void initData() {			
		// The advert result is stored in the haInfo field instead of msg.obj; the ADVERT_DATA case
		// reads that field.
		mRequest.getO2OAdvert(new OnRequestListener() {

			@Override
			public void onRequestSuccess(String retMsg) {
				dismissDialog();
				Gson gson = new Gson();
				HeadAdsResponse haResponse = gson.fromJson(retMsg, HeadAdsResponse.class);
				haInfo = haResponse.getMsg();
				Message.obtain(mHandler, ADVERT_DATA).sendToTarget();
			}
			@Override
			public void onRequestFail(final String retMsg) {
				// runOnUiThread shows the Toast on the UI thread, whichever thread delivers the
				// failure.
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(mActivity, retMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		mRequest.getO2ONewPro(new OnRequestListener() {
			
			@Override
			public void onRequestSuccess(String retMsg) {
				dismissDialog();
				Gson gson = new Gson();
				O2ONewResponse response = gson.fromJson(retMsg,O2ONewResponse.class);
				// A response without msg posts a null list, so the section keeps what it shows.
				List<O2ONew> o2ONew=(response == null || response.getMsg() == null) ? null : response.getMsg().getProduct_list();
				Message.obtain(mHandler, O2ONEWPRO_DATA, o2ONew).sendToTarget();
			}
			
			@Override
			public void onRequestFail(String retMsg) {
				DebugLog.d("DebugLog", "O2OFragment:onRequestFail retMsg:"+retMsg);
			}
		});
		// Same parsing path as the new-product feed, but the product list goes to BESTMATCH_DATA.
		mRequest.getBestMatch(new OnRequestListener() {
			
			@Override
			public void onRequestSuccess(String retMsg) {
				dismissDialog();
				Gson gson = new Gson();
				O2ONewResponse response = gson.fromJson(retMsg,O2ONewResponse.class);
				List<O2ONew> o2ONew=response.getMsg().getProduct_list();
				Message.obtain(mHandler, BESTMATCH_DATA, o2ONew).sendToTarget();
			}
			
			@Override
			public void onRequestFail(String retMsg) {
				DebugLog.d("DebugLog", "O2OFragment:onRequestFail retMsg:"+retMsg);
			}
		});
		// This first request parses O2OShopResponse, while paging in getMoreShopItem parses
		// O2OStoreResponse; they are different model types.
		mRequest.getRecomShop(new OnRequestListener() {
			
			@Override
			public void onRequestSuccess(String retMsg) {
				Gson gson = new Gson();
				O2OShopResponse storeResponse = gson.fromJson(retMsg, O2OShopResponse.class);
				List<ShopItem> storeList = storeResponse.getMsg().getStore_list();
				Message.obtain(mHandler, RECOMSHOP_DATA, storeList).sendToTarget();
			}
			
			@Override
			public void onRequestFail(String retMsg) {
				DebugLog.d("DebugLog", "O2OFragment:onRequestFail retMsg:"+retMsg);		
			}
		});
	}
	private void notifyDataSetChanged(){
		mStoreAdpater.notifyDataSetChanged();		
	}
	/**
	 * Closes both the dialog and the refresh spinner before redrawing the store list.
	 */
	private void showContents(){
		dismissDialog();
		dismissRefresh();
		mStoreAdpater.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// An empty or null token sends the user to login with O2O_REQUEST_MY_ATTENTION; on
		// RESULT_OK, onActivityResult then opens the followed-items screen.
		case R.id.linear_my_attention:
			String token = LoginStatus.getToken();
			if(TextUtils.isEmpty(token)){
				LoginStartUtils.startLoginActivityForResult(mActivity, O2O_REQUEST_MY_ATTENTION);
			}else{
				startMyAttentionActivity();
			}
			break;
		case R.id.linear_double_credit:
			Intent doubleCredit = new Intent();
			doubleCredit.setClass(mActivity, DoubleCreditBrands.class);
			startActivity(doubleCredit);			
			break;
		case R.id.linear_selectioin:
			Intent selection = new Intent();
			selection.setClass(mActivity, FeaturedActivity.class);
			startActivity(selection);
			break;
		case R.id.iv_category:
			 Intent i = new Intent(mActivity,CategoryActivity.class);
			 startActivity(i);
			 break;
		// Here only a null token counts as logged out; any other token opens the message screen at
		// once.
		case R.id.iv_msg2:
			if(LoginStatus.getToken()!=null){
				startMessageActivity();
			}else{
				LoginStartUtils.startLoginActivityForResult(mActivity, O2O_REQUEST_LOGINED);
			}
			break;
		// Started from the fragment rather than the activity, so the scanner's result is delivered
		// to this fragment's onActivityResult.
		case R.id.quar_bar2:			
			Intent intent = new Intent(mActivity,
					CaptureActivity.class);
			startActivityForResult(intent, O2O_REQUEST_SCAN);
			break;
		case R.id.search_title2:
			Intent in = new Intent(mActivity, SearchActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
	}
	/**
	 * Stores the current time in whole seconds (5999 ms becomes 5) under msg_time_stamp in the
	 * private "message" preferences; commit writes synchronously, so the value is saved before
	 * MyMessageActivity starts.
	 */
	private void startMessageActivity() {
		long timestamp=System.currentTimeMillis()/1000;
		SharedPreferences stampPreference=mActivity.getSharedPreferences("message", mActivity.MODE_PRIVATE);
		SharedPreferences.Editor mStampEditor=stampPreference.edit();
		mStampEditor.putLong("msg_time_stamp", timestamp);
		mStampEditor.commit();
		Intent in = new Intent(mActivity, MyMessageActivity.class);
		mActivity.startActivity(in);
	}
	private void startMyAttentionActivity(){
		Intent myAttention = new Intent();
		myAttention.setClass(mActivity, AttentionFragmentActivity.class);
		startActivity(myAttention);
	}
	/**
	 * Handles two independent cases in turn: a scan result that carries an intent to launch, and a
	 * RESULT_OK return from login that reopens whichever screen the user first tapped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 80 is the result code the scanner returns together with an intent to launch
		if (80 == resultCode
				&& requestCode == O2O_REQUEST_SCAN && data != null) {
			startActivity(data);
		}
		// Unknown request codes, including the scan code returning RESULT_OK, fall to default and
		// do nothing.
		if (mActivity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case O2O_REQUEST_LOGINED:
				startMessageActivity();
				break;
			case O2O_REQUEST_MY_ATTENTION:
				startMyAttentionActivity();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Reloads all four sections through initData and clears the spinner after CANCEL_DELAY if
	 * nothing else has stopped it. setMore is called on the shop view first, as the counterpart of
	 * the setNoMore used when paging runs out.
	 */
	@Override
	public void onRefresh() {
		mRecomShop.setMore();
		initData();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mSwipeLayout.isRefreshing()) {
					mSwipeLayout.setRefreshing(false);
				}
			}
		}, CANCEL_DELAY);
	}
	/**
	 * Turns mStoreItems into rows with an image, a name and an address/phone overlay that can be
	 * toggled; each item ID is simply its position.
	 */
	class O2OStoreAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mStoreItems.size();
		}

		@Override
		public StoreItem getItem(int position) {
			return mStoreItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row reuses the ViewHolder kept in its tag, so the findViewById lookups
			// run once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.o2o_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imv_image = (ImageView)convertView.findViewById(R.id.imv_image);
				viewHolder.imv_delete = (ImageView)convertView.findViewById(R.id.imv_delete);
				viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				viewHolder.layout_phone_and_address = (LinearLayout)convertView.findViewById(R.id.layout_phone_and_address);
				viewHolder.layotu_address = (LinearLayout)convertView.findViewById(R.id.layotu_address);
				viewHolder.layout_address_and_phone = (RelativeLayout)convertView.findViewById(R.id.layout_address_and_phone);
				viewHolder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
				viewHolder.tv_phone = (TextView)convertView.findViewById(R.id.tv_phone);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			final StoreItem storeItem = getItem(position);
			viewHolder.tv_address.setText("地址：" + storeItem.getAddress());
			viewHolder.tv_phone.setText("电话：" + storeItem.getPhone());
			// Drawable alpha runs from 0 to 255, so 200 leaves the overlay background about 78%
			// opaque.
			viewHolder.layout_address_and_phone.getBackground().setAlpha(200);
			viewHolder.tv_name.setText(storeItem.getStore_name());		
			
			// A cached bitmap is shown at once; otherwise ImageManager loads it and the listener
			// sets it on the view it hands back, while a failed load leaves the view unchanged.
			String url = storeItem.getPic();
			Bitmap bm = ImageManager.getInstance(mActivity).getBitmapByName(url, 0, 0);
			if (bm != null) {
				viewHolder.imv_image.setImageBitmap(bm);
			}else{
				ImageManager.getInstance(mActivity).downloadImageAsync(mActivity, url, viewHolder.imv_image,new ImageLoaderListener() {
					
					@Override
					public void onImageLoaded(Bitmap bm, ImageView imageView,
							String url) {
						imageView.setImageBitmap(bm);
					}
					
					@Override
					public void onImageLoadedFail(ImageView imageView, String url) {
						
					}
				});
			}
			// Final copy so the click listeners below can capture the holder.
			final ViewHolder holder = viewHolder;
			// The delete icon hides the overlay and tapping the phone/address strip shows it
			// again; only visibility changes, never the item data.
			viewHolder.imv_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holder.layout_address_and_phone.setVisibility(View.GONE);
				}
			});
			// Opens O2OBrandActivity for this store; String.valueOf turns a null store name into
			// the text "null".
			viewHolder.imv_image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, O2OBrandActivity.class);
					intent.putExtra("store_id", String.valueOf(storeItem.getId()));
					intent.putExtra("store_name", String.valueOf(storeItem.getStore_name()));
					startActivity(intent);
				}
			});
			viewHolder.layout_phone_and_address.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holder.layout_address_and_phone.setVisibility(View.VISIBLE);
				}
			});
			return convertView;
		}
		
		private class ViewHolder{
			public ImageView imv_image;
			public ImageView imv_delete;
			public TextView tv_name;
			public LinearLayout layotu_address;
			public RelativeLayout layout_address_and_phone;
			public TextView tv_address;
			public LinearLayout layout_phone_and_address;
			public TextView tv_phone;
		}
	}	
	/**
	 * Requests page getmCurPage() of RECOM_PAGE_SIZE shops. On success it parses on the UI thread
	 * and updates mTotal even when the page is empty, but passes only non-empty lists to the shop
	 * view. Both outcomes clear mIsRequesting so a later scroll can fetch the next page.
	 */
	private void getMoreShopItem(){
		mRequest.getRecomShop(mRecomShop.getmCurPage(), RECOM_PAGE_SIZE, new OnRequestListener() {
			
			@Override
			public void onRequestSuccess( final String retMsg) {
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Gson gson = new Gson();
						O2OStoreResponse storeResponse = gson.fromJson(retMsg, O2OStoreResponse.class);
						List<StoreList.StoreItem> storeList = storeResponse.getMsg().getStore_list();
						mTotal = storeResponse.getMsg().getTotal();
						if (storeList != null && storeList.size() > 0) {
							mRecomShop.updateData(storeList);
						}
						mIsRequesting = false;
					}
				});
			}
			
			@Override
			public void onRequestFail(String retMsg) {
				DebugLog.d("DebugLog", "O2OFragment:onRequestFail retMsg : " + retMsg);
				mIsRequesting = false;
			}
		});
	}
	/**
	 * Set when a page request starts and cleared by either callback, which keeps repeated
	 * bottom-of-scroll events from starting another request while one is pending.
	 */
	private boolean mIsRequesting = false;
	/**
	 * With pages of 20 and a reported total of 45, current page 3 gives (3 - 1) * 20 = 40 < 45 and
	 * fetches, while page 4 gives 60, which is not below 45, so the shop view is told there is no
	 * more.
	 */
	@Override
	public void onScrollBottom() {
		if (!mIsRequesting) {
			// load the next page while earlier pages have not yet covered the reported total
			if ((mRecomShop.getmCurPage() -1) * RECOM_PAGE_SIZE < mTotal) {
				getMoreShopItem();
				mIsRequesting = true;
			}else {
				mRecomShop.setNoMore();
			}
		}
	}
}
