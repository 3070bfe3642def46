/*
 * Shows the user's followed products in a paged list, requesting PAGE_SIZE items per page from
 * "member/focus/getProduct" with the login token. onActivityCreated builds the list, shows the
 * loading dialog and requests the first page. When the list comes to rest on its last row, the
 * next page is requested while mCurPage is at most mTotalPage. The callback parses the reply with
 * Gson, stores the server's page total and hands the products to mHandler, which appends them and
 * refreshes the adapter; on failure the handler steps the page back instead. Tapping a row opens
 * GoodDetailActivity with that product's id and picture URL.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.FollowGoodResponse;
import com.galmerex.network.model.home.FollowListRequest;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AttentionGoodFrag extends BaseFragment {

	private static final int INIT_VIEW_SUCCESS = 0x3001;
	private static final int INIT_VIEW_FAIL = 0x3002;
	private static final int PAGE_SIZE = 10;

	private Activity mActivity;

	private ListView mListView;
	private GoodFragAdapter mClAdapter;
	private LoadingDialog mPDialog;

	protected List<FollowGoodResponse.Msg.Product> mProducts = new ArrayList<FollowGoodResponse.Msg.Product>();
	/**
	 * One-based number of the next page to request; initData increments it as soon as a request is
	 * sent, and a failed request steps it back.
	 */
	private int mCurPage = 1;

	/**
	 * Upper bound for scroll-triggered loads until the first response replaces it with the
	 * server's total.
	 */
	protected int mTotalPage = 3;
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_VIEW_SUCCESS:
				// msg.obj is the product list sent by the callback, cast unchecked; it is appended
				// rather than swapped in, so pages accumulate in the order responses arrive.
				mProducts.addAll((List<FollowGoodResponse.Msg.Product>) msg.obj);
				mPDialog.dismiss();
				mClAdapter.notifyDataSetChanged();
				break;
			case INIT_VIEW_FAIL:
				// Undoes the increment made in initData, so the next scroll to the end asks for
				// the same page again.
				mCurPage--;
				mPDialog.dismiss();
				break;

			default:
				break;
			}
		}

	};

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {
			// load the next page once the list has stopped at its last item
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
					// mCurPage is the next page to send, so the last page is still allowed: with
					// mTotalPage 3, page 3 is sent while mCurPage is 3, mCurPage becomes 4, and
					// further scrolling sends nothing.
					if (mCurPage <= mTotalPage) {
						initData();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached activity, used for view lookup, the loading dialog and image loading.
		mActivity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.my_good_attention, null);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DebugLog.d("DebugLog", "AttentionGoodFrag:onActivityCreated ");
		initView();
		mPDialog.show();
		initData();
	}

	private void initData() {
		// The page sent is the current value of mCurPage, before it is advanced.
		FollowListRequest request = new FollowListRequest(
				"member/focus/getProduct", LoginStatus.getToken(), mCurPage,
				PAGE_SIZE);
		RequestManager.execute(new RequestEE(request, mCallback));
		// Advanced as soon as the request is sent, so a second scroll to the end before the reply
		// asks for the following page rather than repeating this one.
		mCurPage++;
	}

	private void initView() {
		// Resets the list and the page counter, so the fragment starts again from page 1 each time
		// its view is set up.
		mProducts = new ArrayList<FollowGoodResponse.Msg.Product>();
		mCurPage = 1;
		// The lookup goes through the activity's view hierarchy rather than this fragment's root
		// view.
		mListView = (ListView) mActivity.findViewById(R.id.lv_my_attention_good); 
		mPDialog = new LoadingDialog(mActivity);
		mClAdapter = new GoodFragAdapter();
		mListView.setAdapter(mClAdapter);
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header views are added to the list, so the position indexes mProducts
				// directly.
				FollowGoodResponse.Msg.Product data = mProducts.get(position);
				Intent intent = new Intent(getActivity(),
						GoodDetailActivity.class);

				intent.putExtra("good_detail_pid", data.getId());
				intent.putExtra("pic_url", data.getPic());
				startActivity(intent);
			}
		});

	}

	/**
	 * Reads mProducts at draw time, so appends show up after notifyDataSetChanged.
	 */
	class GoodFragAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mProducts.size();
		}

		@Override
		public Object getItem(int position) {
			return mProducts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DebugLog.d("DebugLog", "AttentionGoodFrag:getView ");
			ViewHolder holder;
			// A row is inflated only when there is no recycled view; the holder is stored as the
			// view's tag so reused rows skip the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.category_list_item,
						null);

				holder.ivPic = (ImageView) convertView
						.findViewById(R.id.iv_category_list_item_pic);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_category_list_item_name);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_category_list_item_price);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			FollowGoodResponse.Msg.Product data = mProducts.get(position);

			holder.tvName.setText(data.getName());

			holder.tvPrice.setText(data.getPrice());

			String pic = data.getPic();
			// The picture loads asynchronously, and the listener sets the bitmap on the ImageView
			// that the manager passes back.
			ImageManager.getInstance(mActivity).downloadImageAsync(
					mActivity, pic, holder.ivPic, new ImageManager.ImageLoaderListener() {
						@Override
						public void onImageLoaded(Bitmap bm, ImageView imageView,
								String url) {
							imageView.setImageBitmap(bm);
						}

						@Override
						public void onImageLoadedFail(ImageView imageView,
								String url) {
						}
					});

			return convertView;
		}

		final class ViewHolder {
			ImageView ivPic;
			TextView tvName, tvPrice;
		}
	}

	/**
	 * Runs off the main thread; it parses the page and passes it to mHandler, which appends it and
	 * refreshes the adapter.
	 */
	private RequestEE.RequestCallback mCallback = new RequestEE.RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			DebugLog.e("DebugLog", retMsg);
			Gson gson = new Gson();
			FollowGoodResponse fResponse = gson.fromJson(retMsg,
					FollowGoodResponse.class);
			List<FollowGoodResponse.Msg.Product> products = fResponse.getMsg()
					.getProduct_list();
			// Written on the callback's thread and read by the scroll listener on the main thread.
			mTotalPage = fResponse.getMsg().getTotalPage();
			// The list is passed to the handler rather than appended here, because the adapter
			// reads mProducts on the main thread.
			mHandler.obtainMessage(INIT_VIEW_SUCCESS, products).sendToTarget();
		}

		@Override
		public void onRequestFail(String retMsg) {
			// retMsg is ignored; the failure only triggers the page step-back and closes the
			// dialog.
			mHandler.sendEmptyMessage(INIT_VIEW_FAIL);
		}

	};
}
