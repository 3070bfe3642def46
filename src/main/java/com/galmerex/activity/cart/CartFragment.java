/*
 * Shows the signed-in user's shopping cart as a list of stores, each holding goods, and keeps a
 * selected-goods count and price total in a footer. requestData sends the cart request with the
 * login token; rCallback parses the JSON and, on the main thread, replaces mCartItems and redraws
 * through showCartsData and CartAdapter. Checkbox listeners for the footer, each store and the
 * store's goods (the last reported through CartsLinearView) write checked flags into the shared
 * item objects, and setSelectedItemCount rebuilds the count, total and id lists from those flags.
 * Those lists feed the delete, follow and checkout requests: delete and follow reload the cart on
 * success, and checkout reloads it when the order screen returns OK. mIsFromView is raised around
 * most programmatic setChecked calls so the listeners do not treat them as user taps.
 */
package com.galmerex.activity.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.order.ConfirmOrderActivity;
import com.galmerex.common.LoginStartUtils;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.NetworkRequestManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.order.GetCartListRequest;
import com.galmerex.network.model.order.GetCartsListResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.carts.CartsLinearView;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its own footer and header controls and for pull-to-refresh on the swipe
 * layout; all views are looked up through the host activity rather than the inflated fragment
 * view.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{	
	private Activity mActivity;
	private LoadingDialog mLDialog;	
	/**
	 * One entry per store as returned by the server; replaced whole on each load, and every
	 * selection flag, count and total is read from these objects.
	 */
	private	List<GetCartsListResponse.CartItem> mCartItems;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private View mTvEdit;
	private View mTvComplete;
	private CheckBox mCbpay;
	private CheckBox mCbEdit;
	private TextView mTvTotalPrice;
	private TextView mTvAttention;
	private View mTvDel;
	private View mNoGoodView;
	private View mCartsFooters;	
	private View mCartsFooterFocus;
	private View mCartsFooterPay;
	private TextView mProCount;
	/**
	 * Request code for the login screen; onActivityResult reloads the cart when it comes back with
	 * RESULT_OK.
	 */
	private static final int LOGIN_INFO = 301;			
	private View mLlPay;
	/**
	 * Sum of the quantities of checked goods, not the number of checked rows: two checked goods
	 * with quantities 2 and 1 give 3.
	 */
	private int mSeltItemNum;
	/**
	 * Read from the "from_activity" argument; when true the header back controls are shown and
	 * wired to finish the host activity.
	 */
	private boolean mFromAct;
	private NetworkRequestManager mNrm;	
	/**
	 * Product ids of the checked goods, rebuilt by getSelectedCount; getProIds joins them for the
	 * follow request.
	 */
	private List<String> mPids;
	/**
	 * Cart record ids of the checked goods, in the same order as mPids; getRecIds joins them for
	 * delete and checkout.
	 */
	private List<String> mRids;
	private CartAdapter mCartAdapter;
	private ListView mLvCartsGoods;
	/**
	 * Price of the checked goods only, as computed by getSelectedCount; the footer shows it with
	 * two decimals.
	 */
	private double mTotalPrice = 0;
	/**
	 * Picture addresses of the checked goods, passed to the order confirmation screen.
	 */
	private ArrayList<String> mUrls;
	private ImageView mIvHeartShape;
	/**
	 * True while this code sets a checkbox itself, so the checkbox listeners skip their fan-out to
	 * other items and only resync state.
	 */
	private boolean mIsFromView = false;
	/**
	 * Edit mode swaps the pay footer for the delete/follow footer, disables pull-to-refresh and
	 * stops footer count updates.
	 */
	private boolean mIsEditMode = false;
	
	/**
	 * Message code that makes mHandler redraw the cart through showCartsData.
	 */
	private static final int UI_REFRESH_LISTVEIW=0X201;
	
	@Override
	public void onAttach(Activity activity) {				
		super.onAttach(activity);		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {				
		super.onCreate(savedInstanceState);
		// Cached for the view lookups and dialogs below, which all go through the host activity.
		mActivity = getActivity();				
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {				
		// Inflated without attaching to the container; the fragment manager adds it.
		return inflater.inflate(R.layout.carts_fragment_layout1, container, false);	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {				
		// Views are found through the activity, so initialization waits until the activity has
		// been created and this layout is in its hierarchy.
		super.onActivityCreated(savedInstanceState);
		Bundle data = getArguments();		
		if(data != null) {
			mFromAct = data.getBoolean("from_activity", false);
		}
		// Order matters: requestData uses mNrm, mLDialog and mLvCartsGoods, so the tools and views
		// must exist first, and initListener needs the views found by initViews.
		prepareTools();
		initViews();
		initListener();
		requestData();
	}
	
	private void prepareTools() {		
		mNrm = NetworkRequestManager.getInstance();
	}
	/**
	 * Without a token, the cart is hidden and the login screen opens; its result comes back
	 * through onActivityResult with LOGIN_INFO and calls this again.
	 */
	private void requestData() {		
		String token = LoginStatus.getToken();
		if(token != null) {
			mLDialog.show();
			DebugLog.d("DebugLog", "CartFragment:requestData mLDialog.show() 3 ");
			RequestEE requestEE = new RequestEE(new GetCartListRequest(token),rCallback);
			RequestManager.execute(requestEE);		
			// Hides the loading dialog after four seconds even if the response has not arrived;
			// rCallback also dismisses it, and dismissDialog is harmless when it is already
			// closed.
			mHandler.postDelayed(new Runnable() {											
				@Override
				public void run() {													
					dismissDialog();
					DebugLog.d("DebugLog", "CartFragment:dismissDialog Dialog.dismiss() 3 ");
				}
			}, 4000);
		}else {     			
	//		调整方式为登录
			dismisssRefresh();
			mActivity.findViewById(R.id.no_good).setVisibility(View.VISIBLE);
			mActivity.findViewById(R.id.edit_area).setVisibility(View.INVISIBLE);
			mLvCartsGoods.setVisibility(View.INVISIBLE);
			LoginStartUtils.startLoginActivityForResult(mActivity, LOGIN_INFO);
		}
	}
	
	/**
	 * The selection totals are recomputed before the rows are drawn, so the footer matches the
	 * freshly loaded flags.
	 */
	private void showCartsData() {			
		setSelectedItemCount();
		int num = mCartItems.size();
		if(num > 0) {
			DebugLog.d("DebugLog", "CartFragment:showCartsData num > 0");
			mActivity.findViewById(R.id.edit_area).setVisibility(View.VISIBLE);
			mNoGoodView.setVisibility(View.GONE);
			mLvCartsGoods.setVisibility(View.VISIBLE);
			mCartsFooters.setVisibility(View.VISIBLE);
			// A new adapter is built for every load, so the list starts again at the first row.
			mCartAdapter = new CartAdapter();
			mLvCartsGoods.setAdapter(mCartAdapter);		
			// If this box was checked, the change fires mPayOnCheckedChangeListener with
			// mIsFromView false, which clears every store's and good's selection.
			mCbpay.setChecked(false);
		}else {
			DebugLog.d("DebugLog", "CartFragment:showCartsData num ==  0");
			// With an empty cart, the edit button, list and footers are hidden and only the
			// empty-cart view shows.
			mActivity.findViewById(R.id.edit_area).setVisibility(View.INVISIBLE);
			mNoGoodView.setVisibility(View.VISIBLE);
			mLvCartsGoods.setVisibility(View.GONE);
			mCartsFooters.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onRefresh() {							
		// The dialog and spinner are cleared first because requestData either shows the dialog
		// again or, without a token, goes to login.
		dismissDialog();
		dismisssRefresh();
		requestData();
	}

	/**
	 * Caches the row's views so recycled rows skip the lookups in getView.
	 */
	private final class ViewHolder {	
		private CartsLinearView ll;	
		private TextView tvBrand;	
		private CheckBox cb;
		private TextView tvSumValue;
		private TextView tvFullCut;
		private View llFullCut;
	}
	
	
	/**
	 * Binds one store row: name, optional discount text, subtotal, the goods inside
	 * CartsLinearView, and the store checkbox.
	 */
	private void showViewDatas(GetCartsListResponse.CartItem item, ViewHolder holder) {
		
		DebugLog.d("DebugLog", "CartFragment:showViewDatas ");
		holder.tvBrand.setText(item.getName());
		// Each full/cut pair is formatted with the manjian_good_detail string and the pieces are
		// joined by single spaces; the trailing space is then removed.
		if(item.getFull_cut() != null && item.getFull_cut().length > 0) {
			StringBuilder sb = new StringBuilder();
			int len = item.getFull_cut().length;
			for(int i = 0; i < len; i++) {				
				String full = item.getFull_cut()[i].getFull();
				String cut = item.getFull_cut()[i].getCut();
				String manJian = String.format(getString(R.string.manjian_good_detail), full, cut);
				sb.append(manJian + " ");				
			}
			if(sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			holder.llFullCut.setVisibility(View.VISIBLE);
			holder.tvFullCut.setText(sb.toString());
		}else {
			holder.llFullCut.setVisibility(View.GONE);
		}		
		
		// The subtotal comes from the item's stored allprice, which updateCount keeps current
		// after a quantity change.
		String allPrice = String.format(getString(R.string.xiaoji_cart), new DecimalFormat("0.00").format(item.getAllprice()));
		holder.tvSumValue.setText(allPrice);
		holder.ll.showItems(item);	
		holder.ll.setmItemCountChangeListener(mItemCountChangeListener);
		holder.ll.setmAllItemCheckedListener(mOnItemCheckedListener);
		// The cross tags let each listener reach its partner: the row view finds the store
		// checkbox, and the checkbox finds the item and the row view.
		holder.ll.setTag(R.id.view_tag, holder.cb);
		holder.ll.setTag(item);
		// The checkbox may still carry the listener and item tag of a recycled row, so the change
		// is made under mIsFromView to keep that listener from altering the previous item's goods.
		mIsFromView = true;
		if(item.isChecked()) {			
			holder.cb.setChecked(true);
		}else {
			holder.cb.setChecked(false);
		}
		mIsFromView = false;
		holder.cb.setTag(item);
		holder.cb.setTag(R.id.view_tag, holder.ll);
		holder.cb.setOnCheckedChangeListener(mSunOnCheckedChangeListener);					
	}
	
	/**
	 * An empty cart counts as not all selected, so the footer checkbox stays clear; with three
	 * stores where one is unchecked the result is false.
	 */
	private boolean isAllSelected() {						
		boolean isAllSelected = true;
		int size = mCartItems.size();
		for(int i = 0; i < size; i++) {
			if(!mCartItems.get(i).isChecked()) {				
				isAllSelected = false;
			}
		}
		return size > 0 && isAllSelected;
	}
	
	private class CartAdapter extends BaseAdapter{

		@Override
		public int getCount() {							
			return mCartItems.size();
		}

		@Override
		public Object getItem(int position) {							
			return mCartItems.get(position);
		}

		@Override
		public long getItemId(int position) {							
			// Positions serve as ids, which is enough because the list is rebuilt when the data is
			// replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {						
			DebugLog.d("DebugLog", "CartAdapter:getView position = " + position);
			ViewHolder holder = null;
			if(convertView == null) {
				holder = new ViewHolder();		
				// Inflated with a null parent; layout parameters come from the ListView when the
				// row is added.
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.carts_goods_list_item, null);
				holder.ll = (CartsLinearView) convertView.findViewById(R.id.ll_carts_goods_item);
				holder.tvBrand = (TextView) convertView.findViewById(R.id.tv_carts_goods_item_brand);
				holder.tvSumValue = (TextView) convertView.findViewById(R.id.tv_carts_good_item_sum);	
				holder.tvFullCut = (TextView) convertView.findViewById(R.id.tv_carts_full_cut);
				holder.llFullCut = convertView.findViewById(R.id.layout_carts_full_cut);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb_carts_goods_item_brand);						
				convertView.setTag(holder);
				// Ties the row view to its subtotal TextView once, when the row is created;
				// recycled rows keep that link.
				holder.ll.setmTvTotalPrice(holder.tvSumValue);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			GetCartsListResponse.CartItem item = mCartItems.get(position);	
			showViewDatas(item, holder);	
			// The item is also tagged on the whole row under data_tag.
			convertView.setTag(R.id.data_tag, item);
			return convertView;
		}
		
	}	

	/**
	 * Forwards the plus and minus taps from a row to updateCount, which sends the new quantity to
	 * the server.
	 */
	private CartsLinearView.ItemCountChangeListener mItemCountChangeListener = new CartsLinearView.ItemCountChangeListener() {
		
		@Override
		public void onItemSubClick(View v, TextView tv, GetCartsListResponse.CartItem item) {			
			updateCount(item,v,tv,false);						
		}
		
		@Override
		public void onItemAddClick(View v, TextView tv, GetCartsListResponse.CartItem item) {									
			updateCount(item,v,tv,true);	
		}
	};
	private CartsLinearView.AllItemCheckedListener mOnItemCheckedListener = new CartsLinearView.AllItemCheckedListener() {
		
		@Override
		public void OnItemCheckedListener(boolean isAllChecked, CheckBox checkBox) {			
			GetCartsListResponse.CartItem item = (GetCartsListResponse.CartItem) checkBox.getTag();
			item.setChecked(isAllChecked);
			// Set quietly so the store checkbox listener does not toggle every good again.
			mIsFromView = true;
			checkBox.setChecked(isAllChecked);
			mIsFromView = false;
			setSelectedItemCount();
		}
	};
	
	
	
	/**
	 * Listener on each store checkbox.
	 */
	private CompoundButton.OnCheckedChangeListener mSunOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {							
			// Only a user tap fans out: it marks the store and every one of its goods and toggles
			// the row's goods to match.
			if(!mIsFromView) {
				GetCartsListResponse.CartItem item = (GetCartsListResponse.CartItem) buttonView.getTag();
				CartsLinearView ll = (CartsLinearView)buttonView.getTag(R.id.view_tag);
				item.setChecked(isChecked);
				item.setAllGoodsChecked(isChecked);
				if(isChecked) {		
					ll.toggleAll(true);
				}else {
					ll.toggleAll(false);
				}
			}
			// Always resyncs the footer "all" box of the current mode with isAllSelected, under
			// mIsFromView so the footer listener does not check or clear every store.
			mIsFromView = true;
			if(mIsEditMode) {
				mCbEdit.setChecked(isAllSelected());
			}else {
				mCbpay.setChecked(isAllSelected());
			}
			mIsFromView = false;
		}
	};
	
	/**
	 * Shared by the pay footer and the edit footer "all" checkboxes; a user change checks or
	 * clears every store and good, redraws the rows and recomputes totals.
	 */
	private CompoundButton.OnCheckedChangeListener mPayOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


			if(!mIsFromView) {

				int size = mCartItems.size();
				for(int i = 0; i < size; i++) {
					mCartItems.get(i).setChecked(isChecked);
					mCartItems.get(i).setAllGoodsChecked(isChecked);
				}
				if(mCartAdapter != null) {
					mCartAdapter.notifyDataSetChanged();
				}
							setSelectedItemCount();

			}
		}
	};
	
	
	private void setSelectedItemCount() {							
		// The counts and id lists are rebuilt even in edit mode, because delete and follow read
		// mRids and mPids.
		mSeltItemNum = getSelectedCount();
		// In edit mode the pay footer is hidden, so its text is left unchanged until edit mode
		// ends.
		if(!mIsEditMode) {
			showSelectedResult();
		}
	}
	
	private void showSelectedResult() {										
		mProCount.setText("( " + mSeltItemNum + " )");
		DecimalFormat df = new DecimalFormat("0.00"); 
		mTvTotalPrice.setText(df.format(mTotalPrice));

	}
	
	/**
	 * Walks every good of every store; for each checked good it adds its quantity and quantity
	 * times price, and records its product id, cart id and picture. Example: checked goods with
	 * num "2", price "3.50" and num "1", price "10" give a count of 3 and a total of 17.00. The
	 * four results replace the fields together, so the lists always match one pass.
	 */
	private int getSelectedCount() {							
		int count = 0;		
		double totalPrice = 0;		
		List<String> pids = new ArrayList<String>();
		List<String> rids = new ArrayList<String>();		
		ArrayList<String> urls = new ArrayList<String>();
		int size = mCartItems.size();
		for(int i = 0; i < size; i++) {
			List<GetCartsListResponse.CartItem.Good> goods = mCartItems.get(i).getGoods();
			int length = goods.size();
			for(int j = 0; j < length; j++) {
				GetCartsListResponse.CartItem.Good good = goods.get(j);
				if(good.isChecked()) {
					int num = Integer.parseInt(good.getNum());
					count += num;
					double price = Double.parseDouble(good.getPrice());
					totalPrice += (num * price);
					pids.add(good.getPid());
					rids.add(good.getId());
					
					urls.add(good.getPic());
				}
			}
		}
		// The lists are built locally and swapped in at the end, so readers never see a half-built
		// set.
		mTotalPrice = totalPrice;
		mPids = pids;
		mRids = rids;		
		mUrls = urls;

		return count;
	}
	
	/**
	 * The good is the tag of the tapped view, and its quantity string is parsed as an int.
	 */
	private void updateCount(final GetCartsListResponse.CartItem item, final View view, final TextView tv, final boolean isAdd) {
		final GetCartsListResponse.CartItem.Good good = (GetCartsListResponse.CartItem.Good) view.getTag();
		int num = Integer.parseInt(good.getNum());		
		final int tmpNum;
		if(isAdd) {
			tmpNum = num + 1;
		}else {
			// Decrement stops at one: with a quantity of 1 the tap returns without any request;
			// with 3 it sends 2. Increment has no upper bound here.
			if(num < 2) {
				return;
			}else {
				tmpNum = num - 1;
			}
		}
		final int finalNum = tmpNum;		
		mNrm.updateCountRequest(good, tmpNum, new NetworkRequestManager.OnRequestListener() {
			@Override
			public void onRequestSuccess(String retMsg) {									
				// The new quantity is written to the good only after the server accepts it, so a
				// failed request leaves the old value in the model.
				good.setNum(finalNum);	
				// The quantity label is a sibling of the tapped view, found through its parent.
				final TextView itemNum = (TextView) ((View)view.getParent()).findViewById(R.id.tv_goods_item_num);
				mHandler.post(new Runnable() {					
					@Override
					public void run() {						
						itemNum.setText(""+finalNum);
						// The store subtotal is recomputed from every good, checked or not,
						// because it describes the whole store and not the selection; kept in the
						// item, the row shows it again when the list rebinds.
						item.setAllprice((float) getAllPrice(item));
						String allPrice = String.format(getString(R.string.xiaoji_cart), new DecimalFormat("0.00").format(getAllPrice(item)));
						tv.setText(allPrice);
						// Recomputes the footer count and total, which depend on the new quantity
						// if the good is checked.
						setSelectedItemCount();
					}
				});
			}
			
			// Sums quantity times price over all goods of the store; quantities 2 at 5.00 and 1 at
			// 3.00 give 13.00.
			private double getAllPrice(GetCartsListResponse.CartItem item) {			
				List<GetCartsListResponse.CartItem.Good> goods = item.getGoods();
				double totalPrice = 0;
				for (int i = 0; i < goods.size(); i++) {
					GetCartsListResponse.CartItem.Good g = goods.get(i);
					String price = g.getPrice();
					String n = g.getNum();
					double p = Double.parseDouble(price);
					totalPrice += (Integer.parseInt(n) * p);
				}
				return totalPrice;
			}

			@Override
			public void onRequestFail(final String retMsg) {					
				mHandler.post(new Runnable() {					
					@Override
					public void run() {						
						Toast.makeText(mActivity, retMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});		
	}
	
	
	/**
	 * Safe to call whether or not a refresh is running; each path that ends a load calls it.
	 */
	private void dismisssRefresh() {							
		if(mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}
	
	private void dismissDialog() {							
		if(mLDialog.isShowing()) {
			mLDialog.dismiss();
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {									
		// Results other than RESULT_OK are ignored.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 258 is the request code createOrderDetail uses for the order confirmation screen;
			// coming back OK reloads the cart.
			case 258:
				dismissDialog();
				dismisssRefresh();
				requestData();
				break;		
			case LOGIN_INFO:
				requestData();
				break;
			default:
				break;
			}
		}		
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initListener() {									
		mTvEdit.setOnClickListener(this);
		mTvComplete.setOnClickListener(this);
		mLlPay.setOnClickListener(this);
		mProCount.setOnClickListener(this);
		mTvTotalPrice.setOnClickListener(this);
		mIvHeartShape.setOnClickListener(this);
		mTvAttention.setOnClickListener(this);
		mTvDel.setOnClickListener(this);
		mLvCartsGoods.setOnScrollListener(mOnScrollListener);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// Both footer "all" checkboxes share one listener, so selecting all behaves the same in
		// either mode.
		mCbpay.setOnCheckedChangeListener(mPayOnCheckedChangeListener);
		mCbEdit.setOnCheckedChangeListener(mPayOnCheckedChangeListener);
	}	

	private void initViews() {							
		// The back arrow shows only when the cart was opened from another activity.
		if(mFromAct) {
			mActivity.findViewById(R.id.iv_header_back).setVisibility(View.VISIBLE);						
		}else {					
			mActivity.findViewById(R.id.iv_header_back).setVisibility(View.GONE);
		}			
		mLDialog = new LoadingDialog(mActivity);
		mTvEdit = mActivity.findViewById(R.id.tv_edit1);
		mTvComplete = mActivity.findViewById(R.id.tv_complete1);
		mCartsFooterPay = mActivity.findViewById(R.id.carts_footer_pay);
		mCbpay = (CheckBox) mActivity.findViewById(R.id.cb_carts_bottom_pay);
		mCbEdit = (CheckBox) mActivity.findViewById(R.id.cb_carts_bottom_focus);
		mLlPay = mActivity.findViewById(R.id.to_pay_layout);
		mProCount = (TextView) mActivity.findViewById(R.id.product_count);
		mTvTotalPrice = (TextView) mActivity.findViewById(R.id.tv_total_price);
		mCartsFooterFocus = mActivity.findViewById(R.id.carts_footer_focus);
		mIvHeartShape = (ImageView) mActivity.findViewById(R.id.ivHeartShape);
		mTvAttention = (TextView) mActivity.findViewById(R.id.tvAddAttention);
		mTvDel = mActivity.findViewById(R.id.tv_delete);
		mLvCartsGoods = (ListView)mActivity.findViewById(R.id.lv_carts_goods);
		if(!mFromAct) {
			mActivity.findViewById(R.id.header_back_icon).setVisibility(View.INVISIBLE);
		}else {
			mActivity.findViewById(R.id.header_back_icon).setOnClickListener(this);
		}
		mActivity.findViewById(R.id.see_around).setOnClickListener(this);		
		mSwipeRefreshLayout = (SwipeRefreshLayout)mActivity.findViewById(R.id.swap_layout);
			mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
		mNoGoodView =  mActivity.findViewById(R.id.no_good);
		mCartsFooters = mActivity.findViewById(R.id.carts_footers);
	}
	
	/**
	 * Pull-to-refresh is turned on only when scrolling stops with the first row at its top edge
	 * and edit mode is off, so an upward swipe inside the list scrolls rather than reloads.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {							
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				int position = mLvCartsGoods.getFirstVisiblePosition();
				View v = mLvCartsGoods.getChildAt(0);
				// An empty list has no child, so its top is taken as 0 and refresh can still be
				// enabled.
				int top = (v == null)? 0:v.getTop();								
				if(position == 0 && top ==0) {
					if(mIsEditMode) {
						mSwipeRefreshLayout.setEnabled(false);
					}else {
						mSwipeRefreshLayout.setEnabled(true);
					}
				}else {
					mSwipeRefreshLayout.setEnabled(false);
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {							
			
		}
	};
	@Override
	public void onClick(View v) {									
		switch (v.getId()) {
		case R.id.header_back_icon:
			finish();		
			break;
		case R.id.tvAddAttention:
		case R.id.ivHeartShape:
			// A null id string means nothing is checked, and a toast is shown instead of the
			// confirmation dialog.
			String ids = getRecIds();
			if(ids != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage("确定将这些商品移入关注吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {						
							// The ids are read again when confirmed, and the follow request chains
							// into a delete of the same goods.
							batchFollowGoods(getRecIds());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {									
					}
				});
				builder.show();
			}else {
				ToastUtil.showTextShort(mActivity, "请至少选择一项");
			}
			break;
		
		case R.id.tv_delete:
			String recIds = getRecIds();
			if(recIds != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage("确定将这些商品从购物车删除吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {													
							batchDelGoods(getRecIds());					
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {									
					}
				});
				builder.show();			
			}else {
				ToastUtil.showTextShort(mActivity, "请至少选择一项");
			}
			break;
		// Checkout needs at least one checked good; the joined cart ids go to createOrderDetail.
		case R.id.to_pay_layout:				
			String recIds2 = getRecIds();
			if(recIds2 != null) {
				createOrderDetail(recIds2);
			}else {

				ToastUtil.showTextShort(mActivity, "请至少选择一项");
			}
			break;
		case R.id.see_around:
			// Inside the main activity this switches to its first tab; elsewhere the host activity
			// closes with RESULT_OK.
			if(mActivity instanceof MainFragmentActivity) {
				((MainFragmentActivity)mActivity).setCurTab(0);
			}else {
				mActivity.setResult(Activity.RESULT_OK);
				CartFragment.this.finish();
			}
			break;
		case R.id.tv_edit1:
			mTvEdit.setVisibility(View.GONE);
			mTvComplete.setVisibility(View.VISIBLE);
			mCartsFooterPay.setVisibility(View.GONE);
			mCartsFooterFocus.setVisibility(View.VISIBLE);
			mIsEditMode = true;
			mSwipeRefreshLayout.setEnabled(false);
			// Entering edit mode clears every selection by calling the footer listener directly
			// with false.
			mPayOnCheckedChangeListener.onCheckedChanged(mCbpay, false);
			break;
		case R.id.tv_complete1:
			mTvEdit.setVisibility(View.VISIBLE);
			mTvComplete.setVisibility(View.GONE);
			mCartsFooterPay.setVisibility(View.VISIBLE);
			mCartsFooterFocus.setVisibility(View.GONE);
			mIsEditMode = false;
			mSwipeRefreshLayout.setEnabled(true);
			// Leaving edit mode selects every good, again through the footer listener, and
			// recomputes the pay footer totals.
			mPayOnCheckedChangeListener.onCheckedChanged(mCbpay, true);
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Closes the dialog and spinner before the host activity finishes.
	 */
	private void finish() {						
		dismissDialog();
		dismisssRefresh();
		mActivity.finish();
	}

	/**
	 * ids are cart record ids kept for the delete step; the follow request itself sends the
	 * product ids from getProIds.
	 */
	private void batchFollowGoods(final String ids) {							
		mLDialog.show();
		DebugLog.d("DebugLog", "CartFragment:batchFollowGoods mLDialog.show() 1 ");
		mNrm.batchFollowGoods(getProIds(), new NetworkRequestManager.OnRequestListener() {
			
			@Override
			public void onRequestSuccess(String retMsg) {									
				mActivity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {	
						DebugLog.d("DebugLog", "CartFragment:dismissDialog Dialog.dismiss() 1 ");
						// Following is completed by removing the same goods from the cart;
						// batchDelGoods then reloads the list.
						batchDelGoods(ids);
					}
				});
			}
			
			@Override
			public void onRequestFail(final String retMsg) {														
				mHandler.post(new Runnable() {					
					@Override
					public void run() {							
						dismissDialog();
						Toast.makeText(mActivity, retMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});	
		
		// Closes the loading dialog after eight seconds if neither callback has done so.
		mHandler.postDelayed(new Runnable() {											
			@Override
			public void run() {													
				dismissDialog();
				DebugLog.d("DebugLog", "CartFragment:dismissDialog Dialog.dismiss() 1 ");
			}
		}, 8000);
	}
	/**
	 * On success the cart is reloaded, which shows the dialog again and closes it when the new
	 * list arrives.
	 */
	private void batchDelGoods(final String recIds) {							
		mLDialog.show();
		DebugLog.d("DebugLog", "CartFragment:batchDelGoods mLDialog.show() 2 ");
		mNrm.batchDelCartGoods(recIds, new NetworkRequestManager.OnRequestListener() {
			@Override
			public void onRequestSuccess(String retMsg) {
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {														
						DebugLog.d("DebugLog", "CartFragment:dismissDialog Dialog.dismiss() 2 ");
						requestData();
					}
				});
			}
			
			@Override
			public void onRequestFail(final String retMsg) {									
				mHandler.post(new Runnable() {					
					@Override
					public void run() {
						dismissDialog();						
						Toast.makeText(mActivity, retMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		mHandler.postDelayed(new Runnable() {											
			@Override
			public void run() {													
				dismissDialog();
				DebugLog.d("DebugLog", "CartFragment:dismissDialog Dialog.dismiss() 2 ");
			}
		}, 8000);
	}

	private void createOrderDetail(String recIds) {
		DebugLog.d("DebugLog", "CartFragment:createOrderDetail ids = " + recIds);
		mLDialog.show();
		mNrm.createConfirmOrder(recIds, new NetworkRequestManager.OnRequestListener() {
			@Override
			public void onRequestSuccess(String retMsg) {
				Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
				// The order screen receives the footer count text as shown, such as "( 3 )", and
				// the checked goods' pictures.
				intent.putExtra("good_count", mProCount.getText().toString());
				intent.putStringArrayListExtra("pic_url", mUrls);
				// Started for result with 258 so onActivityResult reloads the cart when the order
				// screen returns OK.
				CartFragment.this.startActivityForResult(intent, 258);
			}

			@Override
			public void onRequestFail(final String retMsg) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mActivity, retMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		// This timed dismiss is what closes the dialog after a success.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
			}
		}, 4000);
	}
	
	/**
	 * Joins mPids with commas, e.g. ["p1","p2"] gives "p1,p2"; an empty list returns null.
	 */
	private String getProIds() {							
		String ids = null;
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < mPids.size(); i++) {
			sb.append(mPids.get(i)).append(",");
		}
		if(sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			ids = sb.toString();
		}
		DebugLog.d("DebugLog", "CartsFragment:onClick ids = " + ids);
		return ids;
	}	
	
	
	/**
	 * Same joining as getProIds over mRids; null signals that no good is checked, which onClick
	 * turns into a toast.
	 */
	private String getRecIds() {							
		String ids = null;
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < mRids.size(); i++) {
			sb.append(mRids.get(i)).append(",");
		}
		if(sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			ids = sb.toString();
		}
		return ids;
	}		
		
	/**
	 * On success opens the order confirmation screen with the checked goods' pictures, without a
	 * request code, so no reload follows its return.
	 */
	private RequestEE.RequestCallback mIsBuyCallback = new RequestEE.RequestCallback() {
		
		@Override
		public void onRequestSuccess(String retMsg) {									
			Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);			
			intent.putStringArrayListExtra("pic_url", mUrls);
			startActivity(intent);
		}
		
		@Override
		public void onRequestFail(String retMsg) {	
			DebugLog.d("DebugLog", "CartsFragment:onRequestFail " + retMsg);
		}
	};
	
	/**
	 * Created without a looper argument, so it runs on the thread that builds the fragment; the
	 * callbacks post their view work here.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		
			switch (msg.what) {
			case UI_REFRESH_LISTVEIW:
				showCartsData();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Parses the cart JSON and hands the list and its drawing to mHandler, because views may only be
	 * touched on the main thread.
	 */
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {	
		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			final GetCartsListResponse cResponse = gson.fromJson(retMsg, GetCartsListResponse.class);
			// The list the adapter shows changes on the main thread only, where the ListView checks it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The dialog and spinner are closed on success or failure, so the screen never
					// stays blocked waiting for a load.
					dismissDialog();
					dismisssRefresh();
					// The old list is cleared before being replaced; when the new list is empty,
					// showCartsData shows the empty-cart view.
					if(mCartItems != null && !mCartItems.isEmpty()) {
						mCartItems.clear();
					}
					mCartItems = cResponse.getMsg();
					showCartsData();
				}
			});
		}
			
		@Override
		public void onRequestFail(String retMsg) {							
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {											
					dismissDialog();
					dismisssRefresh();
				}
			});
		}
	};
	/**
	 * The remaining lifecycle callbacks only pass to the superclass and log.
	 */
	@Override
	public void onStart() {									
		super.onStart();
	}
	
	@Override
	public void onResume() {									
		super.onResume();
	}

	@Override
	public void onPause() {									
		super.onPause();
		DebugLog.d("DebugLog", "CartsFragment:onPause ");
	}

	@Override
	public void onStop() {									
		super.onStop();
		DebugLog.d("DebugLog", "CartsFragment:onStop ");
	}
	
	@Override
	public void onDestroyView() {									
		super.onDestroyView();
		
		DebugLog.d("DebugLog", "CartsFragment:onDestroyView ");
	}
	
	@Override
	public void onDestroy() {									
		super.onDestroy();
		DebugLog.d("DebugLog", "CartsFragment:onDestroy ");
	}

	@Override
	public void onDetach() {									
		super.onDetach();
		DebugLog.d("DebugLog", "CartsFragment:onDetach ");
	}

}
