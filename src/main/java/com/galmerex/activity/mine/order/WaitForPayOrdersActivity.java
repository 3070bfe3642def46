/*
 * Lists the signed-in user's unpaid orders page by page. onCreate shows a loading dialog and
 * requests page 1, and coming to rest on the last row requests the next page. rCallback parses
 * each response and posts its invoices to the main-thread handler, which dismisses the dialog and
 * then refreshes the list or shows a toast when it is empty. Each row offers two taps: the row
 * opens OrderDetailActivity through ODProtocol, and the pay button opens CashierDeskActivity with
 * the order id and balance. An OK result from the detail screen reloads from page 1, while one
 * from the cashier closes this screen.
 */
package com.galmerex.activity.mine.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.order.CashierDeskActivity;
import com.galmerex.common.ImageSizeUtil;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.order.OrderListRequest;
import com.galmerex.network.model.order.OrderListResponse;
import com.galmerex.protocol.mine.order.ODProtocol;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WaitForPayOrdersActivity extends BaseActivity implements View.OnClickListener {
	private ListView mLv ;
	private Activity mActivity;
	private Adapter mAdapter;
	private LayoutInflater mInflater;

	/**
	 * This is the next page to ask for. initData raises it when a request leaves, and REQUEST_FAIL
	 * lowers it again, but never below 1.
	 */
	private int mCurPage = 1;
	/**
	 * Taken from each response; its start value of 1 lets the first request through.
	 */
	private int mTotalPage = 1;
	private List<OrderListResponse.Msg.Invoice> mInvoices;
	private LoadingDialog mPd;
	/**
	 * More rows load only when scrolling comes to rest on the last row, for example position 19 of
	 * 20; stops before that send nothing.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				initData();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							 int totalItemCount) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_order_layout);
		mActivity = this;
		mInflater = LayoutInflater.from(this);
		mInvoices = new ArrayList<OrderListResponse.Msg.Invoice>();
		mPd = new LoadingDialog(this);
		mPd.show();

		findViewById(R.id.header_back_icon).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.daifukuan_mine));

		initListViews();
		initData();
	}

	private void initListViews() {
		mLv = (ListView) findViewById(R.id.lv_all_order);
		mLv.setOnScrollListener(mOnScrollListener);
		mAdapter = new Adapter();
		mLv.setAdapter(mAdapter);
	}

	private void initData() {
		// Requests are skipped once mCurPage passes mTotalPage: with 2 pages, pages 1 and 2 go out
		// and mCurPage rests at 3.
		if (mCurPage <= mTotalPage) {
			OrderListRequest olRequest = new OrderListRequest.Builder(
					LoginStatus.getToken(), OrderListRequest.OrderStatus.WAIT_FOR_PAY)
					.setPage(mCurPage).build();
			RequestManager.execute(new RequestEE(olRequest, rCallback));
			// Raised before any answer arrives, so a second stop at the bottom asks for the
			// following page rather than repeating this one.
			mCurPage++;
		}
	}

	class Adapter extends BaseAdapter {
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
			ViewHolder vh;
			// A fresh row caches its child views in the holder under setTag(Object). The keyed
			// data_tag tags set below are stored apart and do not replace it.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.all_order_list_item, parent, false);
				vh.tvStatus = (TextView) convertView.findViewById(R.id.tv_all_order_item_order_status);
				vh.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_all_order_item_order_id);
				vh.tvSupp = (TextView) convertView.findViewById(R.id.tv_all_order_item_barnd);
				vh.mLl = (LinearLayout) convertView.findViewById(R.id.layout_horizontal);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.tv_all_order_item_payment);
				vh.btPay = (Button) convertView.findViewById(R.id.go_to_pay);
				vh.vOrderDetail = convertView.findViewById(R.id.go_to_order_detail);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			OrderListResponse.Msg.Invoice invoice = mInvoices.get(position);
			// Removes the thumbnails left over from whichever order this recycled row showed
			// before.
			vh.mLl.removeAllViews();
			List<OrderListResponse.Msg.Invoice.SubInvoiceList> subInvoiceList = invoice.getSubInvoiceList();
			for (int i = 0; i < subInvoiceList.size(); i++) {
				OrderListResponse.Msg.Invoice.SubInvoiceList sub = subInvoiceList.get(i);
				String pic = sub.getPic();
				ImageView iv = (ImageView) mInflater.inflate(R.layout.good_img_item, vh.mLl, false);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

				// Every thumbnail except the first gets a left margin of seventeen_dp, read in
				// pixels and cut to an int.
				if (i > 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv.getLayoutParams());
					int left = (int)getResources().getDimension(R.dimen.seventeen_dp);
					params.setMargins(left, 0, 0, 0);
					iv.setLayoutParams(params);
				}
				// This form of downloadImageAsync takes no listener, so nothing here reacts to a
				// failed load.
				ImageManager.getInstance(mActivity).downloadImageAsync(ImageSizeUtil.getThumb58Url(pic), iv);
				vh.mLl.addView(iv);
			}
			// get brand list
			StringBuilder sb = new StringBuilder();
			List<OrderListResponse.Msg.Invoice.Brand> brands = invoice.getBrandList();
			// Builds a space-separated brand line: "A B " is trimmed to "A B", and with no brands
			// the text is empty.
			for (int i = 0; i < brands.size(); i++) {
				sb.append(brands.get(i).getName()).append(" ");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			vh.tvSupp.setText(sb.toString());
			vh.tvOrderNum.setText(invoice.getInvoiceid());
			vh.tvPrice.setText(invoice.getBalance());
			vh.tvStatus.setText("等待付款");
			// The red colour is set on every bind, so a recycled row always shows it.
			vh.tvStatus.setTextColor(getResources().getColor(R.color.text_red));

			// The pay button and the row both carry the same invoice under data_tag, so each
			// shared listener reads its own view's tag to find the order.
			vh.btPay.setTag(R.id.data_tag, invoice);
			vh.btPay.setOnClickListener(mOnClickListener);

			convertView.setTag(R.id.data_tag, invoice);
			convertView.setOnClickListener(mGoToClickListener);

			return convertView;
		}
		private View.OnClickListener mGoToClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				OrderListResponse.Msg.Invoice invoice = (OrderListResponse.Msg.Invoice)view.getTag(R.id.data_tag);
				// The chosen invoice and the WAIT_FOR_PAY status go through ODProtocol; the Intent
				// itself carries nothing.
				ODProtocol.setInvoice(invoice, OrderListRequest.OrderStatus.WAIT_FOR_PAY);
				Intent in = new Intent(mActivity, OrderDetailActivity.class);
				startActivityForResult(in, REQUEST_CODE);
			}
		};

		private View.OnClickListener mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderListResponse.Msg.Invoice invoice = (OrderListResponse.Msg.Invoice)v.getTag(R.id.data_tag);
				Intent in = new Intent(mActivity, CashierDeskActivity.class);
				// The cashier receives the order's id and balance as the extras "invoiceid" and
				// "cashier_money".
				in.putExtra("invoiceid", invoice.getInvoiceid());
				in.putExtra("cashier_money", invoice.getBalance());
				// 16419 differs from REQUEST_CODE, so onActivityResult can tell the cashier's
				// return apart from the detail screen's.
				startActivityForResult(in, 16419);
			}
		};

		class ViewHolder {
			TextView tvStatus;
			TextView tvOrderNum;
			TextView tvSupp;
			LinearLayout mLl;
			TextView tvPrice;
			Button btPay;
			View vOrderDetail;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back_icon:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored for both screens.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE:
					// Clears the rows and restarts at page 1. mTotalPage keeps its last value, and
					// the loading dialog stays hidden.
					mInvoices.clear();
					mAdapter.notifyDataSetChanged();
					mCurPage = 1;
					initData();
					break;
				case 16419:
					// A finished payment closes this list instead of reloading it.
					finish();
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private final int REQUEST_CODE = 257;

	private static final int NO_DATA = 0x301;
	private static final int REQUEST_FAIL = 0x302;
	/**
	 * Built on the main thread, so its no-argument constructor ties it to the main looper. Each
	 * branch dismisses the loading dialog.
	 */
	private Handler mHandler =  new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case NO_DATA:
					mPd.dismiss();
					// Reached only when mInvoices is still empty after the latest page has been
					// appended.
					ToastUtil.showTextShort(mActivity, getResources().getString(R.string.no_wait_for_pay_order));
					break;

				case REQUEST_FAIL:
					mPd.dismiss();
					// Steps back the page raised by initData: a failed page 1 request takes
					// mCurPage from 2 back to 1, so the next initData call retries it.
					if (mCurPage > 1) {
						mCurPage--;
					}
					break;

				default:
					mPd.dismiss();
					// The what-0 message from rCallback lands here after the new invoices are in
					// mInvoices.
					mAdapter.notifyDataSetChanged();
					break;
			}
		};
	};


	/**
	 * 进行网络请求回调
	 */
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			// Parses the JSON and stores the page count on the calling thread; mInvoices is
			// changed only in the Runnable posted to mHandler.
			DebugLog.d("DebugLog", "WaitForDeliverActivity:onRequestSuccess ");
			Gson gson = new Gson();
			OrderListResponse olResponse = gson.fromJson(retMsg, OrderListResponse.class);
			mTotalPage = olResponse.getMsg().getTotalPage();
			List<OrderListResponse.Msg.Invoice> invoices = olResponse.getMsg().getInvoicelist();
			// The Runnable appends the invoices, then sends a separate message, so the adapter
			// refresh happens in a later pass of the handler.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < invoices.size(); i++) {
						mInvoices.add(invoices.get(i));
					}
					if (mInvoices.isEmpty()) {
						Message.obtain(mHandler, NO_DATA).sendToTarget();
					} else {
						Message.obtain(mHandler).sendToTarget();
					}
				}
			});
		}

		@Override
		public void onRequestFail(String retMsg) {
			// Leaves mInvoices as it is, so rows already shown stay on screen.
			Message.obtain(mHandler, REQUEST_FAIL).sendToTarget();
		}
	};
}
