/*
 * Shows a paged list of orders waiting to be received, where the user can confirm receipt or open
 * an order's detail. onCreate shows the loading dialog, builds the list and calls initData, which
 * requests page mCurPage and then advances it. rCallback parses the JSON reply, appends the
 * invoices through mHandler and posts NO_DATA or HAS_DATA, which dismiss the dialog. Scrolling to
 * the last row fetches the next page. A confirmed receipt, or RESULT_OK from the detail screen,
 * clears the rows, resets mCurPage to 1 and reloads.
 */
package com.galmerex.activity.mine.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.ImageManager.ImageLoaderListener;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.OrderOperaRequest;
import com.galmerex.network.model.mine.OrderOperaRequest.OrderOperaType;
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

public class WaitForReceiveActivity extends BaseActivity implements OnClickListener {
	private LoadingDialog mPd;
	private Activity mActivity;
	/**
	 * Holds the next page to request, not the last one loaded. mTotalPage starts at 1 so that the
	 * first request goes out before the real total is known.
	 */
	private int mCurPage = 1;
	private int mTotalPage = 1;
	private ListView mLv;
	private Adapter mAdapter;
	private LayoutInflater mInflater;
	private List<Invoice> mInvoices;
	/**
	 * Message codes for mHandler. Every network callback reports through them rather than touching
	 * the views itself.
	 */
	private final int NO_DATA = 0x301;
	private final int HAS_DATA = 0x302;
	private final int SUCCESS = 0x303;
	private final int FAIL = 0x304;
	private final int REQUEST_FAIL = 0x305;
	private RequestCallback rCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			OrderListResponse olResponse = gson.fromJson(retMsg, OrderListResponse.class);
			// The total taken from each reply decides whether later initData calls send anything.
			mTotalPage = olResponse.getMsg().getTotalPage();
			List<Invoice> invoices = olResponse.getMsg().getInvoicelist();
			// The appending is posted to mHandler, so the list the adapter reads changes on the
			// handler's thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < invoices.size(); i++) {
						mInvoices.add(invoices.get(i));
					}
					// This tests the accumulated list, not this page. An empty later page still
					// gives HAS_DATA, and NO_DATA appears only when nothing has been loaded at
					// all.
					if (mInvoices.isEmpty()) {
						// The handler's branches close the dialog and show the toast or the rows.
						Message.obtain(mHandler, NO_DATA).sendToTarget();
					} else {
						Message.obtain(mHandler, HAS_DATA).sendToTarget();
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
				ToastUtil.showTextShort(mActivity, getResources().getString(R.string.no_wait_for_pay_order));
				break;
			case HAS_DATA:
				mPd.dismiss();
				mAdapter.notifyDataSetChanged();
				break;
			// Clearing and notifying before initData removes the stale rows at once. Page 1 is
			// then fetched again, so the received order drops out of the list.
			case SUCCESS:
				ToastUtil.showTextShort(mActivity, "确认成功");
				mInvoices.clear();
				mAdapter.notifyDataSetChanged();
				mCurPage = 1;
				initData();
				break;
			case FAIL:
				ToastUtil.showTextShort(mActivity, "确认失败，请稍后再试");
				break;
			// Steps back the page that initData already advanced, so the next scroll retries it.
			// Example: page 2 fails, so mCurPage goes from 3 to 2 and page 2 is requested again.
			case REQUEST_FAIL:
				mPd.dismiss();
				if (mCurPage > 1) {
					mCurPage--;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_order_layout);
		mActivity = this;
		mInflater = LayoutInflater.from(this);
		mInvoices = new ArrayList<Invoice>();
		mPd = new LoadingDialog(this);
		mPd.show();
		// 初始化标题
		findViewById(R.id.header_back_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.daishouhuo_mine));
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
		// With mTotalPage 3, pages 1, 2 and 3 are sent. After that mCurPage is 4, and further
		// calls do nothing.
		if (mCurPage <= mTotalPage) {
			OrderListRequest olRequest = new OrderListRequest.Builder(LoginStatus.getToken(), OrderStatus.WAIT_FOR_REV).setPage(mCurPage).build();
			RequestManager.execute(new RequestEE(olRequest, rCallback));
			mCurPage += 1;
		}
	}

	/**
	 * Reads mInvoices directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class Adapter extends BaseAdapter {

		class ViewHolder {
			TextView tvStatus;
			TextView tvOrderNum;
			TextView tvSupp;
			LinearLayout mLl;
			TextView tvPrice;
			Button btPay;
			View vOrderDetail;
		}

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
			// Rows are recycled: lookups happen once per inflated row, and the holder rides on the
			// row's plain tag.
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
			Invoice invoice = mInvoices.get(position);
			// A recycled row may still hold the thumbnails of another invoice, so they are cleared
			// before this invoice's images are added.
			vh.mLl.removeAllViews();
			List<SubInvoiceList> subInvoiceList = invoice.getSubInvoiceList();
			for (int i = 0; i < subInvoiceList.size(); i++) {
				SubInvoiceList sub = subInvoiceList.get(i);
				String pic = sub.getPic();
				ImageView iv = (ImageView) mInflater.inflate(R.layout.good_img_item, vh.mLl, false);
				iv.setScaleType(ScaleType.FIT_CENTER);
				// Only images after the first get a left margin, which spaces them apart. The
				// first keeps the params it was inflated with.
				if (i > 0) {
					LayoutParams params = new LayoutParams(iv.getLayoutParams());
					int left = (int) getResources().getDimension(R.dimen.seventeen_dp);
					params.setMargins(left, 0, 0, 0);
					iv.setLayoutParams(params);
				}
				// The thumbnail arrives asynchronously and is set on the ImageView handed back. On
				// failure the view stays as inflated.
				ImageManager.getInstance(mActivity).downloadImageAsync(mActivity, ImageSizeUtil.getThumb58Url(pic), iv, new ImageLoaderListener() {

					@Override
					public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
						imageView.setImageBitmap(bm);
					}

					@Override
					public void onImageLoadedFail(ImageView imageView, String url) {

					}
				});
				vh.mLl.addView(iv);
			}
			// Brand names are joined with spaces and the trailing space is removed. For example,
			// brands A and B give "A B", and an empty list gives "".
			StringBuilder sb = new StringBuilder();
			List<Brand> brands = invoice.getBrandList();
			for (int i = 0; i < brands.size(); i++) {
				sb.append(brands.get(i).getName()).append(" ");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			vh.tvSupp.setText(sb.toString());
			vh.tvOrderNum.setText(invoice.getInvoiceid());
			vh.tvPrice.setText(invoice.getBalance());
			vh.tvStatus.setText("等待收货");
			vh.btPay.setText("确认收货");
			// 确认收货的tag
			vh.btPay.setTag(R.id.data_tag, invoice);
			vh.btPay.setOnClickListener(mOnClickListener);
			// 订单详情的tag
			convertView.setTag(R.id.data_tag, invoice);
			convertView.setOnClickListener(mGoToClickListener);
			return convertView;
		}

		/**
		 * Confirm-receipt handler. It sends the id of the invoice's first express entry in a
		 * RECEIVE request, so the invoice must have at least one such entry.
		 */
		private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Invoice invoice = (Invoice) v.getTag(R.id.data_tag);
				final String id = invoice.getExpressList().get(0).getId();
				// "取消" has no listener and only closes the dialog. The request goes out only on
				// "确定", and its result reaches mHandler as SUCCESS or FAIL.
				AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle("确定已经收到货？").setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								OrderOperaRequest request = new OrderOperaRequest.Builder(LoginStatus.getToken(), id, OrderOperaType.RECEIVE).build();
								RequestManager.execute(new RequestEE(request, new RequestCallback() {

									@Override
									public void onRequestSuccess(String retMsg) {
										Message.obtain(mHandler, SUCCESS).sendToTarget();
									}

									@Override
									public void onRequestFail(String retMsg) {
										Message.obtain(mHandler, FAIL).sendToTarget();
									}
								}));
							}
						}).create();
				dialog.show();
			}
		};
	}

	/**
	 * Opens the detail screen. The invoice and its status are handed over through ODProtocol
	 * rather than the Intent.
	 */
	private OnClickListener mGoToClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			Invoice invoice = (Invoice) view.getTag(R.id.data_tag);
			ODProtocol.setInvoice(invoice, OrderStatus.WAIT_FOR_REV);
			Intent in = new Intent(mActivity, OrderDetailActivity.class);
			startActivityForResult(in, REQUEST_CODE);
		}
	};
	/**
	 * Matched in onActivityResult to tell when the detail screen returns.
	 */
	private final int REQUEST_CODE = 0x101;
	private OnScrollListener mOnScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires only when scrolling stops with the last row visible. initData's page check
			// stops requests beyond the total.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					initData();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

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
		// RESULT_OK from the detail screen reloads everything from page 1, the same way a
		// confirmed receipt does.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			mCurPage = 1;
			mInvoices.clear();
			mAdapter.notifyDataSetChanged();
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
