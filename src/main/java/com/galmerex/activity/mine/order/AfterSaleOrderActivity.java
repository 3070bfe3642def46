/*
 * Shows a paged list of the signed-in user's orders in the APPLY status and appends the next page
 * when the list comes to rest on its last row. initData requests page mCurPage and advances the
 * counter. The callback parses the JSON with Gson and hands the new invoices to mHandler, which
 * appends them, refreshes the adapter, dismisses the loading dialog, and steps the page back on
 * failure. Tapping a row passes its invoice to ODProtocol and opens OrderDetailActivity for a
 * result. An OK result clears the list and reloads from page one.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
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
import com.galmerex.network.model.order.OrderListResponse.Msg.Invoice.Brand;
import com.galmerex.network.model.order.OrderListResponse.Msg.Invoice.SubInvoiceList;
import com.galmerex.protocol.mine.order.ODProtocol;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleOrderActivity extends BaseActivity implements
		OnClickListener {

	private ListView mLv;
	private LayoutInflater mInflater;
	private List<Invoice> mInvoices;
	/**
	 * Next page to request, counted from 1. mTotalPage starts at 1 so the first request can go out
	 * before any response; each response then overwrites it. Example: after page 3 of 3 is
	 * requested, mCurPage is 4, so initData sends nothing more.
	 */
	private int mCurPage = 1;
	private int mTotalPage = 1;
	protected Adapter mAdapter;
	private LoadingDialog mPd;

	/**
	 * Message codes for mHandler. Any other what value, such as the 0 from
	 * Message.obtain(mHandler), falls to the default branch, which refreshes the list.
	 */
	private final int NO_DATA = 0x300 + 1;
	private final int REQUEST_FAIL = 0x300 + 3;

	private Activity mActivity;

	/**
	 * Identifies the OrderDetailActivity launch so onActivityResult reloads only for that result.
	 */
	private final int REQUEST_CODE = 0x300 + 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.all_order_layout);

		mActivity = this;

		mInflater = LayoutInflater.from(this);

		mInvoices = new ArrayList<Invoice>();

		mPd = new LoadingDialog(this);
		// Shown only for the first load. Every handler branch dismisses it, and later page loads
		// do not show it again.
		mPd.show();

		findViewById(R.id.header_back_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_header_title)).setText(getResources()
				.getString(R.string.shouhou_mine));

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

		// Stops paging once every known page has been requested. This also keeps repeated bottom
		// scrolls from asking past the last page.
		if (mCurPage > mTotalPage) {
			return;
		}
		OrderListRequest olRequest = new OrderListRequest.Builder(
				LoginStatus.getToken(), OrderStatus.APPLY).setPage(mCurPage)
				.build();
		RequestManager.execute(new RequestEE(olRequest, rCallback));
		// The page counter advances as soon as the request is queued, not on success; a failed
		// request steps it back, so the next scroll retries that page.
		mCurPage++;
	}

	private RequestCallback rCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {

			DebugLog.d("DebugLog", "WaitForDeliverActivity:onRequestSuccess ");
			Gson gson = new Gson();
			OrderListResponse olResponse = gson.fromJson(retMsg,
					OrderListResponse.class);
			// mTotalPage is read here, off the handler. The new invoices are appended only inside
			// the posted Runnable, together with the list the adapter reads.
			List<Invoice> invoices = olResponse.getMsg().getInvoicelist();

			mTotalPage = olResponse.getMsg().getTotalPage();
			// Posting to mHandler makes both the append and the adapter refresh run on the
			// handler's thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < invoices.size(); i++) {
						mInvoices.add(invoices.get(i));
					}
					// Tests the whole accumulated list, not this page. An empty later page after
					// earlier results takes the default branch and only refreshes.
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
			Message.obtain(mHandler, REQUEST_FAIL).sendToTarget();
		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case NO_DATA:

				mPd.dismiss();
				ToastUtil.showTextShort(
						mActivity,
						getResources().getString(R.string.no_wait_for_pay_order));
				break;
			case REQUEST_FAIL:

				mPd.dismiss();
				// Undoes the early increment in initData but never drops below 1. Example: if page
				// 2 fails, the counter goes from 3 back to 2, so the next bottom scroll asks for
				// page 2 again.
				if (mCurPage > 1) {
					mCurPage--;
				}
				break;
			default:

				mPd.dismiss();
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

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
		// Clearing and notifying before resetting the page keeps the list from showing stale rows
		// while page one is fetched again.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			mInvoices.clear();
			mAdapter.notifyDataSetChanged();
			mCurPage = 1;
			// 从订单详情界面返回了，刷新列表
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class Adapter extends BaseAdapter {

		/**
		 * Shared by every row. It reads the invoice that getView stored under data_tag, so the
		 * row's current data is used even after the view is recycled.
		 */
		private View.OnClickListener mGoToClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Invoice invoice = (Invoice) v.getTag(R.id.data_tag);
				ODProtocol.setInvoice(invoice, OrderStatus.APPLY);
				Intent in = new Intent(mActivity, OrderDetailActivity.class);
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
		public View getView(int position, View v, ViewGroup pv) {

			ViewHolder vh;
			// A new row is inflated only when none is recycled. Its views are looked up once and
			// kept in a ViewHolder stored as the view tag.
			if (v == null) {

				vh = new ViewHolder();
				v = mInflater.inflate(R.layout.all_order_list_item, pv, false);
				vh.tvStatus = (TextView) v
						.findViewById(R.id.tv_all_order_item_order_status);
				vh.tvOrderNum = (TextView) v
						.findViewById(R.id.tv_all_order_item_order_id);
				vh.tvSupp = (TextView) v
						.findViewById(R.id.tv_all_order_item_barnd);
				vh.mLl = (LinearLayout) v
						.findViewById(R.id.layout_horizontal);
				vh.tvPrice = (TextView) v
						.findViewById(R.id.tv_all_order_item_payment);
				vh.btPay = (Button) v.findViewById(R.id.go_to_pay);
				vh.vOrderDetail = v.findViewById(R.id.go_to_order_detail);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			Invoice invoice = mInvoices.get(position);

			// Recycled rows still hold the previous order's thumbnails, so the strip is emptied
			// before one ImageView is added per sub-invoice.
			vh.mLl.removeAllViews();
			List<SubInvoiceList> subInvoiceList = invoice.getSubInvoiceList();
			for (int i = 0; i < subInvoiceList.size(); i++) {
				SubInvoiceList sub = subInvoiceList.get(i);
				String pic = sub.getPic();
				ImageView iv = (ImageView) mInflater.inflate(
						R.layout.good_img_item, vh.mLl, false);
				iv.setScaleType(ScaleType.FIT_CENTER);
				// Only images after the first get a left margin, so the spacing falls between
				// thumbnails and not before the first.
				if (i > 0) {
					LayoutParams params = new LayoutParams(
							iv.getLayoutParams());
					int left = (int) getResources().getDimension(
							R.dimen.seventeen_dp);
					params.setMargins(left, 0, 0, 0);
					iv.setLayoutParams(params);
				}
				// Loads the thumbnail-sized URL asynchronously. On failure nothing is set, and the
				// view keeps whatever the inflated layout shows.
				ImageManager.getInstance(mActivity).downloadImageAsync(
						mActivity, ImageSizeUtil.getThumb58Url(pic), iv,
						new ImageLoaderListener() {

							@Override
							public void onImageLoaded(Bitmap bm,
									ImageView imageView, String url) {

								imageView.setImageBitmap(bm);
							}

							@Override
							public void onImageLoadedFail(ImageView imageView,
									String url) {

							}
						});
				vh.mLl.addView(iv);
			}
			// 把品牌名称拼接
			StringBuilder sb = new StringBuilder();
			List<Brand> brands = invoice.getBrandList();
			for (int i = 0; i < brands.size(); i++) {
				sb.append(brands.get(i).getName() + " ");
			}
			// Removes the separator added after the last brand. Example: brands A and B build "A B
			// ", which becomes "A B". With no brands the text stays empty.
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			vh.tvSupp.setText(sb.toString());
			vh.tvOrderNum.setText(invoice.getInvoiceid());
			vh.tvPrice.setText(invoice.getBalance());
			vh.tvStatus.setText(ODProtocol.getStatus(invoice.getStatus()));
			
			// The pay button is hidden on every row of this list; the whole row is the click
			// target instead.
			vh.btPay.setVisibility(View.INVISIBLE);

			v.setTag(R.id.data_tag, invoice);
			v.setOnClickListener(mGoToClickListener);

			return v;
		}

		class ViewHolder {
			TextView tvStatus;
			TextView tvOrderNum;
			TextView tvSupp;
			TextView tvPrice;
			View vOrderDetail;
			Button btPay;
			LinearLayout mLl;
		}
	}

	private OnScrollListener mOnScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

				// 判断是滚动到底部
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

					// 加载更多功能的代码
					initData();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

}
