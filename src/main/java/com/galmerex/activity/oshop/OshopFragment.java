/*
 * Main O-shop screen, held in a fragment. Each onResume sends a home-data request with the login
 * token. The success callback stores the shop info and ad list in fields and posts
 * MSG_OSHOP_HOME_INFO to mHandler, which fills the views through updateData and then runs any
 * pending navigation through activityTo. Most taps check for a token first. Without one they start
 * login for a result using a request code from 201 to 215. onActivityResult saves that code in
 * mHandlerTag and reloads, so the screen the user asked for opens once fresh data arrives. mTrans,
 * headBmp and mInfoCompleted carry shop state into the edit screens.
 */
package com.galmerex.activity.oshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.activity.o2o.javascript.WebScriptActivity;
import com.galmerex.common.LocationUtil;
import com.galmerex.common.LoginStartUtils;
import com.galmerex.common.LoginStatus;
import com.galmerex.model.oshop.OshopInfoTrans;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.oshop.OshopHomeRequest;
import com.galmerex.network.model.oshop.OshopHomeResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.CommGridView;
import com.galmerex.view.mine.CircleImgView;
import com.galmerex.view.oshop.ChooseShopDialog;
import com.galmerex.view.oshop.OshopAdsPager;
import com.google.gson.Gson;

import java.util.List;

/**
 * O店主界面
 *
 */
public class OshopFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Key for the OshopInfoTrans parcelable. The bundles below write the same literal "oshop_INFO"
	 * directly, so the two must stay equal.
	 */
	public static final String OSHOP_INFO = "oshop_INFO";
	
	/*** 头像 */
	public static final int OSHOP_HEAD_IMG = 216;

	public static final String PIC = "pic";

	/**
	 * Posted by the initData success callback. The error code below is this value plus one, 1402.
	 * Both share mHandler with the ChooseShopDialog codes.
	 */
	public static final int MSG_OSHOP_HOME_INFO = 1401;

	public static final int MSG_OSHOP_HOME_EROOR = MSG_OSHOP_HOME_INFO + 1;

	/*** 以webview预览 */
	private static final int OSHOP_PREVIEW = 201;
	/*** 红包 */
	private static final int OSHOP_BONUS = 202;
	/*** 客户 */
	private static final int OSHOP_CLIENT_NUM = 203;
	/*** 今日访客数 */
	private static final int OSHOP_TODAY_VISITOR = 204;
	/*** 今日营业额 */
	private static final int OSHOP_TODAY_INCOME = 205;
	/*** 月销量 */
	private static final int OSHOP_MONTH_SALES = 206;
	/*** 月营业额 */
	private static final int OSHOP_MONTH_INCOME = 207;
	/*** 加货品 */
	private static final int OSHOP_ADD_GOODS = 208;

	/**
	 * Login request code for a portrait tap made without a token. activityTo maps it back to the
	 * shop manager screen.
	 */
	private static final int OSHOP_HEAD = 209;
	/*** 店铺管理 */
	private static final int OSHOP_SHOP_MANAGER = 210;
	/*** 货品管理 */
	private static final int OSHOP_GOODS_MANAGER = 211;
	/*** 邀请合伙人 */
	private static final int OSHOP_INVITE_PARTNERS = 212;
	/*** 客户管理 */
	private static final int OSHOP_CLIENT_MANAGER = 213;
	/*** 设置推荐人 */
	private static final int OSHOP_SET_RECOMMENDER = 214;
	/*** 销售统计 */
	private static final int OSHOP_SALES_STAT = 215;
	
	/**
	 * Built in updateData from url with the shop id put in. It is null until the first home data
	 * has loaded.
	 */
	private String oshopUrl;

	
	/**
	 * Collects name, notice, store id, shop id, recommend id and portrait url from the home data.
	 * It is passed as a parcelable to the add-shop, invite and partner screens.
	 */
	private OshopInfoTrans mTrans;
	private OshopHomeResponse.OshopHomeObj.OshopHomeShopInfo mOshopHomeInfo;
	private List<OshopHomeResponse.OshopHomeObj.OshopHomeAdsList> mOshopAds;

	private Activity mActivity;

	/**
	 * A single Bundle is reused for every launch. Keys put for one screen, such as PIC, stay in it
	 * and travel with later intents built from it.
	 */
	private Bundle mBundle;
	/** O店管理列表 */
	private CommGridView mGridView;
	private GridAdapter mGridAdpater;

	/**
	 * Index-aligned with mGridTips and with the position cases in onItemClick. Its length sets the
	 * grid item count, so mGridTips must be at least as long.
	 */
	private int[] mGridDrawables = { R.mipmap.ic_oshop_shop_manage, R.mipmap.ic_oshop_product_manage,
			R.mipmap.ic_oshop_invite_partner, R.mipmap.ic_oshop_client_manage, R.mipmap.ic_oshop_set_recom,
			R.mipmap.ic_oshop_sales_statistics };

	private String[] mGridTips = { "店铺管理", "商品管理", "邀请合伙人", "O店分红", "我的合伙人", "销售统计" };

	/**
	 * Starts true and is recomputed on each load. It controls the badge on grid item 0 and whether
	 * IS_ADD_SHOP is sent to the add-shop screen.
	 */
	private boolean mInfoCompleted = true;

	// 预览
	private ImageView mIvPreview;
	private Button mBtnAddShop;
	// 店铺红包
	private LinearLayout mLayoutBonus;
	// 我的客户
	private LinearLayout mLayoutClient;
	// 今日访客
	private LinearLayout mLayoutTodayVisitor;
	// 今日营业额
	private LinearLayout mLayoutTodayIncome;
	// 月销量
	private LinearLayout mLayoutMonthSales;
	// 月营业额
	private LinearLayout mLayoutMonthIncome;

	private TextView mTvName;
	private TextView mTvNotice;
	private CircleImgView mIvProtrait;

	private TextView mTvBonus;
	private TextView mTvClient;
	private TextView mTvVisitors;
	private TextView mTvTodayIncome;
	private TextView mTvMonthlyIncome;
	private TextView mTvMonthlySales;
    //长图轮播
	private OshopAdsPager mViewPager;

	/**
	 * Recreated on every load for the current shop id. It is null before the first successful
	 * load.
	 */
	private ChooseShopDialog mStoreDialog;
	
	/**
	 * Portrait bitmap, set by the async image load or by the edit screen's result, and forwarded
	 * as the PIC extra.
	 */
	private Bitmap headBmp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up through the host activity. This works in onActivityCreated
		// because the fragment's layout is attached by then.
		mActivity = getActivity();
		mBundle = new Bundle();
		mTrans = new OshopInfoTrans();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_oshop, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because initListener sets listeners on the fields it fills.
		initView();
		initListener();
	}

	private void initView() {
		mGridView = (CommGridView) mActivity.findViewById(R.id.oShopGridView);
		mGridAdpater = new GridAdapter();
		mGridView.setAdapter(mGridAdpater);

		mIvPreview = (ImageView) mActivity.findViewById(R.id.ivOShopPreview);
		mBtnAddShop = (Button) mActivity.findViewById(R.id.btnOShopAddShop);
		mLayoutBonus = (LinearLayout) mActivity.findViewById(R.id.layout_oshop_bonus);
		mLayoutClient = (LinearLayout) mActivity.findViewById(R.id.layout_oshop_client);
		mLayoutTodayVisitor = (LinearLayout) mActivity.findViewById(R.id.layoutOShopTodayVisitor);
		mLayoutTodayIncome = (LinearLayout) mActivity.findViewById(R.id.layoutOShopTodayIncome);
		mLayoutMonthSales = (LinearLayout) mActivity.findViewById(R.id.layoutOShopMonthSales);
		mLayoutMonthIncome = (LinearLayout) mActivity.findViewById(R.id.layoutOShopMonthIncome);

		mTvName = (TextView) mActivity.findViewById(R.id.tvOShopNick);
		mTvNotice = (TextView) mActivity.findViewById(R.id.tvOShopDescription);

		mTvBonus = (TextView) mActivity.findViewById(R.id.tvOShopBonus);
		mTvClient = (TextView) mActivity.findViewById(R.id.tvOShopClient);
		mTvVisitors = (TextView) mActivity.findViewById(R.id.tvTodayVisitor);
		mTvTodayIncome = (TextView) mActivity.findViewById(R.id.tvTodayIncome);
		mTvMonthlyIncome = (TextView) mActivity.findViewById(R.id.tvOShopMonthIncome);
		mTvMonthlySales = (TextView) mActivity.findViewById(R.id.tvOShopMonthSales);
		mIvProtrait = (CircleImgView) mActivity.findViewById(R.id.ivOShopProtrait);
		mViewPager = (OshopAdsPager) mActivity.findViewById(R.id.OshopViewPager);
	}

	private void initListener() {
		mGridView.setOnItemClickListener(this);

		mBtnAddShop.setOnClickListener(this);
		mIvPreview.setOnClickListener(this);
		mLayoutBonus.setOnClickListener(this);
		mLayoutClient.setOnClickListener(this);
		mActivity.findViewById(R.id.tvOShopAddProduct).setOnClickListener(this);
		mLayoutTodayVisitor.setOnClickListener(this);
		mLayoutTodayIncome.setOnClickListener(this);
		mLayoutMonthSales.setOnClickListener(this);
		mLayoutMonthIncome.setOnClickListener(this);
		mIvProtrait.setOnClickListener(this);

	}

	private void initData() {
		// Requests the home data with the current token. The callback stores results in fields and
		// touches views only through mHandler.
		RequestManager.execute(new RequestEE(new OshopHomeRequest(LoginStatus.getToken()), new RequestEE.RequestCallback() {

			@Override
			public void onRequestSuccess(String retMsg) {
				Gson gson = new Gson();
				OshopHomeResponse response = gson.fromJson(retMsg, OshopHomeResponse.class);
				OshopHomeResponse.OshopHomeObj obj = response.getMsg();
				
				Message msg = new Message();
				// The fields are assigned before the message is sent, so handleMessage reads the
				// new values.
				mOshopHomeInfo = obj.getShopInfo();
				mOshopAds = obj.getAds_list();
				msg.what = MSG_OSHOP_HOME_INFO;
				mHandler.sendMessage(msg);;
				
			}

			@Override
			public void onRequestFail(String retMsg) {
				// A failure with a null message is dropped, with no toast and no navigation.
				if (retMsg != null) {
					Message.obtain(mHandler, MSG_OSHOP_HOME_EROOR, retMsg).sendToTarget();
				}
			}
		}));
	}

	

	/**
	 * Copies the loaded shop info into the views and into mTrans, then rebuilds the preview url
	 * and the store dialog. It expects mOshopHomeInfo to be set, and it is called only from the
	 * MSG_OSHOP_HOME_INFO case.
	 */
	private void updateData() {
		String name = mOshopHomeInfo.getName();
		String notice = mOshopHomeInfo.getNotice();
		String bonus = mOshopHomeInfo.getBonus();
		String client = mOshopHomeInfo.getTotal_partner();
		String pic = mOshopHomeInfo.getPic();
		String visitors = mOshopHomeInfo.getVisitors();
		String monthlyIncome = mOshopHomeInfo.getMonthly_income();
		String monthlySales = mOshopHomeInfo.getMonthly_sales();
		String todayIncome = mOshopHomeInfo.getToday_income();
		String storeId = mOshopHomeInfo.getBind_store_id();
		String recommendId = mOshopHomeInfo.getRecommend_id();
		String oId = mOshopHomeInfo.getOid();
		// The text oshop_id in the template is replaced by the shop id. For example, an id of 37
		// gives a path ending in 37-0-0-1.html.
		oshopUrl = url.replace("oshop_id", oId);
		
		mTvBonus.setText(bonus);
		mTvClient.setText(client);

		mTvVisitors.setText(visitors);
		mTvMonthlyIncome.setText(monthlyIncome);
		mTvMonthlySales.setText(monthlySales);
		mTvTodayIncome.setText(todayIncome);
		// Completeness needs both name and notice to be non-empty. It is decided before the
		// default texts below are put in, so the defaults do not count as filled in.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(notice)) {
			mInfoCompleted = true;
		} else {
			mInfoCompleted = false;
		}
		if (TextUtils.isEmpty(name)) {
			name = getResources().getString(R.string.oshop_home_name_default_tips);
		}
		if (TextUtils.isEmpty(notice)) {
			notice = getResources().getString(R.string.oshop_home_notice_default_tips);
		}
		if (!TextUtils.isEmpty(pic)) {		
			// The portrait loads only when a pic url exists. On success the bitmap is kept for
			// later extras and the url goes into mTrans. On failure the previous image stays.
			ImageManager.getInstance(null).downloadImageAsync(mActivity, pic, mIvProtrait, new ImageManager.ImageLoaderListener() {
				
				@Override
				public void onImageLoadedFail(ImageView imageView, String url) {
				}
				
				@Override
				public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
					headBmp = bm;
					mTrans.setProtrait(url);
					imageView.setImageBitmap(bm);
				}
			});
		}
		// The dialog reports back through mHandler with MSG_SUCCESS, MSG_EROOR or GET_O2O_SUCCESS.
		mStoreDialog = new ChooseShopDialog(mActivity, mHandler, oId);
		mTvName.setText(name);
		mTvNotice.setText(notice);
		
		mTrans.setName(name);
		mTrans.setNotice(notice);
		mTrans.setStoreId(storeId);
		mTrans.setId(oId);
		mTrans.setRecommendId(recommendId);

		// Redraws the grid so the badge on item 0 follows the new mInfoCompleted.
		mGridAdpater.notifyDataSetChanged();
		
		// The ad pager is started only when the list is non-empty.
		if(mOshopAds !=null && mOshopAds.size()>0){
			mViewPager.startDisplay(mOshopAds);
		}

	}

	/**
	 * Receives messages from the home request and from ChooseShopDialog on the main thread.
	 * MSG_SUCCESS opens the web script screen for the store picked in the dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case ChooseShopDialog.MSG_EROOR:
					ToastUtil.showTextLong(mActivity, msg.obj.toString());
					break;
				case ChooseShopDialog.MSG_SUCCESS:
					if (mOshopHomeInfo != null) {
						Intent intent = new Intent();
						intent.setClass(mActivity, WebScriptActivity.class);
						intent.putExtra("best_match", false);
						intent.putExtra("shop_id", mStoreDialog.getStoreId());
						intent.putExtra("oshop", true);
						intent.putExtra("oshop_id", mOshopHomeInfo.getOid());
						startActivity(intent);
					}
					break;
				case ChooseShopDialog.GET_O2O_SUCCESS:
					mStoreDialog.notifyDataSetChanged();
					break;
				case MSG_OSHOP_HOME_INFO:
					// updateData must run before activityTo, because the pending navigation uses
					// oshopUrl, mTrans and mStoreDialog, which it fills.
					updateData();
					activityTo();
					break;
				case MSG_OSHOP_HOME_EROOR:
					ToastUtil.showTextLong(mActivity, msg.obj.toString());
					break;
				default:
					break;
				}
			}

		};
	};

	/**
	 * Login request code waiting to be replayed after the next load, or -1 when none is pending.
	 */
	private int mHandlerTag = -1;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ivOShopProtrait:
			// Each tracked tap follows the same pattern: with a token, open the target now;
			// without one, start login with a request code that activityTo maps back to the same
			// target.
			if (LoginStatus.getToken() != null) {
				activityToOshopManager();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_HEAD);
			}
			break;
		case R.id.ivOShopPreview:
			if (LoginStatus.getToken() != null) {
				ActivityToPreview();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_PREVIEW);
			}
			break;
		case R.id.layout_oshop_bonus:
			if (LoginStatus.getToken() != null) {
				activityToMyWallet();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_BONUS);
			}
			break;
		case R.id.layout_oshop_client:
			if (LoginStatus.getToken() != null) {
				activityToClientManager();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_CLIENT_NUM);
			}
			break;
		case R.id.layoutOShopTodayVisitor:
			if (LoginStatus.getToken() != null) {
				activityToSalesStat(0);
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_TODAY_VISITOR);
			}
			break;
		case R.id.layoutOShopTodayIncome:
			if (LoginStatus.getToken() != null) {
				activityToSalesStat(1);
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_TODAY_INCOME);
			}
			break;
		case R.id.layoutOShopMonthSales:
			if (LoginStatus.getToken() != null) {
				activityToSalesStat(2);
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_MONTH_SALES);
			}
			break;
		case R.id.layoutOShopMonthIncome:
			if (LoginStatus.getToken() != null) {
				activityToSalesStat(3);
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_MONTH_INCOME);
			}
			break;
		// Opens without a login check. IS_ADD_SHOP is added only while the info is incomplete.
		case R.id.btnOShopAddShop:

			if (!mInfoCompleted) {
				intent.putExtra("IS_ADD_SHOP", true);
			}
			mBundle.putParcelable("oshop_INFO", mTrans);
			intent.putExtras(mBundle);
			intent.setClass(mActivity, OshopAddShopActivity.class);
			startActivity(intent);
			break;
		case R.id.tvOShopAddProduct:
			if (LoginStatus.getToken() != null) {
				activityToGoodsWeb();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_ADD_GOODS);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the mGridDrawables and mGridTips order. Position 3 opens the same
		// screen as the bonus tap.
		switch (position) {
		case 0:
			if (LoginStatus.getToken() != null) {
				activityToOshopManager();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_SHOP_MANAGER);
			}
			break;
		case 1:
			if (LoginStatus.getToken() != null) {
				activityToGoodsManager();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_GOODS_MANAGER);
			}
			break;
		case 2:
			if (LoginStatus.getToken() != null) {
				activityToInvitePartners();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_INVITE_PARTNERS);
			}
			break;
		case 3:
			if (LoginStatus.getToken() != null) {
				activityToMyWallet();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity, OSHOP_CLIENT_MANAGER);
			}
			break;
		case 4:
			if (LoginStatus.getToken() != null) {
				activityToSetRecommender();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_SET_RECOMMENDER);
			}
			break;
		case 5:
			if (LoginStatus.getToken() != null) {
				activityToSalesStat();
			} else {
				LoginStartUtils.startLoginActivityForResult(mActivity,OSHOP_SALES_STAT);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Login codes run from 201 to 215. Anything larger, such as OSHOP_HEAD_IMG at 216, is
			// a return from the add-shop screen. For example, 216 takes the optional head_bmp and
			// is_completed extras, and is_completed falls back to the current value. A code of 204
			// is saved as the tag, and after the reload activityTo opens sales stat with 0.
			if(requestCode > OSHOP_SALES_STAT){
				Bitmap bmp = (Bitmap) data.getParcelableExtra("head_bmp");
				if(bmp != null){				
					headBmp = bmp;
					mIvProtrait.setImageBitmap(bmp);
				}
				mInfoCompleted = data.getBooleanExtra("is_completed", mInfoCompleted);
				mGridAdpater.notifyDataSetChanged();
			}else{
				mHandlerTag = requestCode;
				initData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Template for the shop preview page. updateData substitutes the shop id for oshop_id.
	 */
	private String url = "http://m.shop.example/o_shop/home/index/oshop_id-0-0-1.html";
	private void ActivityToPreview() {
		// Preview needs loaded shop info, so a tap before the first load does nothing.
		if (mOshopHomeInfo == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(mActivity, WebActivity.class);
		intent.putExtra("url", oshopUrl);
		intent.putExtra("notice", mOshopHomeInfo.getNotice());
		intent.putExtra(PIC, headBmp);
		intent.putExtra("title", mOshopHomeInfo.getName());
		intent.putExtra("is_oshop_preview", true);
		startActivity(intent);
	}

	private void activityToMyWallet() {
		Intent intent = new Intent();
		intent.setClass(mActivity, ClientManagerActivity.class);
		startActivity(intent);
	}
	private void activityToClientManager() {
		Intent intent = new Intent();
		intent.setClass(mActivity, MyPartnerActivity.class);
		startActivity(intent);
	}
	/**
	 * 
	 * 
	 * @param toSalesStat
	 *            0:访客数 1：营业额 2：月销量 3：月营业额
	 */
	private void activityToSalesStat(int toSalesStat) {
		Intent intent = new Intent();
		intent.putExtra("to_sales_stat", toSalesStat);
		intent.setClass(mActivity, SalesStatActivity.class);
		startActivity(intent);
	}

	private void activityToGoodsWeb() {
		if (mOshopHomeInfo != null) {
			// Goods are added by picking a store. The dialog is loaded with the current location,
			// then shown.
			mStoreDialog.initData(LocationUtil.getCurLocation(mActivity));
			mStoreDialog.show();
		}
	}

	private void activityToOshopManager() {
		Intent intent = new Intent();
		if (!mInfoCompleted) {
			intent.putExtra("IS_ADD_SHOP", true);
		}
		mBundle.putParcelable(PIC, headBmp);
		mBundle.putParcelable("oshop_INFO", mTrans);
		intent.putExtras(mBundle);
		intent.setClass(mActivity, OshopAddShopActivity.class);
		// Started with request code 216, so its result takes the first branch of onActivityResult.
		startActivityForResult(intent, OSHOP_HEAD_IMG);
	}

	private void activityToGoodsManager() {

		if (mOshopHomeInfo != null) {
			Intent intent = new Intent();
			intent.setClass(mActivity, GoodsManagerActivity.class);
			intent.putExtra("oid", mOshopHomeInfo.getOid());
			intent.putExtra("o2o_id", mOshopHomeInfo.getBind_store_id());
			intent.putExtra("title", mOshopHomeInfo.getName());
			intent.putExtra(PIC, headBmp);
			startActivity(intent);
		}
	}
	private void activityToInvitePartners() {
		Intent intent = new Intent();
		mBundle.putParcelable("oshop_INFO", mTrans);
		mBundle.putParcelable(PIC, headBmp);
		intent.putExtras(mBundle);
		intent.setClass(mActivity, InvitePartnersActivity.class);
		startActivity(intent);
	}
	/** 设置推荐人,我的合伙人  */
	private void activityToSetRecommender() {
		Intent intent = new Intent();
		mBundle.putParcelable("oshop_INFO", mTrans);
		intent.putExtras(mBundle);
		intent.setClass(mActivity, MyPartnerActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The grid's sales statistics entry, opened without the to_sales_stat extra.
	 */
	private void activityToSalesStat() {
		Intent intent = new Intent();
		intent.setClass(mActivity, SalesStatActivity.class);
		startActivity(intent);
	}
	/**
	 * Replays the navigation the user asked for before logging in, using the request code saved in
	 * mHandlerTag. Any other value does nothing.
	 */
	private void activityTo() {
		switch (mHandlerTag) {
		case OSHOP_PREVIEW:
			ActivityToPreview();
			break;
		case OSHOP_BONUS:
			activityToMyWallet();
			break;
		case OSHOP_CLIENT_NUM:
			activityToClientManager();
			break;
		case OSHOP_TODAY_VISITOR:
			activityToSalesStat(0);
			break;
		case OSHOP_TODAY_INCOME:
			activityToSalesStat(1);
			break;
		case OSHOP_MONTH_SALES:
			activityToSalesStat(2);
			break;
		case OSHOP_MONTH_INCOME:
			activityToSalesStat(3);
			break;
		case OSHOP_ADD_GOODS:
			activityToGoodsWeb();
			break;
		case OSHOP_HEAD:
			activityToOshopManager();
			break;
		case OSHOP_SHOP_MANAGER:
			activityToOshopManager();
			break;
		case OSHOP_GOODS_MANAGER:
			activityToGoodsManager();
			break;
		case OSHOP_INVITE_PARTNERS:
			activityToInvitePartners();
			break;
		case OSHOP_CLIENT_MANAGER:
			activityToMyWallet();
			break;
		case OSHOP_SET_RECOMMENDER:
			activityToSetRecommender();
			break;
		case OSHOP_SALES_STAT:
			activityToSalesStat();
			break;
		default:
			break;
		}
		// Clearing the tag stops later reloads, including the one on every onResume, from opening
		// the same screen again.
		mHandlerTag = -1;
	}

	/**
	 * Builds the six management cells from the icon and label arrays, reusing recycled views
	 * through ViewHolder.
	 */
	final class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGridDrawables.length;
		}

		@Override
		public Object getItem(int position) {
			return mGridDrawables[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell inflates the item layout and stores its child views in a holder tag. A
			// recycled cell reads them back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.oshop_grid_item, null);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivOShopItem);
				holder.ivTips = (ImageView) convertView.findViewById(R.id.ivOShopItemTips);
				holder.tvTips = (TextView) convertView.findViewById(R.id.tvOShopItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.ivIcon.setBackgroundResource(mGridDrawables[position]);
			holder.tvTips.setText(mGridTips[position]);
			// The badge shows only on item 0 while the info is incomplete. Setting GONE otherwise
			// clears a badge left on a recycled view.
			if (position == 0 && !mInfoCompleted) {
				holder.ivTips.setVisibility(View.VISIBLE);
			} else {
				holder.ivTips.setVisibility(View.GONE);
			}

			return convertView;
		}

		final class ViewHolder {
			ImageView ivIcon;
			ImageView ivTips;
			TextView tvTips;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the ad pager's automatic paging while the screen is not visible.
		if(mViewPager != null && mViewPager.isStarted()){
			mViewPager.stopDisplay();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Data is reloaded on every resume, so returning from any screen refreshes the figures.
		initData();
		if(mViewPager != null && mViewPager.isStarted()){
			mViewPager.resetTimer();
		}
	}

}
