/*
 * Fills the order confirmation screen with two chained requests: first the address list, keeping
 * the default address, then the server's buy list, so the freight lookups started for each
 * supplier use that address. Each supplier gets an OrderItemView that matches
 * mOrderItems.getList() by index. Payment, delivery and freight live in PADProtocol's static maps,
 * keyed by supplier id or freight template id. showPayAndTotal recomputes the totals from those
 * maps whenever a fee arrives or a choice returns. Submitting builds one JSON entry per supplier,
 * creates the orders and opens the cashier with the joined order numbers and the amount due.
 */
package com.galmerex.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.gooddetail.LocProtol;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.order.CreateOrderRequest;
import com.galmerex.network.model.order.GetAddresListRequest;
import com.galmerex.network.model.order.GetAddressListResponse;
import com.galmerex.network.model.order.GetBuyListRequest;
import com.galmerex.network.model.order.GetBuyListResponse;
import com.galmerex.network.response.CJWResponse;
import com.galmerex.protocol.AddressProtocol;
import com.galmerex.protocol.InvoiceProtocol;
import com.galmerex.protocol.PADProtocol;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.order.OrderItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：默认收货地址（可从地址列表另选）、服务端的购买清单（购物车结算或立即购买后生成）按供应商分组，
 * 每个供应商的运费、配送与支付方式和留言，发票；提交后打开收银台，并以 RESULT_OK 结束。
 * 地址同时写入 LocProtol，运费按它计算。
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for the address list and invoice screens; results under
	 * OrderItemView.DAP_REQUEST also arrive in onActivityResult.
	 */
	private static final int ADDRESS_REQUEST = 0x303;
	private static final int INVOICE_REQUEST = 0x304;

	private LoadingDialog mLDialog;
	private TextView mTvName, mTvTel, mTvAddress, mTvInvoice, mTvGoodsPrice, mTvFreight, mTvCut, mTvTotal;
	private LinearLayout mLlSuppliers;
	private GetBuyListResponse.OrderItems mOrderItems;
	/** 与 mOrderItems.getList() 一一对应 */
	private List<OrderItemView> mItemViews = new ArrayList<OrderItemView>();
	/** 发票的 JSON，不开发票时为 null */
	private String mReceipt;
	/** 实付款 */
	private String mPayMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order);
		((TextView) findViewById(R.id.tv_header_title)).setText(R.string.querendingdan_order);
		findViewById(R.id.header_back_icon).setOnClickListener(this);
		findViewById(R.id.layout_confirm_order_address).setOnClickListener(this);
		findViewById(R.id.layout_confirm_order_goods).setOnClickListener(this);
		findViewById(R.id.layout_confirm_order_invoice).setOnClickListener(this);
		findViewById(R.id.btn_confirm_order_submit).setOnClickListener(this);
		mTvName = (TextView) findViewById(R.id.tv_confirm_order_name);
		mTvTel = (TextView) findViewById(R.id.tv_confirm_order_tel);
		mTvAddress = (TextView) findViewById(R.id.tv_confirm_order_address);
		mTvInvoice = (TextView) findViewById(R.id.tv_confirm_order_invoice);
		mTvGoodsPrice = (TextView) findViewById(R.id.tv_confirm_order_goods_price);
		mTvFreight = (TextView) findViewById(R.id.tv_confirm_order_freight);
		mTvCut = (TextView) findViewById(R.id.tv_confirm_order_cut);
		mTvTotal = (TextView) findViewById(R.id.tv_confirm_order_total);
		mLlSuppliers = (LinearLayout) findViewById(R.id.ll_confirm_order_suppliers);

		// 所选商品的图片
		ArrayList<String> urls = getIntent().getStringArrayListExtra("pic_url");
		// Images are added only when the caller passes "pic_url"; each one gets a fifty-dp square
		// ImageView that is filled asynchronously.
		if (urls != null) {
			LinearLayout llPics = (LinearLayout) findViewById(R.id.ll_confirm_order_pics);
			int size = getResources().getDimensionPixelSize(R.dimen.fifty_dp);
			for (String url : urls) {
				ImageView iv = new ImageView(this);
				llPics.addView(iv, new LinearLayout.LayoutParams(size, size));
				ImageManager.getInstance(this).downloadImageAsync(url, iv);
			}
		}

		mLDialog = new LoadingDialog(this);
		mLDialog.show();
		// The dialog stays up until the buy list loads or a request fails.
		loadAddress();
	}

	/**
	 * 先取默认地址（运费按地址计算），再取购买清单
	 */
	private void loadAddress() {
		RequestManager.execute(new RequestEE(new GetAddresListRequest(LoginStatus.getToken()),
				new RequestEE.RequestCallback() {

					@Override
					public void onRequestSuccess(String retMsg) {
						GetAddressListResponse.Address def = null;
						// Keeps the last address whose def is "1"; when none is marked, def stays
						// null and the screen asks for an address.
						for (GetAddressListResponse.Address add : new Gson().fromJson(retMsg,
								GetAddressListResponse.class).getMsg()) {
							if ("1".equals(add.getDef())) {
								def = add;
							}
						}
						final GetAddressListResponse.Address address = def;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setAddress(address);
								// The buy list is requested only after setAddress has written the
								// address into LocProtol.
								loadBuyList();
							}
						});
					}

					@Override
					public void onRequestFail(String retMsg) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A failed address lookup still goes on to the buy list, with no
								// address chosen.
								setAddress(null);
								loadBuyList();
							}
						});
					}
				}));
	}

	private void setAddress(GetAddressListResponse.Address add) {
		// Written even when null, so submit can see that no address has been chosen.
		AddressProtocol.mAddress = add;
		if (add == null) {
			mTvName.setText(R.string.qingxuanzedizhi_order);
			mTvTel.setText("");
			mTvAddress.setText("");
			// On null, LocProtol keeps whatever region it held before.
			return;
		}
		mTvName.setText(add.getName());
		mTvTel.setText(add.getTel());
		mTvAddress.setText(add.getProvince_name() + " " + add.getCity_name() + " "
				+ add.getDistrict_name() + " " + add.getAddress());
		LocProtol.mPid.id = add.getProvince();
		LocProtol.mPid.name = add.getProvince_name();
		LocProtol.mCid.id = add.getCity();
		LocProtol.mCid.name = add.getCity_name();
		LocProtol.mZid.id = add.getDistrict();
		LocProtol.mZid.name = add.getDistrict_name();
	}

	private void loadBuyList() {
		RequestManager.execute(new RequestEE(new GetBuyListRequest(LoginStatus.getToken()),
				new RequestEE.RequestCallback() {

					@Override
					public void onRequestSuccess(String retMsg) {
						final GetBuyListResponse.OrderItems items = new Gson().fromJson(retMsg,
								GetBuyListResponse.class).getMsg();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mLDialog.dismiss();
								showBuyList(items);
							}
						});
					}

					@Override
					public void onRequestFail(String retMsg) {
						showError(retMsg);
					}
				}));
	}

	private void showBuyList(GetBuyListResponse.OrderItems items) {
		mOrderItems = items;
		int count = 0;
		for (GetBuyListResponse.OrderItems.OrderItem item : items.getList()) {
			OrderItemView view = new OrderItemView(this);
			// OrderItemView 以 tag 作为供应商编号交给配送与支付界面
			view.setTag(item.getSid());
			mLlSuppliers.addView(view);
			mItemViews.add(view);
			// A payment already chosen for this supplier is kept; only a supplier without one gets
			// online payment as the default.
			if (!PADProtocol.mPayments.containsKey(item.getSid())) {
				PADProtocol.mPayments.put(item.getSid(), getString(R.string.zaixianzhifu_order));
			}
			for (GetBuyListResponse.OrderItems.OrderItem.Good good : item.getGoods()) {
				// The quantity is a string and is parsed for the item count. Example: two goods
				// with num "1" and "2" add 3.
				count += Integer.parseInt(good.getNum());
			}
		}
		// 购物车传来的件数带括号，如 "( 3 )"；其他入口按清单计算
		String goodCount = getIntent().getStringExtra("good_count");
		((TextView) findViewById(R.id.tv_confirm_order_good_count)).setText(getString(
				R.string.gongjian_order, goodCount != null ? goodCount : "( " + count + " )"));
		initItems();
	}

	/**
	 * 按当前地址重新计算每个供应商的默认运费
	 */
	private void initItems() {
		for (int i = 0; i < mItemViews.size(); i++) {
			final GetBuyListResponse.OrderItems.OrderItem item = mOrderItems.getList().get(i);
			// Removing the old fee first keeps a fee for the previous address out of the totals
			// until the new one arrives.
			PADProtocol.mSuppShipFee.remove(item.getTpl_id());
			// The Handler is created here on the main thread, so handleMessage runs there and may
			// update views.
			mItemViews.get(i).initData(item, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == OrderItemView.GET_FEE_SUM) {
						// 运费与配送界面一样按运费模板编号保存
						PADProtocol.mSuppShipFee.put(item.getTpl_id(), (Integer) msg.obj);
						showPayAndTotal();
					}
				}
			});
		}
		// Shows totals at once with the fees known so far; each fee that arrives calls this again.
		showPayAndTotal();
	}

	private void showPayAndTotal() {
		int freight = 0;
		for (int i = 0; i < mItemViews.size(); i++) {
			GetBuyListResponse.OrderItems.OrderItem item = mOrderItems.getList().get(i);
			mItemViews.get(i).setPayAndDel(PADProtocol.mPayments.get(item.getSid()),
					PADProtocol.mDeliveries.get(item.getSid()));
			Integer fee = PADProtocol.mSuppShipFee.get(item.getTpl_id());
			if (fee != null) {
				// A supplier whose fee has not arrived adds nothing. Example: a total price of
				// 100, a cut of 10 and fees of 8 and 12 give a payable amount of 110.00.
				freight += fee;
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// Formatted to two decimals and kept for the cashier screen.
		mPayMoney = df.format(mOrderItems.getTotalprice() - mOrderItems.getCut() + freight);
		mTvGoodsPrice.setText(getString(R.string.shangpinjine_order, df.format(mOrderItems.getTotalprice())));
		mTvFreight.setText(getString(R.string.yunfei_order, df.format(freight)));
		mTvCut.setText(getString(R.string.youhui_order, df.format(mOrderItems.getCut())));
		mTvTotal.setText(getString(R.string.shifukuan_order, mPayMoney));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_icon:
			finish();
			break;
		case R.id.layout_confirm_order_address:
			startActivityForResult(new Intent(this, AddressListActivity.class), ADDRESS_REQUEST);
			break;
		case R.id.layout_confirm_order_goods:
			// Before the buy list loads there is nothing to list, so the tap is ignored.
			if (mOrderItems != null) {
				ArrayList<GetBuyListResponse.OrderItems.OrderItem.Good> goods = new ArrayList<GetBuyListResponse.OrderItems.OrderItem.Good>();
				for (GetBuyListResponse.OrderItems.OrderItem item : mOrderItems.getList()) {
					goods.addAll(item.getGoods());
				}
				startActivity(new Intent(this, GoodsListActivity.class).putExtra("Good", goods));
			}
			break;
		case R.id.layout_confirm_order_invoice:
			startActivityForResult(new Intent(this, InvoiceContentActivity.class), INVOICE_REQUEST);
			break;
		case R.id.btn_confirm_order_submit:
			// Submitting needs an address and a loaded buy list; without the list the tap does
			// nothing.
			if (AddressProtocol.mAddress == null) {
				ToastUtil.showTextShort(this, R.string.qingxuanzedizhi_order);
			} else if (mOrderItems != null) {
				submit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * goods 为 {供应商编号: {delivery, payment, remark, goods: [清单中商品的 id]}}
	 */
	private void submit() {
		JSONObject goods = new JSONObject();
		try {
			for (int i = 0; i < mItemViews.size(); i++) {
				GetBuyListResponse.OrderItems.OrderItem item = mOrderItems.getList().get(i);
				JSONArray ids = new JSONArray();
				for (GetBuyListResponse.OrderItems.OrderItem.Good good : item.getGoods()) {
					ids.put(good.getId());
				}
				// Example entry: "sid": {"delivery": ..., "payment": ..., "remark": ..., "goods":
				// ["g1", "g2"]}, with one such key for each supplier.
				goods.put(item.getSid(), new JSONObject()
						.put("delivery", PADProtocol.mDeliveries.get(item.getSid()))
						.put("payment", PADProtocol.mPayments.get(item.getSid()))
						.put("remark", mItemViews.get(i).getRemark())
						.put("goods", ids));
			}
		} catch (JSONException e) {
			DebugLog.d("DebugLog", "ConfirmOrderActivity:submit " + Log.getStackTraceString(e));
			// A JSON error stops here before the dialog is shown, so no request is sent.
			return;
		}
		mLDialog.show();
		RequestManager.execute(new RequestEE(new CreateOrderRequest(LoginStatus.getToken(),
				AddressProtocol.mAddress.getId(), goods.toString(), mReceipt), new RequestEE.RequestCallback() {

			@Override
			public void onRequestSuccess(String retMsg) {
				// msg 为新订单号的数组
				CJWResponse<List<String>> response = new Gson().fromJson(retMsg,
						new TypeToken<CJWResponse<List<String>>>() {}.getType());
				// Several order numbers are joined with commas, so ["a", "b"] becomes "a,b", and
				// the result is passed as INVOICE_ID.
				final String invoiceId = TextUtils.join(",", response.getMsg());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mLDialog.dismiss();
						Intent in = new Intent(ConfirmOrderActivity.this, CashierDeskActivity.class);
						in.putExtra(CashierDeskActivity.INVOICE_ID, invoiceId);
						in.putExtra(CashierDeskActivity.CASHIER_MONEY, mPayMoney);
						startActivity(in);
						// The caller receives RESULT_OK once the orders exist and the cashier has
						// been opened.
						setResult(RESULT_OK);
						finish();
					}
				});
			}

			@Override
			public void onRequestFail(String retMsg) {
				showError(retMsg);
			}
		}));
	}

	/**
	 * 在主线程关闭进度框并提示服务端返回的 msg
	 */
	private void showError(final String retMsg) {
		// Falls back to the raw reply text when the reply is not JSON or has no "msg" field.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLDialog.dismiss();
				try {
					ToastUtil.showTextShort(ConfirmOrderActivity.this, new JSONObject(retMsg).getString("msg"));
				} catch (JSONException e) {
					ToastUtil.showTextShort(ConfirmOrderActivity.this, retMsg);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADDRESS_REQUEST:
				// The address list leaves its choice in AddressProtocol.mAddress. It is copied
				// into the views and LocProtol, then freight is recomputed for the new address.
				setAddress(AddressProtocol.mAddress);
				if (mOrderItems != null) {
					initItems();
				}
				break;
			case OrderItemView.DAP_REQUEST:
				showPayAndTotal();
				break;
			case INVOICE_REQUEST:
				try {
					// If building the JSON fails, mReceipt keeps its earlier value.
					mReceipt = InvoiceProtocol.getJson();
				} catch (JSONException e) {
					DebugLog.d("DebugLog", "ConfirmOrderActivity:onActivityResult " + Log.getStackTraceString(e));
				}
				// A null receipt means no invoice; otherwise the text comes from the result
				// intent's "invoice_result".
				mTvInvoice.setText(mReceipt == null ? getString(R.string.bukaifapiao_order)
						: data.getStringExtra("invoice_result"));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
