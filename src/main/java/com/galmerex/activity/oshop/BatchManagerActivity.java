/*
 * Lists goods page by page, filtered by sale status and sorted by the choices in a two-tab
 * drop-down menu, and sends the ticked goods in one batch request that takes them off shelf, puts
 * them on shelf or deletes them. Goods requests go out through RequestManager and come back in
 * rCallback, which parses the JSON with Gson and passes results to the handler. The handler
 * refreshes the adapter, scrolls, dismisses the loading dialog and shows toasts. mGroupList is the
 * shared state: the adapter draws it, the click listeners flip each good's select flag in it, and
 * getIds reads those flags. A filter change or a finished batch operation goes through
 * getDataByCondition, which resets paging and selection before reloading page 1.
 */
package com.galmerex.activity.oshop;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.oshop.OshopGoodsOperationRequest;
import com.galmerex.network.model.oshop.OshopGoodsOperationResponse;
import com.galmerex.network.model.oshop.OshopGoodsRequest;
import com.galmerex.network.model.oshop.OshopGoodsResponse;
import com.galmerex.network.model.oshop.OshopGoodsResponse.OshopGoodsInfo.OShopGood;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.oshop.dropdownmenu.DropDownMenu;
import com.galmerex.view.oshop.dropdownmenu.GirdDropDownAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener for the back button, the select-all row and the three batch
 * buttons, which onClick tells apart by view id.
 */
public class BatchManagerActivity extends BaseActivity implements OnClickListener {

	private ImageView bt_back;
	private LinearLayout layout_select_all;
	private ImageView iv_select_all;
	private Button bt_delete;
	private Button bt_on_shelf;
	private Button bt_off_shelf;
	private GoodsAdapter goodsAdapter;
	private ListView lv_goods;
	private DropDownMenu mDropDownMenu;
	/**
	 * Initial tab texts, in the same order as mPopupViews: the category list first, then the sort
	 * list.
	 */
	private String mHeaders[] = { "销售中", "排序" };
	private List<View> mPopupViews = new ArrayList<View>();
	/**
	 * Parallel to mCategories, so menu position 0 ("销售中") sends status 1 and position 1 sends 0;
	 * mCurStatus starts at 1 to match the first header.
	 */
	private int status[] = { 1, 0 };
	/**
	 * Indexed by the sort menu position, so 0 gives "price", 1 "sales" and 2 "time"; mCurOrder
	 * starts with "price".
	 */
	private String order[] = { "price", "sales", "time", "_price", "_sales",
			"_time" };
	private int mCurStatus = status[0];
	private String mCurOrder = order[0];

	private String mCategories[] = { "销售中", "待售中" };
	private String mSorts[] = { "价格", "销量", "最新" };
	private GirdDropDownAdapter mCategoryAdapter, mSortAdapter;
	private static final int MSG_OSHOP_MANAGER_INFO = 2101;
	private static final int MSG_OSHOP_MANAGER_EROOR = 2102;
	private static final int MSG_OSHOP_OPERATION_SUCCESS = 2103;
	private static final int MSG_OSHOP_OPERATION_FAIL = 2104;
	private static final int MSG_OSHOP_MANAGER_EMPTY = 2105;
	private static final int PAGE_SIZE = 10;
	/**
	 * Taken from the latest goods response and reset to 0 on reload, so scroll paging cannot start
	 * before a response has arrived.
	 */
	private int mTotalPage;
	private Context mContext;
	/**
	 * Holds every page loaded so far, in arrival order; each good's isSelect flag (1 means ticked)
	 * is the only record of the selection.
	 */
	private List<OshopGoodsResponse.OshopGoodsInfo.OShopGood> mGroupList = new ArrayList<OShopGood>();
	private int mCurPage = 1;
	/**
	 * True when page 1 is loaded, which makes the handler scroll to the top; false while a further
	 * page is appended, so the scroll position is kept.
	 */
	private boolean isRefresh = true;
	private LoadingDialog mDialog;
	/**
	 * Tracks only the select-all icon; ticking single rows does not change it.
	 */
	private boolean isSelectAll = false;

	/**
	 * Operation codes picked in onClick: 0 takes goods off shelf, 1 puts them on shelf, 2 deletes
	 * them.
	 */
	private int operationStatus[] = { 0, 1, 2 };
	private int mCurOperationStatus = -1;
	/**
	 * Comma-joined ids of the ticked goods, or null when none is ticked.
	 */
	private String ids = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_management);
		mContext = getApplicationContext();
		initView();
		initData();
	}

	private void initView() {
		mDialog = new LoadingDialog(this);
		bt_back = (ImageView) findViewById(R.id.bt_batch_back);
		layout_select_all = (LinearLayout) findViewById(R.id.layout_select_all);
		iv_select_all = (ImageView) findViewById(R.id.iv_select_all);

		bt_delete = (Button) findViewById(R.id.bt_delete);
		bt_on_shelf = (Button) findViewById(R.id.bt_on_shelf);
		bt_off_shelf = (Button) findViewById(R.id.bt_off_shelf);

		// Built in code rather than found in the layout, and it must exist before
		// setupDropDownMenu, which passes it to the menu as its content view.
		lv_goods = new ListView(this);
		goodsAdapter = new GoodsAdapter();
		lv_goods.setAdapter(goodsAdapter);
		lv_goods.setOnItemClickListener(listListener);
		lv_goods.setOnScrollListener(scrollListener);
		setupDropDownMenu();

		bt_back.setOnClickListener(this);
		layout_select_all.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		bt_on_shelf.setOnClickListener(this);
		bt_off_shelf.setOnClickListener(this);
	}

	private void setupDropDownMenu() {
		mDropDownMenu = (DropDownMenu) findViewById(R.id.oShopBatchDropMenu);
		ListView categoryView = new ListView(mContext);
		mCategoryAdapter = new GirdDropDownAdapter(mContext,
				Arrays.asList(mCategories));
		categoryView.setDividerHeight(0);
		categoryView.setAdapter(mCategoryAdapter);

		ListView sortView = new ListView(mContext);
		mSortAdapter = new GirdDropDownAdapter(mContext,
				Arrays.asList(mSorts));
		sortView.setDividerHeight(0);
		sortView.setAdapter(mSortAdapter);

		// init menu
		mPopupViews.add(categoryView);
		mPopupViews.add(sortView);

		// Choosing a category stores its status code and reloads from page 1; for example,
		// position 1 sets mCurStatus to 0.
		categoryView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {

				mCategoryAdapter.setCheckItem(position);
				mDropDownMenu
						.setTabText(position == 0 ? mCategories[0] : mCategories[position]);
				mDropDownMenu.closeMenu();
				mCurStatus = status[position];
				getDataByCondition();
			}
		});

		sortView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {

				mSortAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(position == 0 ? mSorts[0]
						: mSorts[position]);
				mDropDownMenu.closeMenu();
				mCurOrder = order[position];
				getDataByCondition();
			}
		});

		// Headers and popup views are matched by index, so both lists must keep the same order.
		mDropDownMenu.setDropDownMenu(Arrays.asList(mHeaders), mPopupViews,
				lv_goods);
	}

	/**
	 * Clears the select-all icon, paging and the loaded goods before requesting, so goods from the
	 * old filter are never mixed with the new ones.
	 */
	private void getDataByCondition() {
		iv_select_all.setImageResource(R.mipmap.select_no);
		isSelectAll = false;
		isRefresh = true;
		mCurPage = 1;
		mTotalPage = 0;
		mGroupList.clear();
		goodsAdapter.notifyDataSetChanged();
		initData();
	}

	/**
	 * The dialog shown here is dismissed by the handler on every goods outcome; the request
	 * carries page, page size, token, status as text, order and a null last argument.
	 */
	private void initData() {
		mDialog.show();
		RequestManager.execute(new RequestEE(new OshopGoodsRequest(mCurPage,
				PAGE_SIZE, LoginStatus.getToken(), String.valueOf(mCurStatus),
				mCurOrder, null), rCallback));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_batch_back:
				finish();
				break;
			case R.id.layout_select_all:
				selectAll();
				break;
			case R.id.bt_off_shelf:
				mCurOperationStatus = operationStatus[0];
				operation();
				break;
			case R.id.bt_on_shelf:
				mCurOperationStatus = operationStatus[1];
				operation();
				break;
			case R.id.bt_delete:
				mCurOperationStatus = operationStatus[2];
				operation();
				break;
		}
	}

	/**
	 * Flips every good already in mGroupList to the opposite of the current select-all state and
	 * redraws the list.
	 */
	private void selectAll() {
		if (isSelectAll) {
			iv_select_all.setImageResource(R.mipmap.select_no);
			for (int i = 0; i < mGroupList.size(); i++) {
				mGroupList.get(i).setIsSelect(0);
			}
			isSelectAll = false;
		} else {
			iv_select_all.setImageResource(R.mipmap.select_yes);
			for (int i = 0; i < mGroupList.size(); i++) {
				mGroupList.get(i).setIsSelect(1);
			}
			isSelectAll = true;
		}
		goodsAdapter.notifyDataSetChanged();
	}

	/**
	 * For example, if goods with ids 5, 7 and 9 are loaded and 5 and 9 are ticked, ids becomes
	 * "5,9"; if none is ticked, the buffer is never created and ids stays null.
	 */
	private void getIds() {
		ids = null;
		StringBuffer buffer = null;
		for (int i = 0; i < mGroupList.size(); i++) {
			OShopGood good = mGroupList.get(i);
			if (good.getIsSelect() == 1) {
				if (buffer == null) {
					buffer = new StringBuffer();
					buffer.append(good.getId());
				} else {
					buffer.append("," + good.getId());
				}
			}
		}

		if (buffer != null) {
			ids = buffer.toString();
		}
	}

	/**
	 * getIds must run first so ids matches the current ticks; when ids is null, only a toast
	 * appears and no request is sent.
	 */
	private void operation() {
		getIds();
		if (ids == null) {
			ToastUtil.showTextLong(this, "请选择商品");
		} else {
			RequestManager.execute(new RequestEE(
					new OshopGoodsOperationRequest(ids, mCurOperationStatus,
							LoginStatus.getToken()), mOperationCallback));
		}
	}

	/**
	 * Draws mGroupList directly, so any change to that list needs notifyDataSetChanged; item ids
	 * are simply positions.
	 */
	class GoodsAdapter extends BaseAdapter {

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

		@SuppressWarnings("deprecation")
		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// Inflates a row only when no recycled view is given and caches its child lookups in
			// the view tag for later binds.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(BatchManagerActivity.this)
						.inflate(R.layout.batch_list_item, parent, false);
				viewHolder.iv_select = (ImageView) convertView
						.findViewById(R.id.iv_batch_list_item_select);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_batch_list_item_product);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_batch_list_item_name);
				viewHolder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_batch_list_item_price);
				viewHolder.tvSaleTag = (TextView) convertView
						.findViewById(R.id.tv_batch_list_item_sale_tag);
				viewHolder.tvBonus = (TextView) convertView
						.findViewById(R.id.tv_batch_list_item_bonus);
				viewHolder.tvSales = (TextView) convertView
						.findViewById(R.id.tv_batch_list_item_sales);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			OShopGood gItem = mGroupList.get(position);
			// The picture loads asynchronously into the row's image view; on failure the view is
			// left as it is.
			ImageManager.getInstance(null).downloadImageAsync(mContext,
					gItem.getPic(), viewHolder.iv,
					new ImageManager.ImageLoaderListener() {
						@Override
						public void onImageLoadedFail(ImageView imageView,
								String path) {
						}

						@Override
						public void onImageLoaded(Bitmap bm,
								ImageView imageView, String path) {
							imageView.setImageBitmap(bm);
						}
					});
			viewHolder.tvName.setText(gItem.getName());
			viewHolder.tvPrice.setText("¥" + gItem.getPrice());
			viewHolder.tvBonus.setText("分红：¥" + gItem.getBonus());
			viewHolder.tvSales.setText("销量：" + gItem.getSale());
			// The tick icon is set from the flag on every bind, so a recycled row never keeps the
			// previous good's icon.
			if (1 == gItem.getIsSelect()) {
				viewHolder.iv_select.setImageResource(R.mipmap.select_yes);
			} else {
				viewHolder.iv_select.setImageResource(R.mipmap.select_no);
			}

			return convertView;
		}

		private final class ViewHolder {
			ImageView iv_select;
			ImageView iv;
			TextView tvName;
			TextView tvPrice;
			TextView tvSaleTag;
			TextView tvBonus;
			TextView tvSales;
		}

	}

	/**
	 * A tap flips the good's flag between 1 and 0 and redraws the list; it does not touch
	 * isSelectAll.
	 */
	private OnItemClickListener listListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			OShopGood gItem = mGroupList.get(position);
			gItem.setIsSelect(gItem.getIsSelect() == 1 ? 0 : 1);
			goodsAdapter.notifyDataSetChanged();
		}
	};

	private OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// Loads more only once scrolling stops on the last row; for example, with
				// mTotalPage 3 and mCurPage 2, page 3 is requested, and at page 3 nothing happens.
				if (lv_goods.getLastVisiblePosition() == (lv_goods.getCount() - 1)) {
					DebugLog.d("DebugLog",
							"GroupPurchaseActivity:initView loadMode");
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_OSHOP_MANAGER_INFO:
					if (mDialog.isShowing()){
						mDialog.dismiss();
					}
					goodsAdapter.notifyDataSetChanged();
					if (isRefresh) {
						// 上拉加载的是不动的
						lv_goods.setSelection(0);
					}
					break;
				case MSG_OSHOP_MANAGER_EROOR:
					if (mDialog.isShowing()){
						mDialog.dismiss();
					}
					ToastUtil.showTextLong(mContext, (String) msg.obj);
					break;
				case MSG_OSHOP_MANAGER_EMPTY:
					ToastUtil.showTextLong(
							mContext,
							BatchManagerActivity.this.getResources().getString(
									R.string.oShopRecommendEmptyTips));
					mGroupList.clear();
					goodsAdapter.notifyDataSetChanged();
					if (mDialog.isShowing()){
						mDialog.dismiss();
					}
					break;
				// A finished operation reloads page 1 with the same filter and clears all ticks,
				// so the list shows the new shelf state.
				case MSG_OSHOP_OPERATION_SUCCESS:
					ToastUtil.showTextLong(mContext, (String) msg.obj);
					getDataByCondition();
					if (mDialog.isShowing()){
						mDialog.dismiss();
					}
					break;
				case MSG_OSHOP_OPERATION_FAIL:
					if (mDialog.isShowing()){
						mDialog.dismiss();
					}
					ToastUtil.showTextLong(mContext, (String) msg.obj);
					break;
			}
		}
	};

	private RequestCallback rCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			OshopGoodsResponse goodsResponse = gson.fromJson(retMsg,
					OshopGoodsResponse.class);

			goodsResponse.getMsg().getProducts();
			// mTotalPage is stored before the products are checked, so it is updated even when the
			// empty message is sent.
			mTotalPage = goodsResponse.getMsg().getTotalPage();

			List<OShopGood> disList = goodsResponse.getMsg().getProducts();
			// A null product list sends only the empty message, which clears the list; no page is
			// added.
			if (disList == null || disList.size() < 0) {
				Message.obtain(handler, MSG_OSHOP_MANAGER_EMPTY).sendToTarget();
				return;
			}

			// The page is added on the main thread, where the list reads it.
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < disList.size(); i++) {
						mGroupList.add(disList.get(i));
					}
				}
			});

			// This message is queued after the Runnable above on the same handler, so the adapter
			// is notified only after the new goods are in mGroupList.
			Message.obtain(handler, MSG_OSHOP_MANAGER_INFO).sendToTarget();
		}

		@Override
		public void onRequestFail(String retMsg) {
			// A failed next page steps the counter back so that page is requested again.
			if (mCurPage > 1) {
				mCurPage--;
			}
			Message.obtain(handler, MSG_OSHOP_MANAGER_EROOR, retMsg)
					.sendToTarget();
		}
	};

	private RequestCallback mOperationCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			OshopGoodsOperationResponse operationResp = gson.fromJson(retMsg,
					OshopGoodsOperationResponse.class);
			// Gson yields null for an empty body, and in that case no message is sent, so no toast
			// appears and the list is not reloaded.
			if (operationResp != null) {
				String msg = operationResp.getMsg();
				Message.obtain(handler, MSG_OSHOP_OPERATION_SUCCESS, msg)
						.sendToTarget();
			}
		}

		@Override
		public void onRequestFail(String retMsg) {
			// The server's failure text is shown and the current list and ticks are kept, so the
			// user can retry the same batch.
			Message.obtain(handler, MSG_OSHOP_OPERATION_FAIL, retMsg)
					.sendToTarget();
		}
	};
}
