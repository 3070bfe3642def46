/*
 * Shows one product's detail page and the actions around it: following, sharing, choosing a spec
 * or delivery region, adding to the cart, buying now and, in the shop-owner mode, collecting the
 * brand and putting the product on the shelf. onCreate reads ids from the intent extras, builds
 * the views and asks GoodDetailManager to load the product; handleMessage's SHOW_DETAIL case runs
 * showDetail, which fills the views from that manager. Each network call goes through
 * RequestManager with a RequestCallback that posts a Message to mHandler, and handleMessage makes
 * the view changes. A non-empty oid extra switches the bottom bar to the shop-owner one. The code
 * shares static state with other screens: LocProtol holds the delivery region,
 * GoodDetailManager.mSpecProtol holds the chosen spec ids and count, and MyApplication.mIsFromSpec
 * flags a returning spec choice.
 */
package com.galmerex.activity.gooddetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.cart.CartsActivity;
import com.galmerex.activity.order.ConfirmOrderActivity;
import com.galmerex.common.LoginStartUtils;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.WechatShareUtil;
import com.galmerex.common.WorkContext;
import com.galmerex.log.DebugLog;
import com.galmerex.network.gooddetail.GoodDetailManager;
import com.galmerex.network.gooddetail.LocProtol;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.cart.CartGoodNumRequest;
import com.galmerex.network.model.cart.CartGoodNumResponse;
import com.galmerex.network.model.cart.CartGoodNumResponse.CartGoodNum;
import com.galmerex.network.model.gooddetail.CatHistRequest;
import com.galmerex.network.model.gooddetail.DeliFeeRequest;
import com.galmerex.network.model.gooddetail.FollowGoodRequest;
import com.galmerex.network.model.gooddetail.GoodDetailResponse;
import com.galmerex.network.model.gooddetail.GoodDetailResponse.FullCut;
import com.galmerex.network.model.gooddetail.GoodDetailResponse.ItemDetail;
import com.galmerex.network.model.gooddetail.GoodDetailResponse.ItemDetail.FullMail;
import com.galmerex.network.model.gooddetail.ShareRequest;
import com.galmerex.network.model.gooddetail.ShareResponse;
import com.galmerex.network.model.gooddetail.ShareResponse.Share;
import com.galmerex.network.model.gooddetail.UnFollowRequest;
import com.galmerex.network.model.order.AddBuyRequest;
import com.galmerex.network.model.order.AddToCartRequest;
import com.galmerex.network.model.oshop.OshopCollectRequest;
import com.galmerex.network.model.oshop.OshopCollectResponse;
import com.galmerex.network.model.oshop.OshopOnShelfRequest;
import com.galmerex.network.model.oshop.OshopOnShelfResponse;
import com.galmerex.protocol.OrderItemProtocol;
import com.galmerex.protocol.OrderItems;
import com.galmerex.protocol.OrderItems.OrderItem;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.util.StringUtils;
import com.galmerex.view.gooddetail.MoreDetailTabView;
import com.galmerex.view.gooddetail.MoreGoodDetailView;
import com.galmerex.view.gooddetail.MoreGoodDetailView.OnClickImageListener;
import com.galmerex.view.oshop.SharePopWindow;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailActivity extends BaseActivity implements OnClickListener,
		OnClickImageListener {

	private SharePopWindow sharePopWindow;
	private WorkContext mWorkContext;
	public boolean mIsFromSpec = false;
	/**
	 * Mirrors whether the user follows this product. It is loaded in showDetail and updated from
	 * the follow and unfollow results, and the follow icon's click reads it to choose which
	 * request to send.
	 */
	private boolean mIsFollow = false;
	private TextView mTvName;
	private TextView mTvPrice;
	private TextView mTvFullSub;
	private TextView mTvSpeci;
	private TextView mTvDeliLoc;
	private TextView mTvDeliFee;
	private TextView mTvDelInfo;
	private View mAddToCarts;
	private View mBuyItNow;
	private ImageView mCarts;
	private Activity mActivity;
	private MoreGoodDetailView mMoreGoodDetailView;
	private MoreDetailTabView mMoreDetailTabView;
	/**
	 * Image URLs taken from the manager in showDetail; they stay null until then and are passed
	 * whole to the image viewer.
	 */
	private String[] mUrls;
	private String mPid;

	private ImageView mIvFollow;
	private View mViewFullSub;
	private GoodDetailManager mGoodDetailManager;
	/**
	 * Values from 1280 to 1301 are used either as startActivityForResult request codes
	 * (LOC_REQUEST_CODE, FOLLOW_LOGIN_REQUEST, ADD_TO_CART, BUY_IT_NOW, CARTS_) or as Message.what
	 * codes for mHandler (the rest), so each must stay distinct within its group.
	 */
	private static final int LOC_REQUEST_CODE = 1281;
	private static final int SHIP_FEE = 1282;
	private static final int MESSAGE_ERROR = 1283;
	private static final int FOLLOW_LOGIN_REQUEST = 1280;
	private static final int FOLLOW_GOOD = 1284;
	private static final int UN_FOLLOW_GOOD = 1285;
	private static final int ADD_TO_CART = 1286;
	private static final int BUY_IT_NOW = 1287;
	private static final int CARTS_ = 1288;
	private List<GoodDetailResponse.FullCut> mFullCut;
	/**
	 * Null until showDetail runs; buyItNow, addToCart and the spec branch of onActivityResult all
	 * dereference it.
	 */
	private GoodDetailResponse.ItemDetail mItemDetail;
	private View mDeliveryLine;
	private String mPicUrl;
	private String mSid;
	private TextView mTvGoodNum;
	/**
	 * Written by mGoodNumCallback just before it posts SHOW_GOOD_NUM, which reads it.
	 */
	private int mGoodNum;
	private static final int SHOW_GOOD_NUM = 1296;
	private static final int HIDE_GOOD_NUM = 1297;
	private static final int ON_SHELF_SUCCESS = 1298;
	private static final int ON_SHELF_FAIL = 1299;
	private static final int COLLECT_SUCCESS = 1300;
	private static final int COLLECT_FAIL = 1301;

	private LinearLayout layout_bottom, layout_oshop_bottom, layout_collect;
	private LinearLayout layout_on_shelf;
	private LinearLayout layout_cart;

	private ImageView iv_collect;
	private TextView tv_cart_num;
	private TextView tv_add_cart;
	private TextView tv_buy_now;
	private TextView tv_on_shelf;

	public static final String GOOD_DETAIL_PID = "good_detail_pid";
	public static final String GOOD_DETAIL_OID = "good_detail_oid";
	public static final String GOOD_DETAIL_O2O_ID = "shopid";
	public static final String GOOD_DETAIL_O2O_ST_P_ID = "good_detail_o2o_st_p_id";
	private String o2o_st_p_id;
	/**
	 * After findViews this is never null: it holds the oid extra, or "" when none was given, and
	 * an empty value means the normal, non-shop mode.
	 */
	private String mOid = null;
	/**
	 * -1 until showDetail loads it in shop mode; afterwards 0 or 1, which also serves as an index
	 * into collectStatus.
	 */
	private int isCollect = -1;
	/**
	 * 1 means the product is on this shop's shelf. It is set in showDetail and by
	 * ON_SHELF_SUCCESS, and it controls the on-shelf button and whether sharing sends mSid.
	 */
	private int isOnShelf = -1;
	private TextView mTvBonus;
	private String bounds;
	/**
	 * Indexed by the current isCollect, so the request asks for the opposite state: 0 (not
	 * collected) sends "follow_brand" and 1 sends "unfollow_brand".
	 */
	private String[] collectStatus = { "follow_brand", "unfollow_brand" };
	private String mUserId = null;

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_detail_layout);
		mActivity = this;
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		// The extras are optional; when they are missing every id stays null.
		if (extra != null) {
			mPid = extra.getString(GOOD_DETAIL_PID);
			mPicUrl = extra.getString("pic_url");
			mSid = extra.getString(GOOD_DETAIL_O2O_ID);
			o2o_st_p_id = extra.getString(GOOD_DETAIL_O2O_ST_P_ID);
			mOid = extra.getString(GOOD_DETAIL_OID);

		}
		DebugLog.d("DebugLog", "GoodDetailActivity:onCreate ");
		// The order matters: findViews needs mOid from the extras to pick the shop layout, and
		// initData needs the mWorkContext that initConfig builds.
		findViews();
		initConfig();
		initData();

	}

	private void initConfig() {
		mWorkContext = new WorkContext();
		mWorkContext.mContext = this;
		// The manager gets this context, so work it does for this screen can reach this activity's
		// handler.
		mWorkContext.mHandler = mHandler;
	}

	private void findViews() {
		// 微信分享
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		mIvFollow = (ImageView) findViewById(R.id.follow);
		mTvName = (TextView) findViewById(R.id.good_name);
		mTvPrice = (TextView) findViewById(R.id.good_price);
		mTvFullSub = (TextView) findViewById(R.id.tv_full_sub);
		mViewFullSub = findViewById(R.id.ll_full_sub);
		findViewById(R.id.speci).setOnClickListener(this); // 规格设置
		findViewById(R.id.delivery_title).setOnClickListener(this); // 发货信息设置
		findViewById(R.id.good_detail_header_back).setOnClickListener(this); // 返回上一页面
		findViewById(R.id.share_icon).setOnClickListener(this); // 分享框弹出
		mTvSpeci = (TextView) findViewById(R.id.speci_name);
		mTvDeliLoc = (TextView) findViewById(R.id.delivery_location);
		// mTvDeliLoc has to be assigned before this call, since setDeliLocInfo writes to it.
		setDeliLocInfo();
		mTvDeliFee = (TextView) findViewById(R.id.delivery_fee);
		mTvDelInfo = (TextView) findViewById(R.id.delivery_info);
		findViewById(R.id.add_too_cart).setOnClickListener(this); // 添加到购物车
		findViewById(R.id.buy_it_now).setOnClickListener(this); // 立即购买
		mCarts = (ImageView) findViewById(R.id.num_in_carts);
		mCarts.setOnClickListener(this);

		mMoreGoodDetailView = (MoreGoodDetailView) findViewById(R.id.image_text_display);
		mMoreGoodDetailView.setOnClickImageListener(this);

		mMoreDetailTabView = (MoreDetailTabView) findViewById(R.id.more_good_detail);

		mDeliveryLine = findViewById(R.id.delivery_line);

		mTvGoodNum = (TextView) findViewById(R.id.tv_detail_good_num);

		// The shop mode is chosen here. Setting "" otherwise keeps mOid non-null for the later
		// TextUtils.isEmpty checks and for prepareData.
		if (!TextUtils.isEmpty(mOid)) {
			initOshopView();
		} else {
			mOid = "";
		}

	}

	private void setDeliLocInfo() {
		// LocProtol is static, so a region chosen earlier in the same process is reused; otherwise
		// the last saved region is loaded from preferences.
		if (LocProtol.mPid.id != null) {
			mTvDeliLoc.setText(LocProtol.getDeliLoc());
		} else {
			// 读取上次保存的配送地区
			initLocInfo();
			// initLocInfo always assigns an id, defaulting to "0", so this equals call cannot meet
			// null; "0" means no region was ever saved.
			if (!LocProtol.mPid.id.equals("0")) { // 已保存过地区
				mTvDeliLoc.setText(LocProtol.getDeliLoc());
			}
		}
	}

	private void initLocInfo() {
		SharedPreferences sp = getSharedPreferences("delivery",
				Context.MODE_PRIVATE);
		// Each of the six values defaults to "0" when missing; showFreight treats a province id of
		// "0" as having no region.
		LocProtol.mPid.id = sp.getString("del_province_id", "0");
		LocProtol.mCid.id = sp.getString("del_city_id", "0");
		LocProtol.mZid.id = sp.getString("del_zone_id", "0");

		LocProtol.mPid.name = sp.getString("del_province_name", "0");
		LocProtol.mCid.name = sp.getString("del_city_name", "0");
		LocProtol.mZid.name = sp.getString("del_zone_name", "0");
	}

	private void initData() {

		mGoodDetailManager = GoodDetailManager.getInstance(mWorkContext);
		// The token is null when logged out, and mOid is "" in the normal mode.
		mGoodDetailManager.prepareData(mPid, LoginStatus.getToken(), mOid);

		mIvFollow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// When logged out this starts login without a request code, so the user has to tap
				// the icon again after logging in.
				if (LoginStatus.getToken() != null) {
					if (mIsFollow) {

						unFollowGood();

					} else {

						follow();
					}
				} else {

					LoginStartUtils.startLoginActivity(mActivity);
				}
			}

		});

	}

	/**
	 * Posts 1 on success or 0 on failure as UN_FOLLOW_GOOD, and handleMessage sets the icon and
	 * mIsFollow to match.
	 */
	protected void unFollowGood() {
		String token = LoginStatus.getToken();
		RequestManager.execute(new RequestEE(new UnFollowRequest(token, mPid),
				new RequestCallback() {

					@Override
					public void onRequestSuccess(String retMsg) {

						Message.obtain(mHandler, UN_FOLLOW_GOOD, 1)
								.sendToTarget();
					}

					@Override
					public void onRequestFail(String retMsg) {
						Message.obtain(mHandler, UN_FOLLOW_GOOD, 0)
								.sendToTarget();
					}
				}));
	}

	/**
	 * Same pattern as unFollowGood, posting its 1 or 0 result under FOLLOW_GOOD.
	 */
	public void follow() {
		String token = LoginStatus.getToken();
		RequestManager.execute(new RequestEE(new FollowGoodRequest(token, mPid),
				new RequestCallback() {

					@Override
					public void onRequestSuccess(String retMsg) {

						Message.obtain(mHandler, FOLLOW_GOOD, 1)
								.sendToTarget();
					}

					@Override
					public void onRequestFail(String retMsg) {
						Message.obtain(mHandler, FOLLOW_GOOD, 0)
								.sendToTarget();
					}
				}));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.share_icon:
			// The popup opens at once, while the share text, URL and picture arrive later from
			// this request.
			showPopWindow();

			String oid = "";
			String sid = "";
			if (!TextUtils.isEmpty(mOid)) {
				oid = mOid;
			}
			// The shop id is sent only when the product is on this shop's shelf (isOnShelf == 1);
			// otherwise both ids go as "".
			if (!TextUtils.isEmpty(mSid)) {
				// 判断是否已上架
				if (isOnShelf == 1) {
					sid = mSid;
				}
			}
			RequestManager.execute(new RequestEE(
					new ShareRequest(mPid, oid, sid),
					new RequestCallback() {

						@Override
						public void onRequestSuccess(String retMsg) {
							Gson gson = new Gson();
							ShareResponse sResponse = gson.fromJson(retMsg,
									ShareResponse.class);
							// Stores the keyword, the link and the decoded picture in fields for
							// the WeChat buttons below. setSharePic downloads the picture
							// synchronously inside this callback.
							Share share = sResponse.getMsg();
							String s = share.getKeyword()
									+ StringUtils.isImageURL(share.getUrl());
							shareText = share.getKeyword();
							shareUrl = StringUtils.isImageURL(share.getUrl());
							setSharePic(share.getPic());
						}

						@Override
						public void onRequestFail(String retMsg) {
							DebugLog.e("DebugLog", "分享失败，请稍后再试");
						}
					}));
			break;
		// These ids belong to buttons in SharePopWindow, which was given this activity as its
		// click listener. They use the share fields from the last response, which are null if the
		// response hasn't arrived yet.
		case R.id.layout_share_wechat:
			WechatShareUtil.shareLink(1, mActivity, wxApi,
					shareUrl, "宝贝详情", shareText, sharePic);
			sharePopWindow.dismiss();
			break;
		case R.id.layout_share_wechat_friends:
			WechatShareUtil.shareLink(0, mActivity, wxApi,
					shareUrl, "宝贝详情", shareText, sharePic);
			sharePopWindow.dismiss();
			break;
		case R.id.good_detail_header_back:
			onBackPressed();
			break;
		case R.id.speci:
			// Request code 1 has no case in onActivityResult; the spec result is picked up there
			// through the MyApplication.mIsFromSpec flag.
			Intent intent = new Intent(this, SpeciSelectActivity.class);
			intent.putExtra(GOOD_DETAIL_O2O_ID, mSid);
			startActivityForResult(intent, 1);
			break;
		case R.id.delivery_title:
			// 进入地区选择界面
			Intent intent2 = new Intent(this, LocSelectActivity.class);
			startActivityForResult(intent2, LOC_REQUEST_CODE);
			break;
		case R.id.add_too_cart:
			// Logged-out users go to login for a result, and onActivityResult then calls addToCart
			// again under the ADD_TO_CART code.
			if (LoginStatus.getToken() == null) {
				LoginStartUtils.startLoginActivityForResult(mActivity,
						ADD_TO_CART);
			} else {
				addToCart();
			}
			break;
		case R.id.buy_it_now:
			if (LoginStatus.getToken() == null) {
				LoginStartUtils.startLoginActivityForResult(mActivity,
						BUY_IT_NOW);
			} else {
				buyItNow();
			}
			break;

		case R.id.num_in_carts:
			startToCartsActivity();
			break;
		}

	}

	@Override
	public void onClickImageListener(int tag) {
		// The tapped image's tag and the whole URL array are handed to the viewer as the "tag" and
		// "images" extras.
		Intent i = new Intent(this, GoodDetailImagesActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("tag", tag);
		bundle.putSerializable("images", mUrls);
		i.putExtras(bundle);
		startActivity(i);
	}

	private String shareText;
	private String shareUrl;
	private Bitmap sharePic;

	/**
	 * Blocks until the image is downloaded and decoded. A MalformedURLException, including one
	 * from a null pic, is an IOException, so that case is caught too, and sharePic then keeps its
	 * previous value.
	 */
	private void setSharePic(String pic) {
		try {
			URL url = new URL(pic);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in = conn.getInputStream();
			sharePic = BitmapFactory.decodeStream(in);
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	private void startToCartsActivity() {
		Intent intent = new Intent(this, CartsActivity.class);
		// With CARTS_ as the request code, a RESULT_OK from the carts screen finishes this screen
		// as well.
		startActivityForResult(intent, CARTS_);
	}

	private void buyItNow() {
		// The attribute ids come from the shared spec selection. With one id, say ["7"], the
		// request sends "7" and "0"; with two, both; with none or more than two, it sends "0" and
		// "0".
		String attr1 = "0";
		String attr2 = "0";
		int stockCount = GoodDetailManager.mSpecProtol.mStockCount;
		String[] ids = GoodDetailManager.mSpecProtol.mIds;
		int length = ids.length;
		if (length == 1) {
			attr1 = ids[0];
		} else if (length == 2) {
			attr1 = ids[0];
			attr2 = ids[1];
		}
		// On success mRCallBack opens the order confirmation screen; on failure the server's "msg"
		// is shown as a toast.
		RequestManager.execute(new RequestEE(new AddBuyRequest(mSid,
				mItemDetail.getId(), attr1, attr2, stockCount, LoginStatus
						.getToken()), mRCallBack));
	}

	private void addToCart() {
		String attr1 = "0";
		String attr2 = "0";
		int stockCount = GoodDetailManager.mSpecProtol.mStockCount;
		String[] ids = GoodDetailManager.mSpecProtol.mIds;
		int length = ids.length;
		if (length == 1) {
			attr1 = ids[0];
		} else if (length == 2) {
			attr1 = ids[0];
			attr2 = ids[1];
		}
		// The button stays disabled until mAddToCartCallback answers, so repeated taps can't send
		// duplicate requests.
		findViewById(R.id.add_too_cart).setClickable(false);
		RequestManager.execute(new RequestEE(new AddToCartRequest(mItemDetail
				.getId(), attr1, attr2, stockCount, LoginStatus.getToken(),
				mSid), mAddToCartCallback));
	}

	private RequestCallback mAddToCartCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			// Refreshes the cart badge, then shows the server's "msg" as a toast whatever it says.
			initGoodsNum();

			try {
				JSONObject obj = new JSONObject(retMsg);
				String msg = obj.getString("msg");
				Message.obtain(mHandler, MESSAGE_ERROR, msg).sendToTarget();

				findViewById(R.id.add_too_cart).setClickable(true);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		@Override
		public void onRequestFail(String retMsg) {

			findViewById(R.id.add_too_cart).setClickable(true);
		}
	};

	/**
	 * Rebuilds the static OrderItemProtocol.mOrderItems as a single supplier group holding this
	 * product. It is cleared first so only this item remains. The price is the line total: a
	 * discount price of "12.50" and a count of 2 give 25.0. A non-numeric price throws
	 * NumberFormatException from parseFloat.
	 */
	private void prepareSupplierData() {

		OrderItems orderItems = new OrderItems();
		OrderItemProtocol.mOrderItems.clear();
		String deliveName = mGoodDetailManager.getDeliveName();
		orderItems.setSupplier_name(deliveName);
		orderItems.setSupplier_id(mGoodDetailManager.getSupplierId());
		String price = mItemDetail.getDiscountPrice();
		int count = GoodDetailManager.mSpecProtol.mStockCount;
		float totalFee = Float.parseFloat(price) * count;
		List<OrderItems.OrderItem> orderItemList = new ArrayList<OrderItems.OrderItem>();

		OrderItem orderItem = new OrderItems.OrderItem();
		orderItem.setCount(count);
		orderItem.setImg(GoodDetailManager.mSpecProtol.mUrl);
		orderItem.setName(mTvName.getText().toString());
		orderItem.setPrice(totalFee);
		orderItemList.add(orderItem);
		orderItems.setmOrderItems(orderItemList);

		OrderItemProtocol.mOrderItems.add(orderItems);

	}

	/**
	 * Handles buy-now results. It differs only in letter case from mRCallback below, which handles
	 * freight.
	 */
	private RequestCallback mRCallBack = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
			ArrayList<String> urls = new ArrayList<>();
			// Passes the "pic_url" extra this screen received as a one-element list.
			urls.add(mPicUrl);
			intent.putStringArrayListExtra("pic_url", urls);
			startActivity(intent);

		}

		@Override
		public void onRequestFail(String retMsg) {

			try {
				JSONObject obj = new JSONObject(retMsg);
				String msg = obj.getString("msg");
				Message.obtain(mHandler, MESSAGE_ERROR, msg).sendToTarget();
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Checked before the request code, so whichever screen returns, a pending spec change
		// refreshes the spec names, price and freight. The flag is then cleared so it applies
		// once.
		if (MyApplication.mIsFromSpec) {
			mTvSpeci.setText(GoodDetailManager.mSpecProtol.getSpecNames());
			String price = mItemDetail.getDiscountPrice();
			mTvPrice.setText("￥" + price);
			MyApplication.mIsFromSpec = false;
			showFreight();

		}
		switch (requestCode) {
		// Repeats the follow or unfollow action that matches the current mIsFollow.
		case FOLLOW_LOGIN_REQUEST:
			if (mIsFollow) {
				follow();
			} else {

				unFollowGood();
			}
			break;
		case LOC_REQUEST_CODE:
			// The region is only applied on RESULT_OK; LocProtol already holds the new choice, so
			// only the label and the freight are refreshed.
			if (resultCode == RESULT_OK) {
				mTvDeliLoc.setText(LocProtol.getDeliLoc());
				showFreight();
			}
			break;
		case ADD_TO_CART:
			// Runs after the login screen returns, without checking resultCode.
			addToCart();
			break;
		case BUY_IT_NOW:
			buyItNow();
			break;
		case CARTS_:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugLog.d("DebugLog", "GoodDetailActivity: onStart");
	}

	private static final int SHOW_DETAIL = 328449;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there;
	 * every callback routes its view changes through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DETAIL:
				showDetail();
			case SHIP_FEE:
				// Shows the string built by mRCallback followed by "元"; a null obj leaves the fee
				// text unchanged.
				String shipFee = (String) msg.obj;
				if (shipFee != null) {
					mTvDeliFee.setText(shipFee + "元");
				}
				break;
			case FOLLOW_GOOD:
				// obj is the Integer posted by follow(): 1 for success and 0 for failure.
				int result = (Integer) msg.obj;
				DebugLog.d("DebugLog",
						"GoodDetailActivity:handleMessage result = " + result);
				if (result == 1) {
					ToastUtil.showTextShort(mActivity, "关注成功");
					mIvFollow.setBackgroundResource(R.mipmap.favorite_icon);
					mIsFollow = true;
				} else {
					ToastUtil.showTextShort(mActivity, "关注失败");
					mIvFollow.setBackgroundResource(R.mipmap.unfavorite_icon);
					mIsFollow = false;
				}
				break;
			case UN_FOLLOW_GOOD:
				result = (Integer) msg.obj;
				DebugLog.d("DebugLog",
						"GoodDetailActivity:handleMessage result = " + result);
				// If the unfollow fails, the icon and mIsFollow go back to the followed state.
				if (result == 1) {

					mIvFollow.setBackgroundResource(R.mipmap.unfavorite_icon);
					mIsFollow = false;
				} else {

					mIvFollow.setBackgroundResource(R.mipmap.favorite_icon);
					mIsFollow = true;
				}
				break;

			case MESSAGE_ERROR:
				String text = (String) msg.obj;
				Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
				break;
			case SHOW_GOOD_NUM:
				// The badge used depends on the mode: mTvGoodNum on the normal bar, tv_cart_num on
				// the shop bar.
				if (TextUtils.isEmpty(mOid)) {
					mTvGoodNum.setText(mGoodNum + "");
					mTvGoodNum.setVisibility(View.VISIBLE);
				} else {
					tv_cart_num.setText(mGoodNum + "");
					tv_cart_num.setVisibility(View.VISIBLE);
				}
				break;
			case HIDE_GOOD_NUM:
				if (TextUtils.isEmpty(mOid)) {
					mTvGoodNum.setText("");
					mTvGoodNum.setVisibility(View.GONE);
				} else {
					tv_cart_num.setText("");
					tv_cart_num.setVisibility(View.GONE);
				}
				break;
			case ON_SHELF_SUCCESS:
				tv_on_shelf.setText("已上架");
				// Setting isOnShelf makes later shares include the shop id and makes the on-shelf
				// button only show a toast.
				isOnShelf = 1;
				Toast.makeText(GoodDetailActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case ON_SHELF_FAIL:
				Toast.makeText(GoodDetailActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case COLLECT_SUCCESS:
				// The local collect state flips only after the server has confirmed the change.
				setCollectStatus();
				Toast.makeText(GoodDetailActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case COLLECT_FAIL:
				Toast.makeText(GoodDetailActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	private RequestCallback mRCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			DebugLog.d("DebugLog", "GoodDetailActivity: retMsg = " + retMsg);
			try {
				JSONObject obj = new JSONObject(retMsg);
				// Freight data is keyed by "attr_" plus the inverted spec ids. Each key and value
				// under that key is appended as key:value with no separator, so {"express":"10"}
				// becomes "express:10" and is shown as "express:10元".
				JSONObject obj2 = obj.getJSONObject("msg");
				String ids = GoodDetailManager.mSpecProtol.getSpecIds();
				DebugLog.d("DebugLog", "GoodDetailActivity: ids = " + ids);
				String key = "attr_"
						+ GoodDetailManager.mSpecProtol.getInvertSpecIds();
				StringBuilder shipFee = new StringBuilder();
				if (obj2.has(key)) {
					JSONObject value = obj2.getJSONObject(key);
					Iterator<String> k = value.keys();
					String ke;
					while (k.hasNext()) {
						ke = k.next();
						shipFee.append(ke).append(":")
								.append(value.getString(ke));
					}
					DebugLog.d("DebugLog",
							"GoodDetailActivity: ship fee = "
									+ shipFee.toString());

				}
				// Posted even when the key is missing, in which case an empty string goes to the
				// handler and the fee text becomes just "元".
				Message.obtain(mHandler, SHIP_FEE, shipFee.toString())
						.sendToTarget();
			} catch (JSONException e) {
				DebugLog.d(
						"DebugLog",
						"GoodDetailActivity: " + Log.getStackTraceString(e));
				e.printStackTrace();
			}

		}

		@Override
		public void onRequestFail(String retMsg) {
			DebugLog.d("DebugLog", "GoodDetailActivity: retMsg = " + retMsg);
		}

	};
	private RequestCallback mGoodNumCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {

			Gson gson = new Gson();
			CartGoodNumResponse goodNumResp = gson.fromJson(retMsg,
					CartGoodNumResponse.class);
			CartGoodNum goodNumn = null;
			// When Gson returns null for the body, neither SHOW_GOOD_NUM nor HIDE_GOOD_NUM is
			// posted and the badge keeps its current state.
			if (goodNumResp != null) {
				goodNumn = goodNumResp.getMsg();
				mGoodNum = goodNumn.getNum();
				// A count of 0 hides the badge and a count of 3 shows "3".
				if (mGoodNum >= 1) {
					mHandler.sendEmptyMessage(SHOW_GOOD_NUM);
				} else {
					mHandler.sendEmptyMessage(HIDE_GOOD_NUM);
				}
			}

		}

		@Override
		public void onRequestFail(String retMsg) {
			mHandler.sendEmptyMessage(HIDE_GOOD_NUM);
		}
	};

	protected void showDetail() {
		// Fills every view from the manager's loaded data: name and price, full-cut offers,
		// default spec, freight, supplier text, follow icon, images and the detail tab.
		mItemDetail = mGoodDetailManager.getItemDetail();
		showItemDetail(mItemDetail);
		mFullCut = mGoodDetailManager.getFullSub();
		showFullSub(mFullCut);

		String defSpec = mGoodDetailManager.getDefSpec();
		mTvSpeci.setText(defSpec);
		showFreight();

		String deliName = mGoodDetailManager.getDeliveName();
		String deliInfo = String.format(getString(R.string.you_good_detail),
				deliName);
		mTvDelInfo.setText(deliInfo);

		mIsFollow = mGoodDetailManager.isFocus();
		if (mIsFollow) {
			mIvFollow.setBackgroundResource(R.mipmap.favorite_icon);
		} else {
			mIvFollow.setBackgroundResource(R.mipmap.unfavorite_icon);

		}

		mUrls = mGoodDetailManager.getImgUrils();
		if (mUrls != null) {
			mMoreGoodDetailView.initData(mUrls);
		}

		mMoreDetailTabView.setPid(mItemDetail.getId());

		// The shop-only views exist only after initOshopView, which ran only for a non-empty mOid,
		// so this check must guard them.
		if (!TextUtils.isEmpty(mOid)) {
			isCollect = mGoodDetailManager.getIs_follow_brand();
			isOnShelf = mGoodDetailManager.getIs_add_oshop();
			bounds = mGoodDetailManager.getBounds();

			if (isCollect == 1) {
				iv_collect.setImageResource(R.mipmap.collect_clicked);
			} else {
				iv_collect.setImageResource(R.mipmap.collect_default);
			}
			if (isOnShelf == 1) {
				tv_on_shelf.setText("已上架");
			} else {
				tv_on_shelf.setText("直接上架");
			}
			mTvBonus.setText("分红：" + bounds);
		}
		// Records the view in the history for logged-in users; both callbacks ignore the response.
		uploadCatHist();

	}

	private void uploadCatHist() {
		if (LoginStatus.isLogin()) {
			String id = mItemDetail.getId();
			String token = LoginStatus.getToken();
			CatHistRequest request = new CatHistRequest(token, id);
			RequestManager.execute(new RequestEE(request, new RequestCallback() {
				
				@Override
				public void onRequestSuccess(String retMsg) {
					
				}
				
				@Override
				public void onRequestFail(String retMsg) {
					
				}
			}));
		}

	}

	protected void showFullSub(List<FullCut> fullSub) {

		// An empty list hides the offer row. fullSub must not be null.
		if (fullSub.size() == 0) {
			mViewFullSub.setVisibility(View.GONE);

		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < fullSub.size(); i++) {
				String str = String.format(getString(R.string.manjian_good_detail), fullSub.get(i).getFull(),
						fullSub.get(i).getCut());
				// Entries are joined with a space, and after the loop the one trailing space is
				// removed, so two offers give "A B". The list is non-empty here, so the buffer is
				// never empty when deleteCharAt runs.
				sb.append(str).append(" ");
			}
			sb.deleteCharAt(sb.length()-1);
			mTvFullSub.setText(sb.toString());

			
		}

	}

	protected void showItemDetail(ItemDetail itemDetail) {

		mTvName.setText(itemDetail.getName());
		mTvPrice.setText("￥" + itemDetail.getDiscountPrice());
		DebugLog.d("DebugLog", "GoodDetailActivity: itemDetail.getId() = "
				+ itemDetail.getId());

	}

	private void showFreight() {
		// 获取运费是否是满就免邮商品

		ItemDetail itemDetail = mGoodDetailManager.getItemDetail();
		// Free-shipping rule: type 2 shows " 免邮", type 1 shows "满" plus the threshold message and
		// " 免邮". Other non-zero types change nothing.
		FullMail fullMail = itemDetail.getFull_mail();
		Integer type = 0;

		if (fullMail != null) {
			DebugLog.d("DebugLog", "GoodDetailActivity:showFreight fullMail != null " + fullMail);
			type = fullMail.getFree_type();

			DebugLog.d("DebugLog", "GoodDetailActivity:showFreight type = " + type);
			if (type.intValue() == 2) {
				mTvDeliFee.setText(" 免邮");
			} else if (type.intValue() == 1) {
				mTvDeliFee.setText("满" + fullMail.getMsg() + " " + "免邮");

			}

		}

		// Type stays 0 when there is no free-shipping rule, and only then is the freight fetched.
		if (type.intValue() == 0) {
			String pid = mGoodDetailManager.getItemDetail().getId();
			int count = GoodDetailManager.mSpecProtol.mStockCount;
			DebugLog.d("DebugLog", "GoodDetailActivity: pid = " + pid
					+ ", count = " + count);
			// With no region chosen, the fee text keeps its previous value.
			if (LocProtol.mPid.id == null || LocProtol.mPid.id.equals("0")) {
				// 没有选择地区
			} else {

				DeliFeeRequest freightReq = new DeliFeeRequest(
						"freight", pid, LocProtol.mPid.id,
						LocProtol.mCid.id, count);
				// The request uses the chosen province and city and the shared spec count;
				// mRCallback parses the reply.
				RequestManager.execute(new RequestEE(freightReq, mRCallback));

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.e("DebugLog", "GoodDetailActivity : onResume()");
		// Runs on every resume while logged in, so the badge reflects changes made on the carts
		// screen.
		if (LoginStatus.getToken() != null) {
			initGoodsNum();
		}
	}

	private void initGoodsNum() {
		RequestManager.execute(new RequestEE(new CartGoodNumRequest(
				LoginStatus.getToken()), mGoodNumCallback));
	}

	private void initOshopView() {
		mTvBonus = (TextView) findViewById(R.id.good_bonus);
		layout_bottom = (LinearLayout) findViewById(R.id.buy_bar);
		layout_oshop_bottom = (LinearLayout) findViewById(R.id.buy_bar_oshop);
		// Hides the normal buy bar and shows the shop bar, whose controls all go to
		// oshopOnClickListener.
		layout_bottom.setVisibility(View.GONE);
		layout_oshop_bottom.setVisibility(View.VISIBLE);

		layout_collect = (LinearLayout) findViewById(R.id.layout_good_detail_collect_oshop);
		layout_on_shelf = (LinearLayout) findViewById(R.id.layout_good_detail_on_shelf_oshop);

		layout_cart = (LinearLayout) findViewById(R.id.layout_good_detail_cart_oshop);
		iv_collect = (ImageView) findViewById(R.id.iv_good_detail_collect_oshop);
		tv_cart_num = (TextView) findViewById(R.id.tv_good_detail_cart_num_oshop);
		tv_add_cart = (TextView) findViewById(R.id.tv_good_detail_add_cart_oshop);
		tv_buy_now = (TextView) findViewById(R.id.tv_good_detail_buy_now_oshop);
		tv_on_shelf = (TextView) findViewById(R.id.tv_good_detail_on_shelf_oshop);

		layout_collect.setOnClickListener(oshopOnClickListener);
		layout_on_shelf.setOnClickListener(oshopOnClickListener);
		layout_cart.setOnClickListener(oshopOnClickListener);
		tv_add_cart.setOnClickListener(oshopOnClickListener);
		tv_buy_now.setOnClickListener(oshopOnClickListener);
	}

	private OnClickListener oshopOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_good_detail_collect_oshop:
				collect();
				break;
			case R.id.layout_good_detail_on_shelf_oshop:

				// An already shelved product only gets a toast; otherwise the on-shelf request is
				// sent.
				if (isOnShelf == 1) {
					Toast.makeText(GoodDetailActivity.this, "产品已上架",
							Toast.LENGTH_SHORT).show();
				} else {
					onshelf();
				}
				break;
			case R.id.layout_good_detail_cart_oshop:
				startToCartsActivity();
				break;
			case R.id.tv_good_detail_add_cart_oshop:
				// Same login-then-retry flow as the normal bar's buttons, using the same request
				// codes.
				if (LoginStatus.getToken() == null) {
					LoginStartUtils.startLoginActivityForResult(mActivity,
							ADD_TO_CART);
				} else {
					addToCart();
				}
				break;
			case R.id.tv_good_detail_buy_now_oshop:
				if (LoginStatus.getToken() == null) {
					LoginStartUtils.startLoginActivityForResult(mActivity,
							BUY_IT_NOW);
				} else {
					buyItNow();
				}
				break;

			}
		}
	};

	private void setCollectStatus() {
		// Toggles between 0 and 1 and swaps the icon; it is called only after the server confirms.
		if (isCollect == 1) {
			isCollect = 0;
			iv_collect.setImageResource(R.mipmap.collect_default);
		} else {
			isCollect = 1;
			iv_collect.setImageResource(R.mipmap.collect_clicked);
		}
	}

	private void collect() {

		// Reads the user id from the "login" preferences once; it can remain null if nothing was
		// saved.
		if (mUserId == null) {
			mUserId = getSharedPreferences("login", Context.MODE_PRIVATE)
					.getString("userid", null);
		}
		// -1 means showDetail hasn't loaded the state yet. The return also keeps collectStatus
		// from being indexed at -1.
		if (isCollect == -1) {
			return;
		}
		RequestManager.execute(new RequestEE(new OshopCollectRequest(mUserId,
				mGoodDetailManager.getBrand_detail().getId(),
				collectStatus[isCollect], LoginStatus.getToken()),
				mCollectCallback));

	}

	private RequestCallback mCollectCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {

			Gson gson = new Gson();
			OshopCollectResponse collectResp = gson.fromJson(retMsg,
					OshopCollectResponse.class);
			if (collectResp != null) {
				String msg = collectResp.getMsg();
				// Only these two server messages count as success; any other message on the
				// success path shows nothing.
				if ("关注成功".equals(msg) || "已取消关注".equals(msg)) {
					Message.obtain(mHandler, COLLECT_SUCCESS, msg)
							.sendToTarget();
				}
			}

		}

		@Override
		public void onRequestFail(String retMsg) {
			Message.obtain(mHandler, COLLECT_FAIL, "收藏失败").sendToTarget();
		}
	};

	private void onshelf() {
		RequestManager.execute(new RequestEE(new OshopOnShelfRequest(
				o2o_st_p_id, mPid, LoginStatus.getToken()), mOnShelfCallback));
	}

	private RequestCallback mOnShelfCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {

			Gson gson = new Gson();
			OshopOnShelfResponse onShelfResp = gson.fromJson(retMsg,
					OshopOnShelfResponse.class);
			if (onShelfResp != null) {
				String msg = onShelfResp.getMsg();
				// Only this exact message counts as success. It also sets isUp, which setResult
				// reports to the previous screen.
				if ("产品上架成功".equals(msg)) {
					Message.obtain(mHandler, ON_SHELF_SUCCESS, msg)
							.sendToTarget();
					isUp = true;
				}
			}
		}

		@Override
		public void onRequestFail(String retMsg) {
			Message.obtain(mHandler, ON_SHELF_FAIL, "产品上架失败").sendToTarget();
		}
	};

	private void showPopWindow() {

		// The popup is built once and reused, and it is shown only when it isn't already showing.
		if (sharePopWindow == null) {
			sharePopWindow = new SharePopWindow(this, this);
			sharePopWindow
					.setBackgroundDrawable(getResources().getDrawable(R.color.white));
			sharePopWindow.showAtLocation((View) findViewById(R.id.layout_goods_detail), Gravity.BOTTOM, 0, 0);
		} else {
			if (!sharePopWindow.isShowing()) {
				sharePopWindow.showAtLocation((View) findViewById(R.id.layout_goods_detail), Gravity.BOTTOM, 0, 0);
			}

		}
	}

	/**
	 * Reported to the caller as the "is_up" extra; it becomes true only after a confirmed
	 * on-shelf.
	 */
	private boolean isUp = false;

	@Override
	public void onBackPressed() {
		// The result is set before finish so the calling screen receives is_up.
		setResult();
		finish();
	}

	// 给前一个activity传值
	public void setResult() {
		Intent intent = new Intent();
		intent.putExtra("is_up", isUp);
		setResult(RESULT_OK, intent);
	};

}
