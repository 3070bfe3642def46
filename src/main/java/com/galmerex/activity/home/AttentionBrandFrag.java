/*
 * Lists the brands the logged-in user follows, fetching PAGE_SIZE brands per request and asking
 * for the next page when the list stops scrolling at its last row. Each response is parsed on the
 * request thread, then posted through mHandler, which appends to mBrands, updates mTotalPage and
 * refreshes BrandAdapter. mCurPage advances as each request is sent and is rolled back if it
 * fails. The scroll check compares it with mTotalPage to stop after the last page. Tapping a row
 * opens DoubleCreditGoods for that brand.
 */
package com.galmerex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.NetworkInterface;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.FollowBrandResponse;
import com.galmerex.network.model.home.FollowListRequest;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的品牌，分页加载，滑到底部时取下一页；点击品牌打开该品牌的商品
 */
public class AttentionBrandFrag extends BaseFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private static final int PAGE_SIZE = 10;

	private List<FollowBrandResponse.Msg.Brand> mBrands = new ArrayList<FollowBrandResponse.Msg.Brand>();
	private BrandAdapter mAdapter;
	private LoadingDialog mPDialog;
	/** 下一次请求的页码，从 1 开始 */
	private int mCurPage = 1;
	/**
	 * Starts at 1 so the first scroll check can pass before any response has reported the real
	 * page count.
	 */
	private int mTotalPage = 1;
	/** 回调在请求线程，界面改动都交给主线程 */
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_brand_attention, container, false);
		ListView lv = (ListView) view.findViewById(R.id.lv_my_attention_brand);
		mAdapter = new BrandAdapter();
		lv.setAdapter(mAdapter);
		lv.setOnScrollListener(this);
		lv.setOnItemClickListener(this);
		mPDialog = new LoadingDialog(getActivity());
		mPDialog.show();
		// Loads the first page; either callback dismisses the dialog opened above.
		initData();
		return view;
	}

	private void initData() {
		FollowListRequest request = new FollowListRequest(NetworkInterface.MY_FOLLOW_BRAND,
				LoginStatus.getToken(), mCurPage, PAGE_SIZE);
		RequestManager.execute(new RequestEE(request, new RequestEE.RequestCallback() {

			@Override
			public void onRequestSuccess(String retMsg) {
				// Runs on the request thread; only the parsing happens here, and all field and
				// view changes are posted.
				final FollowBrandResponse.Msg msg = new Gson().fromJson(retMsg,
						FollowBrandResponse.class).getMsg();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mTotalPage = msg.getTotalPage();
						// A page with no brand_list still updates the page count and dismisses the
						// dialog.
						if (msg.getBrand_list() != null) {
							mBrands.addAll(msg.getBrand_list());
						}
						mAdapter.notifyDataSetChanged();
						mPDialog.dismiss();
					}
				});
			}

			@Override
			public void onRequestFail(String retMsg) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Undoes the increment made after execute, so the same page is requested
						// again on the next scroll to the bottom.
						mCurPage--;
						mPDialog.dismiss();
					}
				});
			}
		}));
		// Incremented right after the request is handed off, before any callback. Example: the
		// first call sends page 1 and leaves mCurPage at 2; with 3 pages in total, later loads
		// send 2 and 3, after which mCurPage is 4 and the scroll check stops.
		mCurPage++;
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// With an empty list the count is 0 and the last visible position is -1, so this also
		// passes and retries while pages remain.
		if (scrollState == SCROLL_STATE_IDLE
				&& listView.getLastVisiblePosition() == listView.getCount() - 1
				&& mCurPage <= mTotalPage) {
			initData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mBrands directly, since no header rows are added to this list.
		FollowBrandResponse.Msg.Brand brand = mBrands.get(position);
		Intent intent = new Intent(getActivity(), DoubleCreditGoods.class);
		intent.putExtra(DoubleCreditGoods.BRAND_ID, brand.getId());
		intent.putExtra(DoubleCreditGoods.BRAND_NAME, brand.getName());
		startActivity(intent);
	}

	class BrandAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mBrands.size();
		}

		@Override
		public Object getItem(int position) {
			return mBrands.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A reused row is refilled completely below, and the logo is loaded asynchronously
			// into the reused ImageView.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.o2o_brand_item,
						parent, false);
			}
			FollowBrandResponse.Msg.Brand brand = mBrands.get(position);
			((TextView) convertView.findViewById(R.id.tv_o2o_brand_item_name)).setText(brand.getName());
			ImageManager.getInstance(getActivity()).downloadImageAsync(brand.getLogo(),
					(ImageView) convertView.findViewById(R.id.iv_o2o_brand_item_logo));
			return convertView;
		}
	}
}
