/*
 * Shows one order's details: the receiver, the invoice title, prices, the order time, the brands
 * and one row per sub-item, plus order-level and item-level buttons for paying, cancelling,
 * refunding, confirming receipt and after-sales. The starting invoice comes from ODProtocol, and
 * refreshOData asks the server again for that invoice id. Network callbacks only post message
 * codes to mHandler, and mHandler runs initData or finishes the screen. initData fills the views
 * in a fixed order, and the list adapter picks a row layout from mOrderStatus. Actions that change
 * the order end with setResult(RESULT_OK) and finish, so the calling list can reload.
 */
package com.galmerex.activity.mine.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.order.CashierDeskActivity;
import com.galmerex.common.ImageSizeUtil;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.ImageManager;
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
import com.galmerex.view.common.MyListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的订单-》订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Cashback amount (oldbalance minus balance), written by showReturnBack and read by
	 * showGoodPrice, so showReturnBack must run first.
	 */
	private float mReturnPrice;
	/**
	 * Message codes 257 to 262 are the what values that mHandler switches on; they only need to
	 * differ from each other.
	 */
	private final int CANCEL_FAIL = 257;
	private final int CANCEL_SUCCESS = 258;
	private final int SUCCESS = 259;
	private final int FAIL = 260;
	private final int REFRESH = 261;
	private final int REFRESH_FAIL = 262;

	/**
	 * Request code for the refund and return/replace screens; a RESULT_OK reply finishes this
	 * screen with RESULT_OK as well.
	 */
	private final int REQUEST_CODE = 261;// 请求code-售后
	/**
	 * Request code for the after-sales history screen; a RESULT_OK reply reloads the order instead
	 * of closing.
	 */
	private final int REQUEST_CODE_INIT = 262;// 请求code--刷新

	private TextView mInvoiceId;//订单号
	private TextView mTvOrderStatus;//订单状态
	private RelativeLayout mAddressItem;//地址布局
	private TextView mTitle;//标题
	private TextView mContent;//内容
	private TextView mTvPrice;//商品总价
	private TextView mTvRBack;//返现
	private TextView mTvDelFee;//运费
	private TextView mAcPrice;//实付款
	private TextView mOrderTime;//下单时间
	private View mOpeBar;//操作栏
	private Button mBtnGoToPay;
	private MyListView mListView;//内容列表
	private OrderAdapter mOa;
	private TextView mSuppName;
	private LoadingDialog mLoadingDialog;

	private String mExpId;//物流id;
	private Activity mActivity;
	/**
	 * Set from ODProtocol in showOperaBar; the adapter reads it to choose each row's layout, so it
	 * must be set before the adapter is created in showContent.
	 */
	private OrderListRequest.OrderStatus mOrderStatus;//ODPrtocol 里面的
	/**
	 * Backing list for OrderAdapter; getCount and getView read this field directly, so assigning a
	 * new list and calling notifyDataSetChanged is enough to show it.
	 */
	private List<SubInvoiceList> mSubInvList;
	/**
	 * Current invoice; starts as the copy held by ODProtocol and is replaced by the first invoice
	 * of each successful refresh.
	 */
	private Invoice mInvoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		// The invoice must already be stored in ODProtocol, because refreshOData reads its invoice
		// id.
		mInvoice = ODProtocol.getInvoice();//通过协议类拿到Invoice【detail for order list】
		// The loading dialog has to exist before refreshOData, which shows it straight away.
		mLoadingDialog = new LoadingDialog(this);
		mActivity = this;
		TextView ttl = (TextView)findViewById(R.id.tv_header_title);
		ttl.setText("订单详情");
		findViews();
		// Views are only filled once the refresh succeeds (REFRESH runs initData); on failure the
		// screen keeps the layout defaults and shows a toast.
		refreshOData();//这个是 拿到全部数据 把该赋值的赋值
	}

	/*
	 * 初始化View
	 */
	private void findViews() {
		findViewById(R.id.header_back_icon).setOnClickListener(this);
		mInvoiceId = (TextView) findViewById(R.id.invoice_id);
		mTvOrderStatus = (TextView) findViewById(R.id.order_status);
		mAddressItem = (RelativeLayout) findViewById(R.id.address_item);
		mTitle = (TextView) findViewById(R.id.tv_confirm_order_invoice_title);
		mContent = (TextView) findViewById(R.id.tv_confirm_order_invoice_content);
		mTvPrice = (TextView) findViewById(R.id.good_price);
		mTvRBack = (TextView) findViewById(R.id.return_cash_back);
		mTvDelFee = (TextView) findViewById(R.id.del_fee);
		mAcPrice = (TextView) findViewById(R.id.actual_price);
		mOrderTime = (TextView) findViewById(R.id.order_time);
		mOpeBar = findViewById(R.id.operate_bar);
		mBtnGoToPay = (Button) findViewById(R.id.go_to_pay);
	}

	/*
	 * 显示操作栏
	 */
	private void showOperaBar() {
		// Reread on every refresh, so the buttons follow the status ODProtocol holds at that
		// moment; this method only ever makes the bar visible, never hides it.
		mOrderStatus = ODProtocol.getOrderStatus();//拿到typeview 的订单类型
		// Pending payment shows pay and cancel; pending shipment and after-sale choose buttons
		// from the invoice's operate list; pending receipt turns the pay button into confirm
		// receipt; completed adds nothing.
		switch (mOrderStatus) {
			case WAIT_FOR_PAY:
				mOpeBar.setVisibility(View.VISIBLE);
				findViewById(R.id.go_to_pay).setOnClickListener(mGoToPayOnClickListener);
				findViewById(R.id.cancel_order).setOnClickListener(mCancenOrderOnClickListener);
				break;
			case WAIT_FOR_DEL:
				/*
				 * 这个是待发货
				 */
				List<String> opera = mInvoice.getOperate();
				// Because of the else-if, "refund" wins when both "refund" and "cancelapply" are
				// listed, and the single button gets only one of the two actions.
				if(opera.contains("refund")){
					mOpeBar.setVisibility(View.VISIBLE);
					mBtnGoToPay.setText("退款");
					mBtnGoToPay.setOnClickListener(mRefundClickListener);
				}else if(opera.contains("cancelapply")){
					mOpeBar.setVisibility(View.VISIBLE);
					mBtnGoToPay.setText("取消退款");
					mBtnGoToPay.setOnClickListener(mCancelRefundClickListener);
				}
				//如果是待发货订单出现售后历史按钮
				if(opera.contains("history")){
					mOpeBar.setVisibility(View.VISIBLE);
					//历史按钮借用取消订单的按钮。
					Button btn = (Button) findViewById(R.id.cancel_order);
					btn.setText("查看历史");
					btn.setOnClickListener(mReturnTraceClickListener);
				}
				break;
			case WAIT_FOR_REV:
				mOpeBar.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the cancel button's space, so the confirm
				// button stays where it is in the bar.
				findViewById(R.id.cancel_order).setVisibility(View.INVISIBLE);
				mBtnGoToPay = (Button) findViewById(R.id.go_to_pay);//去付款按钮改为确认收货按钮
				mBtnGoToPay.setText("确认收货");
				mBtnGoToPay.setOnClickListener(mConfirmRevClickListener);
				break;
			case COMPLETE:
				break;
			case APPLY:
				// Same operate-list rules as the pending-shipment case, applied to orders in
				// after-sale.
				List<String> oper = mInvoice.getOperate();
				if(oper.contains("refund")){
					mOpeBar.setVisibility(View.VISIBLE);
					mBtnGoToPay.setText("退款");
					mBtnGoToPay.setOnClickListener(mRefundClickListener);
				}else if(oper.contains("cancelapply")){
					mOpeBar.setVisibility(View.VISIBLE);
					mBtnGoToPay.setText("取消退款");
					mBtnGoToPay.setOnClickListener(mCancelRefundClickListener);
				}
				if(oper.contains("history")){
					mOpeBar.setVisibility(View.VISIBLE);
					//历史按钮借用取消订单的按钮。
					Button btn = (Button) findViewById(R.id.cancel_order);
					btn.setText("查看历史");
					btn.setOnClickListener(mReturnTraceClickListener);
				}
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including a back press, leaves this screen unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
				setResult(RESULT_OK);
				finish();
				break;
			case REQUEST_CODE_INIT:
				refreshOData();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 刷新订单内容,数据显示
	 */
	private void refreshOData() {
		mLoadingDialog.show();
		// Asks for the order list filtered by the current status and this invoice id; only the
		// first invoice returned is used.
		OrderListRequest olRequest = new OrderListRequest.Builder(LoginStatus.getToken(), ODProtocol.getOrderStatus()).setInvoiceid(mInvoice.getInvoiceid()).build();
		RequestManager.execute(new RequestEE(olRequest, new RequestCallback() {

			@Override
			public void onRequestSuccess(String retMsg) {
				/*
				 * 解析服务器返回的订单列表
				 */
				Gson gson = new Gson();
				OrderListResponse olResponse = gson.fromJson(retMsg, OrderListResponse.class);
				// A response with no msg or no invoicelist would throw here, before any message is
				// posted, so the loading dialog would not be dismissed.
				List<Invoice> invoices = olResponse.getMsg().getInvoicelist();
				if(!invoices.isEmpty()){
					mInvoice = invoices.get(0);
					// Writes the fresh invoice back to ODProtocol under the same status, so
					// screens started later read the updated copy.
					ODProtocol.setInvoice(mInvoice, ODProtocol.getOrderStatus());
					mSubInvList = mInvoice.getSubInvoiceList();
					// Results go through mHandler so that initData and the dialog changes run on
					// the thread that owns mHandler.
					Message.obtain(mHandler, REFRESH).sendToTarget();
				}else{
					/*
					 * 返回的列表为空时按刷新失败处理
					 */
					Message.obtain(mHandler, REFRESH_FAIL).sendToTarget();
				}
			}

			@Override
			public void onRequestFail(String retMsg) {
				// Any failure reported by the request layer only dismisses the dialog and shows a
				// toast; the last shown data stays on screen.
				Message.obtain(mHandler, REFRESH_FAIL).sendToTarget();
			}
		}));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_back_icon:
			finish();
			break;
			default:
				break;
		}
	}

	private void initData() {
		// Kept in a field, but nothing shown here reads it again.
		mExpId = mInvoice.getLast_express_id();
		// Order of calls: showReturnBack must come before showGoodPrice, which uses mReturnPrice,
		// and showOperaBar must come before showContent, whose adapter reads mOrderStatus.
		showStatus();
		mInvoiceId.setText("订单号：" + mInvoice.getInvoiceid());
		showAddress();
		mTitle.setText(mInvoice.getReceipt().getTitle());
		mContent.setText(mInvoice.getReceipt().getContent());
		// Actual payment is the balance string shown as the server sent it, with no reformatting,
		// while cashback and goods price are formatted to two decimals.
		mAcPrice.setText("￥"+mInvoice.getBalance());
		showReturnBack();
		mTvDelFee.setText("￥" + mInvoice.getFreight());
		showGoodPrice();
		showCreatedTime();
		showOperaBar();//操作栏布局代码都封装到了里面
		showContent();
	}

	/**
	 * 显示商品金额
	 */
	private void showGoodPrice() {
		// Goods price = balance − freight + cashback. For example balance 100.00, freight 10.00
		// and cashback 20.00 give 110.00. Float.parseFloat throws on a null or non-numeric string.
		float acPrice = Float.parseFloat(mInvoice.getBalance());
		float feight = Float.parseFloat(mInvoice.getFreight());
		float goodPrice = acPrice - feight + mReturnPrice;
		String ans = String.format("%.2f", goodPrice);
		mTvPrice.setText("￥"+ans);
	}

	/**
	 * 显示内容列表
	 */
	private void showContent() {
		// Views are looked up again on each refresh; findViewById returns the same views, so this
		// only repeats work.
		mSuppName = (TextView) findViewById(R.id.supplier_name);
		showSuppName();
		mListView = (MyListView) findViewById(R.id.listview);
		mSubInvList = mInvoice.getSubInvoiceList();
		if (null == mOa) {
			mOa = new OrderAdapter();
			mListView.setAdapter(mOa);
		} else {
			mOa.notifyDataSetChanged();
		}
	}

	/**
	 * 显示供应商名字
	 */
	private void showSuppName() {
		StringBuilder sb = new StringBuilder();
		List<Brand> brandList = mInvoice.getBrandList();
        // Joins brand names with "、": brands A and B give "A、B、", and the trailing separator is
        // then dropped.
        for(int i = 0;i < brandList.size();i ++){
            Brand brand = brandList.get(i);
            sb.append(brand.getName());
            sb.append("、");
        }
		// Checking the length avoids deleting from an empty builder when there are no brands; one
		// deleteCharAt is enough because "、" is a single char.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		mSuppName.setText(sb.toString());
	}

	/**
	 * 显示下单时间
	 */
	@SuppressLint("SimpleDateFormat")
	private void showCreatedTime() {
		// "hh" is the 1–12 hour field and the pattern has no AM/PM marker; Locale.CHINA fixes the
		// digits and symbols used.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);
		// created is in seconds; appending "000" turns it into milliseconds, so "1500000000"
		// becomes 1500000000000. A null created gives "null000", and parseLong throws.
		long timemillies = Long.parseLong(mInvoice.getCreated() + "000");
	    Date date = new Date(timemillies);
	    String time = sdf.format(date);
	    mOrderTime.setText(time);
	    mOrderTime.setTextColor(getResources().getColor(R.color.text_gray));
	}

	/**
	 * 显示返现：oldbalance - balance = 返现
	 */
	private void showReturnBack() {
		String oldBalance = mInvoice.getOldbalance();
		String balance = mInvoice.getBalance();
		float old = Float.parseFloat(oldBalance);
		float bal = Float.parseFloat(balance);
		// Cashback = oldbalance − balance; for example 120.00 − 100.00 = 20.00. A negative
		// difference is shown as is.
		mReturnPrice = old - bal;
		String ans = String.format("%.2f", mReturnPrice);
		mTvRBack.setText("￥" + ans);
	}

	/**
	 * 显示地址
	 */
	private void showAddress() {
		// Inflated with attachToRoot false so the view can be added by hand after the old one is
		// removed.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.address_item, mAddressItem, false);
		TextView name = (TextView) view.findViewById(R.id.tv_address_name);
		TextView mobile = (TextView) view.findViewById(R.id.tv_address_mobile);
		TextView loc = (TextView) view.findViewById(R.id.tv_address_location);
		name.setText(mInvoice.getName());
		mobile.setText(mInvoice.getTel());
		loc.setText(mInvoice.getAddressname()+" "+mInvoice.getAddress());
		// Clearing first stops a second address block from stacking up each time a refresh runs
		// initData again.
		mAddressItem.removeAllViews();
		mAddressItem.addView(view);
	}

	/**
	 * 显示订单状态
	 */
	private void showStatus() {
		String status = mInvoice.getStatus();
		// ODProtocol maps the server status string to a string resource id, and that id is also
		// what picks the colour.
		int staRes = ODProtocol.getStatus(status);
		mTvOrderStatus.setText(staRes);
		// Completed turns grey and every other status turns red except after-sale, which keeps the
		// colour it already had, either from the layout or from an earlier refresh.
		if(staRes == R.string.yiwancheng_mine){
			mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_gray));
		}else if(staRes == R.string.shouhou_mine){
			//售后状态不改变文字颜色
		}else{
			mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_red));
		}
	}
	/*
	 * 确认收货点击事件
	 */
	private OnClickListener mConfirmRevClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Confirm receipt works on the id of the first express record, not on the invoice id;
			// it is read on the click, before the dialog opens, so an empty express list throws at
			// that point.
			final String id = mInvoice.getExpressList().get(0).getId();
			// A null listener on the negative button just closes the dialog; only the positive
			// button sends the RECEIVE request.
			AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle("确定已经收到货？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// No loading dialog here, so the SUCCESS and FAIL cases in mHandler have
					// nothing to dismiss.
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

	/**
	 * Serves the rows of mSubInvList. Rows for pending receipt, completed and after-sale use
	 * order_detail_item with per-item buttons; every other status uses sure_order_item, which has
	 * no buttons.
	 */
	class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSubInvList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSubInvList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Layouts differ by status, so a recycled convertView is only safe when every row in
			// one list goes through the same branch, which is the case while mOrderStatus stays
			// the same.
			if(mOrderStatus == OrderStatus.WAIT_FOR_REV){
				view = createWaitForRevView(position, convertView,parent);
			}else if(mOrderStatus == OrderStatus.COMPLETE){
				view = createCompleteView(position, convertView, parent);
			}else if(mOrderStatus == OrderStatus.APPLY){
				view = createApplyView(position, convertView, parent);
			}else{
				view = createView(position, convertView, parent);
			}
			return view;
		}

		/**
		 * Caches child views on the row's default tag so recycled rows skip findViewById; in
		 * createView the three buttons stay null.
		 */
		class ViewHolder {
			ImageView iv;
			TextView tvName;
			TextView tvPrice;
			TextView tvCount;
			Button btnCancel;
			Button btnHistory;
			Button btnOperate;
			TextView tvO2ONameOshopName;
		}
        /*
         * 申请退货状态
         */
		private View createApplyView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(null == convertView){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.order_detail_item, parent,false);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.tvName = (TextView) convertView.findViewById(R.id.name);
				vh.tvCount = (TextView) convertView.findViewById(R.id.count);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.price);
				vh.btnOperate = (Button) convertView.findViewById(R.id.operate);
				vh.btnHistory = (Button) convertView.findViewById(R.id.operate_history);
				vh.btnCancel = (Button) convertView.findViewById(R.id.operate_cancel);
				vh.tvO2ONameOshopName = (TextView) convertView.findViewById(R.id.tv_o2oname_oshopname);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			// Brand info is built from two optional parts: o2oname "X" and oshop_name "Y" give
			// "(X)\t(Y)", and only "Y" gives "\t(Y)".
			SubInvoiceList item = mSubInvList.get(position);
			vh.tvName.setText(item.getName());
			vh.tvCount.setText("×"+item.getNum());
			vh.tvPrice.setText("￥"+item.getPrice());
			StringBuffer buffer = new StringBuffer();
			if (!TextUtils.isEmpty(item.getO2oname())) {
				buffer.append("(" + item.getO2oname() + ")");
			}
			if (!TextUtils.isEmpty(item.getOshop_name())) {
				buffer.append("\t(" + item.getOshop_name() + ")");
			}
			vh.tvO2ONameOshopName.setText(buffer.toString());
			/*
			 * 按可用操作显示三个按钮
			 */
			List<String> opera = item.getOperate();
			// All three buttons are hidden before the operate checks because a recycled row may
			// still show buttons from the item it displayed last.
			vh.btnHistory.setVisibility(View.GONE);
			vh.btnOperate.setVisibility(View.GONE);
			vh.btnCancel.setVisibility(View.GONE);
			if(opera.contains("history")){
				vh.btnHistory.setVisibility(View.VISIBLE);
				vh.btnHistory.setText("售后历史");
				// The history button carries the item as its default tag, which
				// mReturnTraceClickListener reads to pass the pid.
				vh.btnHistory.setTag(item);
				vh.btnHistory.setOnClickListener(mReturnTraceClickListener);
			}
			if(opera.contains("back_replace")){
				vh.btnOperate.setVisibility(View.VISIBLE);
				vh.btnOperate.setOnClickListener(mOnOpeClickListener);
				// The after-sales button carries the item under the data_tag key, which
				// mOnOpeClickListener reads back.
				vh.btnOperate.setTag(R.id.data_tag ,item);
			}
			if(opera.contains("cancelapply")){
				vh.btnCancel.setVisibility(View.VISIBLE);
				// The item is not attached here; the cancel request uses the invoice's last apply
				// id, whichever row was tapped.
				vh.btnCancel.setOnClickListener(OnCancelClickListener);
			}

			// After-sale rows load a THUMB160 thumbnail, while the other row types use
			// getThumb58Url.
			String imgUrl = ImageSizeUtil.getThumbUrl(item.getPic(), ImageSizeUtil.ImageSize.THUMB160);
			ImageManager.getInstance(mActivity).downloadImageAsync(imgUrl,vh.iv);
			return convertView;
		}

		private View createCompleteView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(null == convertView){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.order_detail_item, parent,false);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.tvName = (TextView) convertView.findViewById(R.id.name);
				vh.tvCount = (TextView) convertView.findViewById(R.id.count);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.price);
				vh.btnOperate = (Button) convertView.findViewById(R.id.operate);
				vh.btnHistory = (Button) convertView.findViewById(R.id.operate_history);
				vh.btnCancel = (Button) convertView.findViewById(R.id.operate_cancel);
				vh.tvO2ONameOshopName = (TextView) convertView.findViewById(R.id.tv_o2oname_oshopname);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			SubInvoiceList item = mSubInvList.get(position);
			vh.tvName.setText(item.getName());
			vh.tvCount.setText("×"+item.getNum());
			vh.tvPrice.setText("￥"+item.getPrice());
			StringBuffer buffer = new StringBuffer();
			if (!TextUtils.isEmpty(item.getO2oname())) {
				buffer.append("(" + item.getO2oname() + ")");
			}
			if (!TextUtils.isEmpty(item.getOshop_name())) {
				buffer.append("\t(" + item.getOshop_name() + ")");
			}
			vh.tvO2ONameOshopName.setText(buffer.toString());
			/*
			 * 按可用操作显示三个按钮
			 */
			List<String> opera = item.getOperate();
			// Each button is set in both branches of its if/else, which also clears state left
			// over from a recycled row.
			if(opera.contains("history")){
				vh.btnHistory.setVisibility(View.VISIBLE);
				vh.btnHistory.setText("售后历史");
				vh.btnHistory.setTag(item);
				vh.btnHistory.setOnClickListener(mReturnTraceClickListener);
			} else {
				vh.btnHistory.setVisibility(View.GONE);
			}
			if(opera.contains("back_replace")){
				vh.btnOperate.setVisibility(View.VISIBLE);
				vh.btnOperate.setOnClickListener(mOnOpeClickListener);
				vh.btnOperate.setTag(R.id.data_tag ,item);
			} else {
				vh.btnOperate.setVisibility(View.GONE);
			}
			if(opera.contains("cancelapply")){
				vh.btnCancel.setVisibility(View.VISIBLE);
				vh.btnCancel.setOnClickListener(OnCancelClickListener);
			} else {
				vh.btnCancel.setVisibility(View.GONE);
			}

			ImageManager.getInstance(mActivity).downloadImageAsync(ImageSizeUtil.getThumb58Url(item.getPic()),vh.iv);
			return convertView;
		}

		private View createWaitForRevView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			if(null == convertView){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.order_detail_item, parent,false);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.tvName = (TextView) convertView.findViewById(R.id.name);
				vh.tvCount = (TextView) convertView.findViewById(R.id.count);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.price);
				vh.tvO2ONameOshopName = (TextView) convertView.findViewById(R.id.tv_o2oname_oshopname);
				vh.btnOperate = (Button) convertView.findViewById(R.id.operate);
				vh.btnHistory = (Button) convertView.findViewById(R.id.operate_history);
				vh.btnCancel = (Button) convertView.findViewById(R.id.operate_cancel);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			SubInvoiceList item = mSubInvList.get(position);
			vh.tvName.setText(item.getName());
			vh.tvCount.setText("×"+item.getNum());
			vh.tvPrice.setText("￥"+item.getPrice());
			StringBuffer buffer = new StringBuffer();
			if (!TextUtils.isEmpty(item.getO2oname())) {
				buffer.append("(" + item.getO2oname() + ")");
			}
			if (!TextUtils.isEmpty(item.getOshop_name())) {
				buffer.append("\t(" + item.getOshop_name() + ")");
			}
			vh.tvO2ONameOshopName.setText(buffer.toString());
			/*
			 * 按可用操作显示三个按钮
			 */
			List<String> opera = item.getOperate();
			// Reset for recycled rows, the same as in createApplyView.
			vh.btnHistory.setVisibility(View.GONE);
			vh.btnOperate.setVisibility(View.GONE);
			vh.btnCancel.setVisibility(View.GONE);
			if(opera.contains("history")){
				vh.btnHistory.setVisibility(View.VISIBLE);
				vh.btnHistory.setText("售后历史");
				vh.btnHistory.setTag(item);
				vh.btnHistory.setOnClickListener(mReturnTraceClickListener);
			}
			if(opera.contains("back_replace")){
				vh.btnOperate.setVisibility(View.VISIBLE);
				vh.btnOperate.setOnClickListener(mOnOpeClickListener);
				vh.btnOperate.setTag(R.id.data_tag ,item);
			}
			if(opera.contains("cancelapply")){
				vh.btnCancel.setVisibility(View.VISIBLE);
				vh.btnCancel.setOnClickListener(OnCancelClickListener);

			}
			ImageManager.getInstance(mActivity).downloadImageAsync(ImageSizeUtil.getThumb58Url(item.getPic()),vh.iv);
			return convertView;
		}

		private View createView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (null == convertView) {
				vh = new ViewHolder();
				// Layout without action buttons, used for pending payment, pending shipment and
				// any other status.
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.sure_order_item, parent, false);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.tvName = (TextView) convertView.findViewById(R.id.name);
				vh.tvCount = (TextView) convertView.findViewById(R.id.count);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.price);
				vh.tvO2ONameOshopName = (TextView) convertView.findViewById(R.id.tv_o2oname_oshopname);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			SubInvoiceList item = mSubInvList.get(position);
			vh.tvName.setText(item.getName());
			vh.tvCount.setText("×" + item.getNum());
			vh.tvPrice.setText("￥" + item.getPrice());
			StringBuffer buffer = new StringBuffer();
			if (!TextUtils.isEmpty(item.getO2oname())) {
				buffer.append("(" + item.getO2oname() + ")");
			}
			if (!TextUtils.isEmpty(item.getOshop_name())) {
				buffer.append("\t(" + item.getOshop_name() + ")");
			}
			vh.tvO2ONameOshopName.setText(buffer.toString());
			// The sid goes in under the data_tag key on the row itself, separate from the
			// ViewHolder kept in the default tag.
			convertView.setTag(R.id.data_tag, item.getSid());
            ImageManager.getInstance(mActivity).downloadImageAsync(ImageSizeUtil.getThumb58Url(item.getPic()),vh.iv);
			return convertView;
		}
	}

	private OnClickListener mRefundClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Starts the refund screen with no extras; a RESULT_OK reply closes this screen
			// through REQUEST_CODE.
			Intent in = new Intent(mActivity,ApplyRefundActivity.class);
			startActivityForResult(in, REQUEST_CODE);
		}
	};

	/**
	 * A Handler made with no Looper argument is bound to the Looper of the thread that creates it,
	 * which for an activity field is the thread building the activity. This lets the network
	 * callbacks post results that touch views safely.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCEL_FAIL:
				mLoadingDialog.dismiss();
				ToastUtil.showTextShort(mActivity, "取消失败，请稍后再试");
				break;
			case CANCEL_SUCCESS:
				mLoadingDialog.dismiss();
				ToastUtil.showTextShort(mActivity, "取消成功");
				// Order-level cancel and both refund-cancel paths share this case, so each one
				// ends by closing with RESULT_OK.
				setResult(RESULT_OK);
				finish();
				break;

			case SUCCESS:
				ToastUtil.showTextShort(mActivity, "确认成功");
				setResult(RESULT_OK);
				finish();
				break;
			case FAIL:
				ToastUtil.showTextShort(mActivity, "确认失败，请稍后再试");
				break;

			// Each successful refresh fills every view again from the new invoice.
			case REFRESH:
				mLoadingDialog.dismiss();
				initData();//刷新成功以后重新拿到数据
				break;
			case REFRESH_FAIL:
				mLoadingDialog.dismiss();
				ToastUtil.showTextShort(mActivity, "数据刷新失败，请稍后再试");
				break;
			}
		}
	};

	//去付款 点击
	private OnClickListener mGoToPayOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent in = new Intent(mActivity,CashierDeskActivity.class);
			// Sends the invoice id and the balance string as the amount to pay; it is started
			// without a request code, so returning from payment does not reload this screen.
			in.putExtra("invoiceid", mInvoice.getInvoiceid());
			in.putExtra("cashier_money", mInvoice.getBalance());
			startActivity(in);
		}
	};

	/*
	 * 售后历史点击操作
	 */
	private OnClickListener mReturnTraceClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mActivity, AfterSaleTrackActivity.class);
			// Row history buttons carry a SubInvoiceList tag; a view with no tag opens the history
			// screen without a pid.
			if(view.getTag()!= null){
				//进入售后追踪
				//给售后 附上pid供获取数据用【进入售后返回tag】

				SubInvoiceList item = (SubInvoiceList) view.getTag();
				intent.putExtra("pid", item.getPid());
				// The item also goes to ODProtocol, where the next screen can read it.
				ODProtocol.setSubInvoice(item);

			}
			// A RESULT_OK reply to this request code reloads the order instead of closing.
			startActivityForResult(intent, REQUEST_CODE_INIT);
		}
	};

	/*
	 * 申请售后 点击事件
	 */
	private OnClickListener mOnOpeClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Reads the item stored under data_tag by the row builders; the item is passed only
			// through ODProtocol, not as an intent extra.
			SubInvoiceList item = (SubInvoiceList) view.getTag(R.id.data_tag);
			Intent in = new Intent(mActivity,ReturnReplaceActivity.class);
			ODProtocol.setSubInvoice(item);
			startActivityForResult(in, REQUEST_CODE);
		}
	};

	private OnClickListener mCancenOrderOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			mLoadingDialog.show();
			// Cancels the whole order by invoice id; the result arrives as CANCEL_SUCCESS or
			// CANCEL_FAIL, both of which dismiss the loading dialog.
			OrderOperaRequest ooRequest = new OrderOperaRequest.Builder(LoginStatus.getToken(),mInvoice.getInvoiceid(),OrderOperaType.CANCEL).build();
			RequestManager.execute(new RequestEE(ooRequest, new RequestCallback() {

				@Override
				public void onRequestSuccess(String retMsg) {
					Message.obtain(mHandler, CANCEL_SUCCESS).sendToTarget();
				}

				@Override
				public void onRequestFail(String retMsg) {
					Message.obtain(mHandler, CANCEL_FAIL).sendToTarget();
				}
			}));
		}
	};

	/**
	 * 取消退款
	 */
	private OnClickListener mCancelRefundClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			mLoadingDialog.show();
			//apply_id:申请单ID
			OrderOperaRequest ooRequest = new OrderOperaRequest.Builder(LoginStatus.getToken(),mInvoice.getLast_apply_id(),OrderOperaType.APPLYCANCEL).build();
			RequestManager.execute(new RequestEE(ooRequest, new RequestCallback() {

				@Override
				public void onRequestSuccess(String retMsg) {
					Message.obtain(mHandler, CANCEL_SUCCESS).sendToTarget();
				}

				@Override
				public void onRequestFail(String retMsg) {
					Message.obtain(mHandler, CANCEL_FAIL).sendToTarget();
				}
			}));
		}
	};

	/**
	 * Used by the row cancel buttons; it sends the same APPLYCANCEL request with the invoice's
	 * last apply id as the order-level refund cancel.
	 */
	private OnClickListener OnCancelClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			mLoadingDialog.show();
			//apply_id:申请单ID
			OrderOperaRequest ooRequest = new OrderOperaRequest.Builder(LoginStatus.getToken(),mInvoice.getLast_apply_id(),OrderOperaType.APPLYCANCEL).build();
			RequestManager.execute(new RequestEE(ooRequest, new RequestCallback() {

				@Override
				public void onRequestSuccess(String retMsg) {
					Message.obtain(mHandler, CANCEL_SUCCESS).sendToTarget();
				}

				@Override
				public void onRequestFail(String retMsg) {
					Message.obtain(mHandler, CANCEL_FAIL).sendToTarget();
				}
			}));
		}
	};
}
