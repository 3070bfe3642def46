/*
 * Shows a paged list of client orders with bonus and order totals, filtered by two drop-down menus
 * for a status and a type. Each filter choice resets paging and fetches page one, and scrolling to
 * the bottom of the list fetches the next page. Each request goes through RequestManager. Its
 * callback parses the JSON with Gson, stores the totals and page count, and appends the orders to
 * the list. It then queues a message to the handler, which updates the totals, the dialog and the
 * list. The current page, the filters and the order list are fields shared by the menu listeners,
 * the scroll listener, the callback and the handler.
 */
package com.galmerex.activity.oshop;

import android.content.Context;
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
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.oshop.OshopClientRequest;
import com.galmerex.network.model.oshop.OshopClientResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.oshop.dropdownmenu.DropDownMenu;
import com.galmerex.view.oshop.dropdownmenu.GirdDropDownAdapter;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClientManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * What codes for the handler: the first means a page arrived and the screen should be updated,
	 * the second that the request failed.
	 */
	private static final int MSG_CLIENT_MANAGER_INFO = 0x1005;
	private static final int MSG_CLIENT_MANAGER_EROOR = 0x1006;

	private TextView tv_toast;
	private ListView lv_goods;
	private ImageView bt_back;
	private View contentView;
	private Context mContext;
	private String mBonusFormat;
	private String mOrderFormat;
	private LoadingDialog mDialog;
	private String mTotalBonus;
	private String mTotalOrder;
	private int mTotalPage;
	private TextView mTvTotalBonus;
	private TextView mTvTotalOrder;
	private DropDownMenu mDropDownMenu;
	private GirdDropDownAdapter mSortAdapter;
	private GirdDropDownAdapter mCategoryAdapter;
	/**
	 * Matches mSorts by position, and both match the status and types arrays below: choosing menu
	 * row i sends status[i] or types[i].
	 */
	private String[] mCategories = {"全部", "未分配", "已分配"};
	private String[] mSorts = {"全部分红", "O店分红", "合伙分红"};
	/**
	 * The starting tab labels are the first entry of each menu, which matches the starting
	 * curStatus and curType.
	 */
	private String[] mHeaders = {mCategories[0], mSorts[0]};
	private List<View> mPopupViews = new ArrayList<View>();
	private ClientAdapter clientAdapter;
	private List<OshopClientResponse.OshopClientInfo.Order> mGroupList = new ArrayList<OshopClientResponse.OshopClientInfo.Order>();
	private int mCurPage = 1;
	private boolean isRefresh = false;
	private int[] status = {2, 0, 1};
	private int curStatus = status[0];
	private String[] types = {"all", "oshop", "oshop_partner"};
	private String curType = types[0];
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_manager);
		// The application context is used for the toast and the menu lists; list rows are inflated
		// with the activity instead.
		mContext = getApplicationContext();
		initView();
		initData();
	}

	private void initView() {
		mBonusFormat = getResources()
				.getString(R.string.tv_client_manager_list_total_bonus);
		mOrderFormat = getResources().getString(
				R.string.tv_client_manager_list_total_order);
		mDialog = new LoadingDialog(ClientManagerActivity.this);
		bt_back = (ImageView) findViewById(R.id.bt_client_manager_back);

		// Inflated with no parent because DropDownMenu takes it as the content shown below its
		// tabs.
		contentView = LayoutInflater.from(mContext)
				.inflate(R.layout.client_manager_menu_content_view, null);

		lv_goods = (ListView) contentView.findViewById(R.id.lv_client_manager);
		tv_toast = (TextView) contentView.findViewById(R.id.tv_toast);
		clientAdapter = new ClientAdapter();
		lv_goods.setAdapter(clientAdapter);
		// The scroll listener drives paging; see onScrollStateChanged.
		lv_goods.setOnScrollListener(scrollListener);

		setupDropDownMenu();

		bt_back.setOnClickListener(this);
		mTvTotalBonus = (TextView) findViewById(R.id.tv_client_manager_list_total_bonus);
		mTvTotalOrder = (TextView) findViewById(R.id.tv_client_manager_list_total_order);
	}

	private void setupDropDownMenu() {
		mDropDownMenu = (DropDownMenu) findViewById(R.id.oShopManageDropMenu);

		// init mPopupViews
		final ListView categoryView = new ListView(mContext);
		mCategoryAdapter = new GirdDropDownAdapter(mContext, Arrays.asList(mCategories));
		categoryView.setDividerHeight(0);
		categoryView.setAdapter(mCategoryAdapter);

		final ListView sortView = new ListView(mContext);
		mSortAdapter = new GirdDropDownAdapter(mContext, Arrays.asList(mSorts));
		sortView.setDividerHeight(0);
		sortView.setAdapter(mSortAdapter);

		mPopupViews.add(categoryView);
		mPopupViews.add(sortView);

		categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				mCategoryAdapter.setCheckItem(position);
				// The tab shows the chosen label, so the first row brings back the starting label.
				mDropDownMenu.setTabText(position == 0 ? mCategories[0]
						: mCategories[position]);
				mDropDownMenu.closeMenu();
				// For example, row 1 sends status 0.
				curStatus = status[position];
				getDataByCondition();
			}
		});

		sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				mSortAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(position == 0 ? mSorts[0]
						: mSorts[position]);
				mDropDownMenu.closeMenu();
				curType = types[position];
				getDataByCondition();
			}
		});

		mDropDownMenu.setDropDownMenu(Arrays.asList(mHeaders), mPopupViews, contentView);
	}

	private void getDataByCondition() {
		// Marks this as a new query so the handler scrolls back to the top once results arrive.
		isRefresh = true;
		mCurPage = 1;
		mTotalPage = 0;
		// Clearing and notifying at once empties the visible list while the new query loads, so
		// old rows never mix with new results.
		mGroupList.clear();
		clientAdapter.notifyDataSetChanged();
		initData();
	}

	private void initData() {
		// Shown for every request, including the next page; either handler branch dismisses it.
		mDialog.show();
		mDialog.setCancelable(true);
		RequestManager.execute(new RequestEE(new OshopClientRequest(
				LoginStatus.getToken(), mCurPage, curType, curStatus),
				rCallback));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CLIENT_MANAGER_INFO:

					// The totals are replaced from each response, so paging shows the latest
					// figures from the server.
					mTvTotalBonus.setText(String.format(mBonusFormat,
							mTotalBonus));
					mTvTotalOrder.setText(String.format(mOrderFormat,
							mTotalOrder));

					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					clientAdapter.notifyDataSetChanged();
					// Only a new filter resets the scroll; an added page keeps the user's
					// position.
					if (isRefresh) {
						lv_goods.setSelection(0);
					}
					// An empty result hides the list and shows the tv_toast placeholder instead.
					if (mGroupList.size() == 0) {
						tv_toast.setVisibility(View.VISIBLE);
						lv_goods.setVisibility(View.GONE);
					} else {
						tv_toast.setVisibility(View.GONE);
						lv_goods.setVisibility(View.VISIBLE);
					}
					break;
				case MSG_CLIENT_MANAGER_EROOR:
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					clientAdapter.notifyDataSetChanged();
					ToastUtil.showTextLong(mContext, msg.toString());
					break;
			}
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// load the next page once the list rests on its last item
				if (lv_goods.getLastVisiblePosition() == (lv_goods.getCount() - 1)) {
					DebugLog.d("DebugLog", "GroupPurchaseActivity:initView loadMode");
					// mTotalPage stays 0 until a response arrives, so no next page is asked for
					// before then. With 3 pages and mCurPage 2, page 3 is requested; at 3 nothing
					// more happens.
					if (mCurPage < mTotalPage) {
						isRefresh = false;
						mCurPage++;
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

	/**
	 * Reads mGroupList directly, so each change to that list must be followed by
	 * notifyDataSetChanged before the ListView draws again.
	 */
	class ClientAdapter extends BaseAdapter {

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
			// Row views are reused; the holder saves looking up the four TextViews each time a row
			// is bound.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ClientManagerActivity.this)
						.inflate(R.layout.client_manager_list_item, parent, false);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_client_manager_list_item_name);
				viewHolder.tvMoney = (TextView) convertView
						.findViewById(R.id.tv_client_manager_list_item_money);
				viewHolder.tvBonus = (TextView) convertView
						.findViewById(R.id.tv_client_manager_list_item_bonus);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_client_manager_list_item_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			OshopClientResponse.OshopClientInfo.Order gItem = mGroupList
					.get(position);
			viewHolder.tvName.setText(gItem.getRealname());
			viewHolder.tvMoney.setText(gItem.getPrice());// 消费
			viewHolder.tvBonus.setText(gItem.getGp());// 分红
			viewHolder.tvTime.setText(gItem.getPaytime());// 时间
			return convertView;
		}

		private final class ViewHolder {
			TextView tvName;
			TextView tvMoney;
			TextView tvBonus;
			TextView tvTime;
		}
	}

	/**
	 * Handles the outcome of each request sent by initData, both first pages and next pages.
	 */
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			OshopClientResponse clientResponse = gson.fromJson(retMsg,
					OshopClientResponse.class);
			OshopClientResponse.OshopClientInfo info = clientResponse.getMsg();
			// Stored for the scroll listener's check on whether there is another page.
			mTotalPage = info.getTotalPage();
			List<OshopClientResponse.OshopClientInfo.Order> disList = info.getOrderList();
			mTotalOrder = info.getTotalRecords();
			// The concatenation makes a String for the later String.format.
			mTotalBonus = "" + info.getTotalGp();
			// Appends rather than replaces, so successive pages build up one list;
			// getDataByCondition clears it first for a new filter.
			// The page is added on the main thread, where the list reads it.
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < disList.size(); i++) {
						mGroupList.add(disList.get(i));
					}
				}
			});
			// Queued after the posted Runnable on the same handler, so the handler runs it first
			// and the new orders are already in mGroupList when the INFO branch refreshes the list
			// and checks its size.
			Message.obtain(handler, MSG_CLIENT_MANAGER_INFO)
					.sendToTarget();
		}

		@Override
		public void onRequestFail(String retMsg) {
			// A failed next page steps the counter back so that page is requested again; a failed
			// first page empties the list. The error handler then refreshes the adapter.
			if (mCurPage > 1) {
				mCurPage--;
			} else {
				mGroupList.clear();
			}
			Message.obtain(handler, MSG_CLIENT_MANAGER_EROOR).sendToTarget();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_client_manager_back:
				finish();
				break;

			default:
				break;
		}
	}
}
