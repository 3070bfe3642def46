/*
 * Lists the signed-in user's orders that wait for delivery, one page at a time, in a ListView.
 * onCreate shows a loading dialog and requests page 1, and the scroll listener requests the next
 * page once the list comes to rest on its last row. rCallback parses each response and posts the
 * new invoices onto the main-thread handler. The handler dismisses the dialog and then either
 * refreshes the adapter or shows a toast while the list is still empty. Tapping a row hands its
 * invoice to ODProtocol and opens OrderDetailActivity; an OK result from there clears the list and
 * reloads from page 1.
 */
package com.galmerex.activity.mine.order;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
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

public class WaitForDeliverActivity extends BaseActivity implements View.OnClickListener {
	private ListView mLv ;
	private Activity mActivity;
	protected Adapter mAdapter;
	private LayoutInflater mInflater;

	/**
	 * This is the next page to request, not the last one loaded: initData raises it as soon as a
	 * request goes out, and a failure steps it back.
	 */
	private int mCurPage = 1;
	/**
	 * Holds the page count from the latest response; its start value of 1 lets the first request
	 * pass the check in initData.
	 */
	private int mTotalPage = 1;
	private List<OrderListResponse.Msg.Invoice> mInvoices;
	private LoadingDialog mPd;
	/**
	 * Loads more only when scrolling settles with the last row showing; with 10 rows, the last
	 * visible position must be 9. Each such stop calls initData, which sends nothing once mCurPage
	 * has passed mTotalPage.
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
		// Only the handler dismisses this dialog, also after a failed request.
		mPd.show();
		
		findViewById(R.id.header_back_icon).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.daifahuo_mine));
		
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
		// Example: with mTotalPage 3, requests go out for pages 1, 2 and 3, and mCurPage ends at
		// 4, so later scrolls send nothing.
		if (mCurPage <= mTotalPage) {
			OrderListRequest olRequest = new OrderListRequest.Builder(
					LoginStatus.getToken(), OrderListRequest.OrderStatus.WAIT_FOR_DEL).setPage(
					mCurPage).build();
			RequestManager.execute(new RequestEE(olRequest, rCallback));
			// Raised before the answer arrives, so the REQUEST_FAIL branch of mHandler has to undo
			// it.
			mCurPage++;
		}
	}
	
	/**
	 * Rows are read straight from mInvoices, so the list may only change on the main thread, which
	 * rCallback ensures by posting through mHandler.
	 */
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
			// Rows are recycled. The holder is stored with setTag(Object), which is kept apart
			// from the keyed data_tag set later, so both survive.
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
			// A recycled row still holds the previous order's thumbnails, and clearing it first
			// keeps them from piling up.
			vh.mLl.removeAllViews();
			List<OrderListResponse.Msg.Invoice.SubInvoiceList> subInvoiceList = invoice.getSubInvoiceList();
			for (int i = 0; i < subInvoiceList.size(); i++) {
				OrderListResponse.Msg.Invoice.SubInvoiceList sub = subInvoiceList.get(i);
				String pic = sub.getPic();
				ImageView iv = (ImageView) mInflater.inflate(R.layout.good_img_item, vh.mLl, false);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				// Only thumbnails after the first get a left gap, read in pixels from seventeen_dp
				// and truncated to int, so the first one sits flush with the row edge.
				if (i > 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv.getLayoutParams());
			    	int left = (int)getResources().getDimension(R.dimen.seventeen_dp);
			    	params.setMargins(left, 0, 0, 0);
			    	iv.setLayoutParams(params);
				}
				// The URL from ImageSizeUtil.getThumb58Url is loaded asynchronously and the bitmap
				// is set in the listener; a failure leaves the inflated view as it is.
				ImageManager.getInstance(mActivity).downloadImageAsync(mActivity, ImageSizeUtil.getThumb58Url(pic), iv, 
						new ImageManager.ImageLoaderListener() {
					
					@Override
					public void onImageLoadedFail(ImageView iv, String url) {
					}
					
					@Override
					public void onImageLoaded(Bitmap bm, ImageView iv, String url) {
						iv.setImageBitmap(bm);
					}
				});
				vh.mLl.addView(iv);
			}
			// get brand list
			StringBuilder sb = new StringBuilder();
			List<OrderListResponse.Msg.Invoice.Brand> brands = invoice.getBrandList();
			// Joins brand names with single spaces: "A" and "B" give "A B ", and the trailing
			// space is dropped below. An empty list leaves "" and skips the delete.
			for (int i = 0; i < brands.size(); i++) {
				sb.append(brands.get(i).getName()).append(" ");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			vh.tvSupp.setText(sb.toString());
			vh.tvOrderNum.setText(invoice.getInvoiceid());
			vh.tvPrice.setText(invoice.getBalance());
			vh.tvStatus.setText("等待发货");
			// INVISIBLE rather than GONE keeps the button's space in the row layout.
			vh.btPay.setVisibility(View.INVISIBLE);
			
			// The invoice is stored on the row under data_tag, so the one shared listener can tell
			// which order was tapped.
			convertView.setTag(R.id.data_tag, invoice);
			convertView.setOnClickListener(mGoToClickListener);
			
			return convertView;
		}
		
		private View.OnClickListener mGoToClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				OrderListResponse.Msg.Invoice invoice = (OrderListResponse.Msg.Invoice)view.getTag(R.id.data_tag);
				// The invoice and its status go through ODProtocol, because the Intent carries no
				// extras.
				ODProtocol.setInvoice(invoice, OrderListRequest.OrderStatus.WAIT_FOR_DEL);
				Intent in = new Intent(mActivity, OrderDetailActivity.class);
				// REQUEST_CODE lets onActivityResult recognise this return and reload the list.
				startActivityForResult(in, REQUEST_CODE);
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
		// Only the header back icon is registered with this listener.
		switch (v.getId()) {
		case R.id.header_back_icon:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 进行网络请求回调
	 */
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {

		// mTotalPage is set here on the delivering thread, but mInvoices is touched only inside
		// the posted Runnable.
		@Override
		public void onRequestSuccess(String retMsg) {
			DebugLog.d("DebugLog", "WaitForDeliverActivity:onRequestSuccess ");
			Gson gson = new Gson();
			OrderListResponse olResponse = gson.fromJson(retMsg, OrderListResponse.class);
			mTotalPage = olResponse.getMsg().getTotalPage();
			List<OrderListResponse.Msg.Invoice> invoices = olResponse.getMsg().getInvoicelist();
			// The Runnable appends the invoices, then reports through a second message. A message
			// with what 0 reaches the handler's default branch, and NO_DATA is sent only when no
			// page so far has brought any rows.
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
			// Sent without touching the list, so rows already shown stay on screen.
			Message.obtain(mHandler, REQUEST_FAIL).sendToTarget();
		}
	};


	/**
	 * Only an OK result from the detail screen triggers a reload. mTotalPage keeps its last value,
	 * and the loading dialog is not shown again.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// Clearing and notifying before the request keeps the adapter from showing stale rows
			// while page 1 loads.
			mInvoices.clear();
			mAdapter.notifyDataSetChanged();
			mCurPage = 1;
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private final int REQUEST_CODE = 258;
	private static final int NO_DATA = 0x301;
	private static final int REQUEST_FAIL = 0x302;
	/**
	 * Created on the main thread, so its no-argument constructor binds it to the main looper.
	 * Every branch dismisses the loading dialog.
	 */
	private Handler mHandler =  new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_DATA:
				mPd.dismiss();
				ToastUtil.showTextShort(mActivity, getResources().getString(R.string.no_wait_for_pay_order));
				break;

			case REQUEST_FAIL:
				mPd.dismiss();
				// Undoes the increment in initData: a failed page 2 request takes mCurPage from 3
				// back to 2, so the next scroll retries that page.
				if (mCurPage > 1) {
					mCurPage--;
				}
				break;

			default:
				mPd.dismiss();
				// Reached by the what-0 message from rCallback once the new rows are in mInvoices.
				mAdapter.notifyDataSetChanged();
				break;
			}			
		};
	};
}
