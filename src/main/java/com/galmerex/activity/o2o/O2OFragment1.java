/*
 * Loads stores from the network and shows them through a grid adapter, with a loading dialog on
 * first load and pull-to-refresh afterwards. After the host activity is created, the views are set
 * up and a request is sent. Its callback parses the JSON reply with Gson, replaces the shared
 * store list, and posts a message to a Handler that dismisses the dialog and spinner and tells the
 * adapter to redraw. Delayed runnables clear the dialog and spinner on their own if no reply
 * arrives in time. Each grid cell shows one store and can hide or show its address overlay.
 */
package com.galmerex.activity.o2o;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.o2o.O2OStoreRequest;
import com.galmerex.network.model.o2o.O2OStoreResponse;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.o2o.O2OGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class O2OFragment1 extends BaseFragment implements
		android.view.View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

	private static final String TAG = "O2OFragment";
	private Activity mActivity;
	private GridView mGridView;
	private Button mBtnScan;
	private LoadingDialog mDialog;
	/**
	 * Message codes for mHandler: INIT_GRID_VIEW follows a full reply, while LOAD_MORE_DATA only
	 * redraws the adapter.
	 */
	private static final int INIT_GRID_VIEW = 0x141;
	/**
	 * Milliseconds (3000) after a pull-to-refresh before the spinner is forced off.
	 */
	private static final int CANCEL_DELAY = 3 * 1000;
	private static final int LOAD_MORE_DATA = 0x142;	
	/**
	 * Number of stores asked for per request, sent together with mCurPage.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Request code matched in onActivityResult.
	 */
	private final int O2O_REQUEST_SCAN =0x12d;
	private final int O2O_REQUEST_LOGINED = 0x12d + 1;
	private final int O2O_REQUEST_NO_LOGIN = 0x12d + 2;	
	/**
	 * Page number sent with each request; it starts at 1.
	 */
	private int mCurPage = 1;
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Total store count reported by the last successful reply.
	 */
	private int mTotal=0;
	private O2OStoreAdapter mStoreAdpater = new O2OStoreAdapter();
	/**
	 * Backing list for the adapter; the request callback replaces its contents on each successful
	 * reply.
	 */
	private List<O2OStoreResponse.StoreList.StoreItem> mStoreItems= new ArrayList<O2OStoreResponse.StoreList.StoreItem>() ;
	private boolean mLoadMore = false; 
	
	private O2OGridView.OnLoadingListener mOnLoadingListener = new O2OGridView.OnLoadingListener() {
		
		@Override
		public void onLoad() {
			mLoadMore = true;
			initData();
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
		// Used to build the dialog, look up views and inflate cells; it stays null until this
		// runs, so initView must not run earlier.
		mActivity = activity;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		return inflater.inflate(R.layout.o2o_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		DebugLog.d("DebugLog", "O2OFragment:onActivityCreated ");
		// Order matters: initView creates mDialog, which requestData shows right away.
		initView();
		requestData();
		
	}
	
	private void requestData() {
		mDialog.show();
		initData();
		// Closes the dialog after 4000 ms even if the reply never comes or fails.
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
	
	private void dismissRefresh(){
		if(mSwipeLayout.isRefreshing()){
			mSwipeLayout.setRefreshing(false);
		}
	}
	
	private void initView() {
	
		mDialog = new LoadingDialog(mActivity);
		// Looked up through the activity's view hierarchy rather than through the view returned by
		// onCreateView.
		mSwipeLayout = (SwipeRefreshLayout) mActivity.findViewById(R.id.swipe_layout_o2o_fragment);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		
	}

	private RequestEE.RequestCallback mO2OCallback = new RequestEE.RequestCallback() {
		
		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			// Gson maps the JSON text onto O2OStoreResponse; a malformed reply makes fromJson
			// throw, and a null reply fails at getMsg.
			O2OStoreResponse storeResponse =gson.fromJson(retMsg, O2OStoreResponse.class);
			List<O2OStoreResponse.StoreList.StoreItem> storeList = storeResponse.getMsg().getStore_list();
			mTotal = storeResponse.getMsg().getTotal();
			// Clearing first makes each reply replace the list rather than extend it, so a reply
			// of 10 stores after an earlier 10 leaves 10.
			mStoreItems.clear();
			for (int i = 0; i < storeList.size(); i++) {
				mStoreItems.add(storeList.get(i));
			}
			
			// The grid update is posted to mHandler so it runs on the handler's thread instead of
			// the callback's.
			mHandler.sendEmptyMessage(INIT_GRID_VIEW);
		}
		
		// On failure the list is left as it was; only the delayed runnables clear the dialog or
		// the spinner.
		@Override
		public void onRequestFail(String retMsg) {
			
		}
	};
	
	private void initData() {
		// Sends one request for page mCurPage with PAGE_SIZE items; the result arrives in
		// mO2OCallback.
		RequestManager.execute(new RequestEE(new O2OStoreRequest(mCurPage,
				PAGE_SIZE), mO2OCallback));
	}

	
	private void notifyDataSetChanged(){
		mStoreAdpater.notifyDataSetChanged();
	}
	
	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed the
	 * fragment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message closes the dialog first; the null check covers messages that arrive
			// before initView has run.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			
			switch (msg.what) {
			case INIT_GRID_VIEW:
				showContents();
				break;	
			// Redraws the grid without touching the swipe spinner.
			case LOAD_MORE_DATA:
				notifyDataSetChanged();
				break;
			default:
				break;
			}

		}

	};
	
	private void showContents(){
		dismissDialog();
		dismissRefresh();
		mStoreAdpater.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 80 is handled; any other result is ignored.
		if(resultCode==80){
			switch (requestCode) {
			case O2O_REQUEST_SCAN:
				if (data != null) {
					// The Intent returned by the finished activity is launched as it is.
					startActivity(data);
				}
				break;

			default:
				break;
			}
			
		}
		
	}

	@Override
	public void onRefresh() {

		mLoadMore = false;
		initData();
		// Stops the spinner after CANCEL_DELAY in case no reply clears it; if showContents already
		// did, isRefreshing is false and this does nothing.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mSwipeLayout.isRefreshing()) {
					mSwipeLayout.setRefreshing(false);
				}
			}
		}, CANCEL_DELAY);
	}

	
	class O2OStoreAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mStoreItems.size();
		}

		@Override
		public O2OStoreResponse.StoreList.StoreItem getItem(int position) {
			return mStoreItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids follow list positions, not stores.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A null convertView means no recycled cell, so one is inflated and its child views
			// are cached in a ViewHolder tag; otherwise the tagged holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.o2o_item,null);
				holder = new ViewHolder();
				holder.imv_image = (ImageView) convertView.findViewById(R.id.imv_image);
				holder.imv_delete = (ImageView) convertView.findViewById(R.id.imv_delete);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.layout_phone_and_address = (LinearLayout) convertView.findViewById(R.id.layout_phone_and_address);
				holder.layotu_address = (LinearLayout) convertView.findViewById(R.id.layotu_address);
				holder.layout_address_and_phone = (RelativeLayout) convertView.findViewById(R.id.layout_address_and_phone);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				convertView.setTag(holder);
				
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final O2OStoreResponse.StoreList.StoreItem storeItem = getItem(position);
			holder.tv_address.setText("地址："+storeItem.getAddress());
			holder.tv_phone.setText("电话："+storeItem.getPhone());
			// An alpha of 200 out of 255 makes the overlay background about 78% opaque.
			holder.layout_address_and_phone.getBackground().setAlpha(200);
			holder.tv_name.setText(storeItem.getStore_name());
			String url = storeItem.getPic();

			
			// Uses a cached bitmap when one exists; otherwise downloads the image asynchronously
			// and sets it on the ImageView passed back to the listener.
			Bitmap bm = ImageManager.getInstance(mActivity).getBitmapByName(url, 0, 0);
			if (bm != null) {
				holder.imv_image.setImageBitmap(bm);
			} else {
				ImageManager.getInstance(mActivity).downloadImageAsync(
						mActivity, url, holder.imv_image,
						new ImageManager.ImageLoaderListener() {

							@Override
							public void onImageLoadedFail(ImageView imageView,
									String initUrl) {
							}

							@Override
							public void onImageLoaded(Bitmap bitmap,
									ImageView imageView, String imageUrl) {
								
								imageView.setImageBitmap(bitmap);
							}
						});
			}
			// Listeners are attached again on each bind so a recycled cell acts on its current
			// store; delete hides the overlay and the phone-and-address area shows it again.
			holder.imv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holder.layout_address_and_phone.setVisibility(View.GONE);
				}
			});
			holder.imv_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the brand screen with this store's id and name as extras.
					Intent intent = new Intent(mActivity,O2OBrandActivity.class);
					intent.putExtra("store_id", storeItem.getId());
					intent.putExtra("store_name", storeItem.getStore_name());
					startActivity(intent);
				}
			});
			holder.layout_phone_and_address.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holder.layout_address_and_phone.setVisibility(View.VISIBLE);
				}
			});
			return convertView;
		}

		private class ViewHolder{
		    ImageView imv_image;
		    ImageView imv_delete;
		    TextView tv_name;
		    TextView tv_address;
		    TextView tv_phone;
		    LinearLayout layout_phone_and_address;
		    LinearLayout layotu_address;
		    RelativeLayout layout_address_and_phone;
		}
		
	}

}
