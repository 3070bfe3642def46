/*
 * Shows a shop's goods in a list placed under a two-tab drop-down menu, one tab for category and
 * one for sort order. Picking an entry in either tab clears the list, resets paging and calls
 * initData again. When the list stops scrolling at its last row, initData is called for the next
 * page, as long as mCurPage has not passed mTotalPage. rCallback adds a page of goods to
 * mGroupList and then messages mHandler, which tells GoodsAdapter to redraw and, after a refresh,
 * jumps back to the top. isRefresh, mCurPage and mTotalPage are shared by these paths.
 */
package com.galmerex.activity.oshop;

import android.app.Activity;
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
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.model.oshop.OshopGoodsResponse;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.oshop.dropdownmenu.DropDownMenu;
import com.galmerex.view.oshop.dropdownmenu.GirdDropDownAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OshopProductFragment extends BaseFragment {
	private ListView mGoodsLV;
	private GoodsAdapter mGoodsAdapter;

	private LoadingDialog mLoadingDialog;

	/**
	 * Number of goods rCallback adds for each successful page.
	 */
	private final int PAGE_SIZE = 10;

	private Context mContext;

	/**
	 * menu
	 */
	private String headers[] = { "分类", "排序" };
	/**
	 * Drop-down contents, added in the same order as headers: the category list first, then the
	 * sort list.
	 */
	private List<View> popupViews = new ArrayList<View>();
	private GirdDropDownAdapter mCategoryAdapter;
	private GirdDropDownAdapter mSortAdapter;
	private String categories[] = { "已上架", "未分类" };
	private String sorts[] = { "价格", "销量", "最新" };

	private DropDownMenu mDropDownMenu;

	/**
	 * Backing data for GoodsAdapter; it is cleared when a filter changes and grows by one page at
	 * a time.
	 */
	private List<OshopGoodsResponse.OshopGoodsInfo.OShopGood> mGroupList = new ArrayList<OshopGoodsResponse.OshopGoodsInfo.OShopGood>();

	/**
	 * Stays 0 until the first successful request, so the load-more check in scrollListener
	 * (mCurPage <= mTotalPage, here 1 <= 0) cannot pass before then.
	 */
	private int mTotalPage;//总页数
	/**
	 * Next page to ask for; it starts at 1 and rCallback raises it after each success.
	 */
	private int mCurPage = 1;

	/**
	 * True when a filter change reset the list, so mHandler scrolls to the top; load-more sets it
	 * false to keep the scroll position.
	 */
	private boolean isRefresh = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept here because onAttach runs before onCreateView, which needs a context for
		// LoadingDialog and the list views.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_oshop_shop_manage, container, false);

		mLoadingDialog = new LoadingDialog(mContext);
		initView(view);
        // The dialog is shown before initData runs; rCallback dismisses it on both success and
        // failure.
        mLoadingDialog.show();
		initData();
		return view;
	}

	private void initView(View view) {
		// The goods list is built in code, not taken from the layout, and is handed to the
		// drop-down menu as its content view.
		mGoodsLV = new ListView(mContext);
		mGoodsAdapter = new GoodsAdapter();
		mGoodsLV.setAdapter(mGoodsAdapter);
		mGoodsLV.setOnItemClickListener(listListener);
		mGoodsLV.setOnScrollListener(scrollListener);

		mDropDownMenu = (DropDownMenu) view.findViewById(R.id.oShopManageDropMenu);

		//init popViews
		final ListView CategoryView = new ListView(mContext);
		mCategoryAdapter = new GirdDropDownAdapter(mContext, Arrays.asList(categories));
		CategoryView.setDividerHeight(0);
		CategoryView.setAdapter(mCategoryAdapter);

		final ListView SortView = new ListView(mContext);
		mSortAdapter = new GirdDropDownAdapter(mContext, Arrays.asList(sorts));
		SortView.setDividerHeight(0);
		SortView.setAdapter(mSortAdapter);

		//init popupViews
		popupViews.add(CategoryView);
		popupViews.add(SortView);

		CategoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row, puts its label on the open tab, closes the menu, then
				// reloads from page one.
				mCategoryAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(position == 0 ? categories[0] : categories[position]);
				mDropDownMenu.closeMenu();
				getDataByCondition();
			}
		});
		SortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same steps as the category list, using the sort labels.
				mSortAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(position == 0 ? sorts[0] : sorts[position]);
				mDropDownMenu.closeMenu();
				getDataByCondition();
			}
		});

		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mGoodsLV);
	}

	private void initData() {
	}

	private void getDataByCondition() {
		// Resets paging so the next success starts again at page 1: mCurPage goes back to 1,
		// mTotalPage to 0, and the old goods are dropped before initData runs.
		isRefresh = true;
		mCurPage = 1;
		mTotalPage = 0;
		mGroupList.clear();
		initData();
	}

	private RequestEE.RequestCallback rCallback = new  RequestEE.RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			mLoadingDialog.dismiss();
			// Worked example: the total is fixed at 4 pages. After the first success mCurPage is
			// 2, and load-more then fires at 2, 3 and 4. The fourth success leaves mCurPage at 5,
			// which stops further loads with 40 goods in the list.
			mTotalPage = 4;
			mCurPage++;
			// The page is added on the main thread, where the list reads it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Builds PAGE_SIZE goods with ids "0" to "9" and the same name, price, bonus
					// and picture on each.
					for (int i = 0; i < PAGE_SIZE; i++) {
						OshopGoodsResponse.OshopGoodsInfo.OShopGood oShopGood = new OshopGoodsResponse.OshopGoodsInfo.OShopGood();
						oShopGood.setId(i + "");
						oShopGood.setBonus("13.00");
						oShopGood.setName("秋冬季新款上衣韩版高档宽松显瘦格子气质毛呢大衣外套");
						oShopGood.setPic("http://h.hiphotos.baidu.com/image/pic/item/b7003af33a87e95032b094a815385343faf2b44a.jpg");
						oShopGood.setPrice("33.00");
						mGroupList.add(oShopGood);
					}
				}
			});


			// Queued on the same handler after the posted Runnable, so handleMessage runs only
			// once the new goods are in mGroupList.
			mHandler.sendEmptyMessage(0);
		}

		
		@Override
		public void onRequestFail(String retMsg) {
			mLoadingDialog.dismiss();
			
		}
		
	};
	/**
	 * Reads mGroupList directly, so it only redraws after notifyDataSetChanged in mHandler.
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
			// The row id is just the position, so ids are reused after the list is cleared.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// On first use, inflates a row and caches its child views in a ViewHolder stored as
			// the view tag; recycled rows take the holder back from that tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
					R.layout.goods_list_item, parent, false);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_goods_list_item_product);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_goods_list_item_name);
				viewHolder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_goods_list_item_price);
				viewHolder.tvSaleTag = (TextView) convertView
						.findViewById(R.id.tv_goods_list_item_sale_tag);
				viewHolder.tvBonus = (TextView) convertView
						.findViewById(R.id.tv_goods_list_item_bonus);
				viewHolder.tvSales = (TextView) convertView
						.findViewById(R.id.tv_goods_list_item_sales);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			OshopGoodsResponse.OshopGoodsInfo.OShopGood gItem = mGroupList.get(position);
			viewHolder.tvName.setText(gItem.getName());
			// Price and bonus are shown with a yuan sign in front of the stored string, e.g.
			// "33.00" becomes "¥33.00".
			viewHolder.tvPrice.setText("¥" + gItem.getPrice());
			viewHolder.tvBonus.setText("分红：¥" + gItem.getBonus());
			return convertView;
		}

		private final class ViewHolder {
			ImageView iv;
			TextView tvName;
			TextView tvSaleTag;
			TextView tvPrice;
			TextView tvBonus;
			TextView tvSales;
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs after each page is added; the list returns to the first row only after a filter
			// refresh.
			mGoodsAdapter.notifyDataSetChanged();
			if (isRefresh) {
				mGoodsLV.setSelection(0);
			}
		}
	};

	/**
	 * listview 滚动事件处理
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Load-more fires only when scrolling stops with the last row visible, and only while
			// pages remain.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& mGoodsLV.getLastVisiblePosition() == mGoodsLV
					.getCount() - 1) {
				DebugLog.d("DebugLog", "GroupPurchaseActivity:initView loadMode");
				if (mCurPage <= mTotalPage) {
					isRefresh = false;
					initData();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * listview 点击事件处理
	 */
	private AdapterView.OnItemClickListener listListener = new  AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
			// Tapping a goods row shows its position in a toast.
			Toast.makeText(mContext, position + "",
					Toast.LENGTH_SHORT).show();
		}

	};
}
