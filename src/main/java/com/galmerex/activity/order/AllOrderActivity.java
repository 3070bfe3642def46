/*
 * Shows the signed-in user's orders as a list that loads one page at a time. onCreate and each
 * scroll that stops with the last row visible call initData, which requests mCurPage only while it
 * is at most mTotalPage, then moves the counter on. The reply is parsed in rCallback and posted to
 * mHandler, where rows are added to mInvoices and a message hides the loading dialog and refreshes
 * the adapter. Row buttons open the detail or cashier screen for a result, and onActivityResult
 * reloads from page 1 or closes this screen.
 */
package com.galmerex.activity.order;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.mine.order.OrderDetailActivity;
import com.galmerex.common.ImageSizeUtil;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.ImageManager.ImageLoaderListener;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.order.OrderListRequest;
import com.galmerex.network.model.order.OrderListRequest.OrderStatus;
import com.galmerex.network.model.order.OrderListResponse;
import com.galmerex.network.model.order.OrderListResponse.Msg.Invoice;
import com.galmerex.network.model.order.OrderListResponse.Msg.Invoice.SubInvoiceList;
import com.galmerex.protocol.mine.order.ODProtocol;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends BaseActivity implements OnClickListener{
	private LayoutInflater mInflater;
	/**
	 * Holds rows from every page loaded so far and backs the adapter; it grows only inside the
	 * Runnable posted to mHandler and is cleared on reload.
	 */
	private List<Invoice> mInvoices;
	private ListView mLv;
	private Activity mActivity;
	/**
	 * Page the next request will ask for, not the last one loaded: initData advances it as soon as
	 * a request is sent, and REQUEST_FAIL steps it back.
	 */
	private int mCurPage = 1; //页码
	/**
	 * Starts at 1 so the first page is requested before the server has reported a count; each
	 * reply overwrites it.
	 */
	private int mTotalPage = 1; //总页数
	private LoadingDialog mPd;
	/**
	 * Tells the detail screen's result apart from CashierDeskActivity.REQUEST_CODE in
	 * onActivityResult.
	 */
	private final int REQUEST_CODE = 0x101;
	/** 无数据 */
	private static final int NO_DATA = 0x301;
	/**
	 * Sent by onRequestFail so the dialog is hidden and the page advance is undone on mHandler's
	 * thread.
	 */
	private static final int REQUEST_FAIL = 0x302;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_order_layout);
		mActivity = this;
		mInflater = LayoutInflater.from(this);
		mInvoices = new ArrayList<Invoice>();
		mPd = new LoadingDialog(this);
		// Stays visible until the handler gets the first reply or failure.
		mPd.show();
		findViewById(R.id.header_back_icon).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.quanbu_order));
		initListViews();
		initData();
	}

	/**
	 * Must run before initData, since the handler calls mAdapter.notifyDataSetChanged when a reply
	 * arrives.
	 */
	private void initListViews() {
		mLv = (ListView) findViewById(R.id.lv_all_order);
		mLv.setOnScrollListener(mOnScrollListener);
		mAdapter = new Adapter();
		mLv.setAdapter(mAdapter);
	}

	private OnScrollListener mOnScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 判断滑动到了底部
			if (scrollState == SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				initData();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	/**
	 * Example: mCurPage 1 and mTotalPage 1 send page 1 and leave mCurPage 2; a reply with total 3
	 * lets later scrolls send pages 2 and 3, after which mCurPage 4 stops further requests.
	 */
	private void initData() {
		if (mCurPage <= mTotalPage) {
			OrderListRequest olRequest = new OrderListRequest.Builder(
					LoginStatus.getToken(), null).setPage(mCurPage).build();
			RequestManager.execute(new RequestEE(olRequest, rCallback));
			mCurPage++;
		}
	}
	
	 /**
	  * The no-argument Handler binds to the looper of the thread that builds the activity, so its
	  * messages and posted Runnables run there.
	  */
	 private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Reached only when no rows at all have been loaded, not merely when the latest
				// page was empty.
				case NO_DATA:
					mPd.dismiss();
					ToastUtil.showTextShort(mActivity,
							getResources().getString(
									R.string.no_wait_for_pay_order));
					break;
				case REQUEST_FAIL:
					mPd.dismiss();
					// The floor of 1 keeps the counter from dropping below the first page.
					if (mCurPage > 1) {
						mCurPage--;
					}
					break;
				// Covers the message with no what value that the success path sends after
				// appending rows.
				default:
					mPd.dismiss();
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	
	/**
	 * Parses the JSON reply with Gson into OrderListResponse; the list and the adapter are touched
	 * only inside the posted Runnable.
	 */
	private RequestCallback rCallback = new RequestCallback() {
		@Override
		public void onRequestSuccess(String retMsg) {
			DebugLog.d("DebugLog", "AllOrderActivity:"
					+ "onRequestSuccess ");
			Gson gson = new Gson();
			OrderListResponse olResponse = gson.fromJson(retMsg,
					OrderListResponse.class);
			List<OrderListResponse.Msg.Invoice> invoices = olResponse.getMsg()
					.getInvoicelist();
			// Stored before posting, so the next initData check sees the server's page count.
			mTotalPage = olResponse.getMsg().getTotalPage();
			DebugLog
					.d("DebugLog",
							"AllOrderActivity:onRequestSuccess total page = "
									+ mTotalPage);
			int size = invoices.size();
			// The Runnable appends first and only then queues a message, so the handler refreshes
			// after the rows are in place.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < size; i++) {
						mInvoices.add(invoices.get(i));
					}
					if (mInvoices.isEmpty()) {
						Message.obtain(mHandler, NO_DATA).sendToTarget();
					}else {
						Message.obtain(mHandler).sendToTarget();
					}
				}
			});
		}

		@Override
		public void onRequestFail(String retMsg) {
			Message.obtain(mHandler, REQUEST_FAIL).sendToTarget();
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_icon:
			this.finish();
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results from either screen leave the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			/*用户在收银台付款成功，关闭该页面*/
			case CashierDeskActivity.REQUEST_CODE:
				finish();
				break;
			/*从订单详情页面返回，重新加载订单列表*/
			case REQUEST_CODE:
				// Clearing and notifying before the reload keeps the list from showing rows the
				// adapter no longer holds.
				mInvoices.clear();
				mAdapter.notifyDataSetChanged();
				// mTotalPage keeps its last value until the new page 1 reply replaces it.
				mCurPage = 1;
				initData();
				
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected Adapter mAdapter;
	class Adapter extends BaseAdapter{

		/**
		 * Reads the invoice that getView stored under R.id.data_tag and passes its id and balance
		 * to the cashier screen.
		 */
		private OnClickListener mOnClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Invoice invoice = (Invoice) v.getTag(R.id.data_tag);
				Intent in = new Intent(mActivity, CashierDeskActivity.class);
				in.putExtra(CashierDeskActivity.INVOICE_ID, invoice.getInvoiceid());
				in.putExtra(CashierDeskActivity.CASHIER_MONEY, invoice.getBalance());
				startActivityForResult(in, CashierDeskActivity.REQUEST_CODE);
			}
		};
		
		/**
		 * The chosen invoice and its mapped status go to the detail screen through
		 * ODProtocol.setInvoice; the Intent itself carries no extras.
		 */
		private OnClickListener mGoToClickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				
				Intent in = new Intent(mActivity, OrderDetailActivity.class);
				Invoice invoice = (Invoice) view.getTag(R.id.data_tag);
				OrderStatus OsStatus = ODProtocol.getOrderStatus(invoice.getStatus());
				ODProtocol.setInvoice(invoice, OsStatus);
				startActivityForResult(in, REQUEST_CODE);
			}
		};

		@Override
		public int getCount() {
			return mInvoices.size();
		}

		@Override
		public Object getItem(int position) {
			return mInvoices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.all_order_list_item,
						parent, false);
				vh.tvStatus = (TextView) convertView
						.findViewById(R.id.tv_all_order_item_order_status);
				vh.tvOrderNum = (TextView) convertView
						.findViewById(R.id.tv_all_order_item_order_id);

				vh.tvSupp = (TextView) convertView
						.findViewById(R.id.tv_all_order_item_barnd);
				vh.mLl = (LinearLayout) convertView
						.findViewById(R.id.layout_horizontal);

				vh.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_all_order_item_payment);
				vh.vOrderDetail = convertView.findViewById(R.id.go_to_order_detail);
				vh.btPay = (Button) convertView.findViewById(R.id.go_to_pay);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			Invoice invoice = mInvoices.get(position);
			// A recycled row still holds the previous order's thumbnails, so they are removed
			// before adding this order's.
			vh.mLl.removeAllViews();
			List<SubInvoiceList> subInvoiceList = invoice.getSubInvoiceList();
			for (int i = 0; i < subInvoiceList.size(); i++) {

				SubInvoiceList sub = subInvoiceList.get(i);
				String pic = sub.getPic();
				ImageView iv = (ImageView) mInflater.inflate(
						R.layout.good_img_item, vh.mLl, false);
				iv.setScaleType(ScaleType.FIT_CENTER);
				if (i > 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							iv.getLayoutParams());
					int left = (int) getResources().getDimension(
							R.dimen.seventeen_dp);
					params.setMargins(left, 0, 0, 0);
				}
				// Loads a thumbnail URL built from the picture path; the bitmap is set only on
				// success, so a failed load leaves the inflated image.
				ImageManager.getInstance(mActivity).downloadImageAsync(
						mActivity, ImageSizeUtil.getThumb58Url(pic), iv, new ImageLoaderListener() {

							@Override
							public void onImageLoadedFail(ImageView imageView,
									String url) {
							}

							@Override
							public void onImageLoaded(Bitmap bm,
									ImageView imageView, String url) {
								imageView.setImageBitmap(bm);
							}
						});
				vh.mLl.addView(iv);
			}

			// Joins brand names with single spaces and drops the trailing one, so "A", "B" become
			// "A B"; an empty brand list gives empty text.
			StringBuilder sb = new StringBuilder();
			List<Invoice.Brand> brands = invoice.getBrandList();
			for (int i = 0; i < brands.size(); i++) {
				sb.append(brands.get(i).getName()).append(" ");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			vh.tvSupp.setText(sb.toString());
			vh.tvOrderNum.setText(invoice.getInvoiceid());
			vh.tvPrice.setText(invoice.getBalance());
			vh.tvStatus.setText(ODProtocol.getStatus(invoice.getStatus()));
			// The pay button appears only for orders waiting for payment; its tag is reset on each
			// bind so a recycled row pays for its current order.
			if (ODProtocol.isWaitingForPay(invoice.getStatus())) {
				vh.btPay.setVisibility(View.VISIBLE);
				vh.btPay.setTag(R.id.data_tag, invoice);
				vh.btPay.setOnClickListener(mOnClickListener);
			} else {
				vh.btPay.setVisibility(View.GONE);
			}
			vh.vOrderDetail.setTag(R.id.data_tag, invoice);
			vh.vOrderDetail.setOnClickListener(mGoToClickListener);
			return convertView;
		}

		class ViewHolder {

			TextView tvStatus;
			TextView tvOrderNum;
			LinearLayout mLl;
			TextView tvSupp;
			TextView tvPrice;
			Button btPay;
			View vOrderDetail;

		}
	}
}
