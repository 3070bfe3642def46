package com.galmerex.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.activity.oshop.OshopFirstDialogActivity;
import com.galmerex.common.JSONData;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.OrderString;
import com.galmerex.common.WorkContext;
import com.galmerex.database.manager.HomeDataManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.NetworkManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.DiscTodayResponse;
import com.galmerex.network.model.home.GuessLikeReq;
import com.galmerex.network.model.home.GuessLikeResp;
import com.galmerex.network.model.home.HeadAdsResponse;
import com.galmerex.network.model.home.MessageRequest;
import com.galmerex.network.model.home.MessageResponse;
import com.galmerex.network.model.home.NewRecomResponse;
import com.galmerex.network.model.home.SeeAroundResponse;
import com.galmerex.network.model.oshop.OshopIsOpenRequest;
import com.galmerex.network.model.oshop.OshopIsOpenResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.activity.MyMessageActivity;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.home.GuessYouLikeView;
import com.galmerex.view.home.HomeAdvertViewPager;
import com.galmerex.view.home.NewRecomView;
import com.galmerex.view.home.ScrollBottomScrollView;
import com.galmerex.view.home.SeeAroundView;
import com.galmerex.view.home.TodayDisView;
import com.google.gson.Gson;
import com.zbar.lib.CaptureActivity;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "HomeFragment";

    private static final int LOGIN_STATUS_REQUES_CODE = 101;

    private static final int HOME_REQUEST_SCAN = 102;

    private HomeAdvertViewPager mHomeAdvertViewPager;

    private NewRecomView mNewRecomView;

    private SeeAroundView mSeeAroundView;

    private TodayDisView mTodayDisView;

    private Activity mActivity;

    private WorkContext mWorkContext;

    private HomeDataManager mHomeDataManager;

    private LoadingDialog mPds;

    private SwipeRefreshLayout mSwipeLayout;

    private OrderString.OrderType mOt = OrderString.OrderType.HOT_SELL;
    private int mCurPage = 1;

	private long mTimestamp;

    private int mTotalPage = 1;

    private ScrollBottomScrollView mScrollBottomScrollView;
    
    private GuessYouLikeView mGuessYouLikeView;

    protected List<GuessLikeResp.Msg.ProductItem> mProItemList;

    private boolean mHasInited = false;

    private NetworkManager mNetworkManager;

    private boolean mLoginStatus;

	private SharedPreferences mLoginPreference;

	private int mMsgCount = 0;

	private SharedPreferences.Editor mStampEditor;

    private NetworkManager.NetworkChange mNetworkChange = new NetworkManager.NetworkChange() {

        @Override
        public void onNetworkChange(boolean isConnected, NetworkManager.NetworkType nType) {
            if (isConnected) {
                if (!mHasInited) {
                    mHasInited = true;
                    initData();
                }
            } else {
                // network lost
                Message.obtain(mHandler, 213033).sendToTarget();
            }
        }

    };

	private TextView mTvMsgCount;

	private ImageView mIvMsg;

    private RequestEE.RequestCallback mMessageCallback = new RequestEE.RequestCallback() {

        @Override
        public void onRequestSuccess(String retMsg) {
            DebugLog.e("DebugLog", "onRequestSuccess  retMsg ===> " + retMsg);
            Gson gson = new Gson();
            MessageResponse response = gson.fromJson(retMsg, MessageResponse.class);

            if (response != null) {
                mMsgCount = Integer.parseInt(response.getMsg());
                if (mMsgCount > 0) {
                    Message.obtain(mHandler, 213512).sendToTarget();
                } else {
                    Message.obtain(mHandler, 213511).sendToTarget();
                }
            }

        }

        @Override
        public void onRequestFail(String retMsg) {
            DebugLog.e("DebugLog", "onRequestFail retMsg ===> " + retMsg);
        }
    };

    private RequestEE.RequestCallback mGuestLikeCallback = new RequestEE.RequestCallback() {

        @Override
        public void onRequestSuccess(String retMsg) {
            DebugLog.d("DebugLog", "HomeFragment:onRequestSuccess GuestLike");
            Gson gson = new Gson();
            GuessLikeResp glResp = gson.fromJson(retMsg, GuessLikeResp.class);

            mTotalPage = glResp.getMsg().getTotalPage();
            mProItemList = glResp.getMsg().getProduct_list();
            Message.obtain(mHandler, 213029).sendToTarget();
            mIsRequesting = false;
        }

        @Override
        public void onRequestFail(String retMsg) {
            mCurPage--;
            mIsRequesting = false;
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mPds != null) {
                if (mPds.isShowing()) {
                    mPds.dismiss();
                }
            }
            if (mHomeAdvertViewPager == null) {
                return;
            }
            DebugLog.d("DebugLog", "HomeFragment:handleMessage mHomeDataManager = "
                    + mHomeDataManager);
            switch (msg.what) {
                // guess-you-like page loaded
                case 213029:
                    mGuessYouLikeView.startDisplay(mProItemList);
                    break;
                // all home sections loaded
                case 213504:
                    DebugLog.d("DebugLog", "HomeFragment:handleMessage ************** Home ALL *************");
                    SeeAroundResponse.SeeAroundInfo saInfo = mHomeDataManager.getSeeAroundInfo();
                    mSeeAroundView.startDisplay(saInfo);

                    NewRecomResponse.NewRecomInfo nrInfo = mHomeDataManager.getNewRecomInfo();
                    mNewRecomView.startDisplay(nrInfo);

                    DiscTodayResponse.DiscTodayInfo dtInfo = mHomeDataManager.getDiscTodayInfo();
                    mTodayDisView
                            .startDisplay(dtInfo, mTodayDisOnClickListener);

                    HeadAdsResponse.HeadAdsInfo haInfo = mHomeDataManager.getHeadAdsInfo();
                    mHomeAdvertViewPager.startDisplay(haInfo);
                    break;
                // head adverts loaded
                case 213505:
                    HeadAdsResponse.HeadAdsInfo haInfo1 = mHomeDataManager.getHeadAdsInfo();
                    if (haInfo1 != null) {
                        DebugLog.d("DebugLog", "HomeFragment:handleMessage mHomeAdvertViewPager = "
                                + mHomeAdvertViewPager);
                        mHomeAdvertViewPager.startDisplay(haInfo1);
                    }
                    break;
                // today's discounts loaded
                case 213506:
                    DiscTodayResponse.DiscTodayInfo dtInfo1 = mHomeDataManager.getDiscTodayInfo();
                    if (dtInfo1 != null) {
                        DebugLog.d("DebugLog", "HomeFragment:handleMessage mTodayDisView = "
                                + mTodayDisView);
                        mTodayDisView
                                .startDisplay(dtInfo1, mTodayDisOnClickListener);
                    }
                    break;
                // new recommendations loaded
                case 213507:
                    NewRecomResponse.NewRecomInfo nrInfo1 = mHomeDataManager.getNewRecomInfo();
                    if (nrInfo1 != null) {
                        DebugLog.d("DebugLog", "HomeFragment:handleMessage mNewRecomView = "
                                + mNewRecomView);
                        mNewRecomView.startDisplay(nrInfo1);
                    }
                    break;
                // see-around section loaded
                case 213508:
                    mSwipeLayout.setRefreshing(false);
                    SeeAroundResponse.SeeAroundInfo saInfo1 = mHomeDataManager.getSeeAroundInfo();
                    if (saInfo1 != null) {
                        DebugLog.d("DebugLog", "HomeFragment:handleMessage mSeeAroundView = "
                                + mSeeAroundView);
                        mSeeAroundView.startDisplay(saInfo1);
                    }
                    break;
                // network unavailable
                case 213033:
                    ToastUtil.showTextLong(mActivity, "当前网络不可用");
                    break;
                // no unread messages
                case 213511:
		            mIvMsg.setBackgroundResource(R.mipmap.ic_msg_empty);
		            mTvMsgCount.setVisibility(View.INVISIBLE);
                    break;
                // unread messages present
                case 213512:
		            mIvMsg.setBackgroundResource(R.mipmap.ic_msg_new);
		            mTvMsgCount.setVisibility(View.VISIBLE);
                    mTvMsgCount.setText(mMsgCount + "");
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.d("DebugLog", "HomeFragment:onAttach ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.d("DebugLog", "HomeFragment:onCreate ");
        mActivity = getActivity();
        mPds = new LoadingDialog(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        DebugLog.d("DebugLog", "HomeFragment:onCreateView ");
        return inflater.inflate(R.layout.home_fragment_layout,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.d("DebugLog", "HomeFragment:onActivityCreated ");
        mSwipeLayout = (SwipeRefreshLayout) mActivity
                .findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mActivity.findViewById(R.id.search_title).setOnClickListener(this);
        mActivity.findViewById(R.id.quar_bar).setOnClickListener(this);

        mHomeAdvertViewPager = (HomeAdvertViewPager) mActivity
                .findViewById(R.id.advert_viewPager);
        mTodayDisView = (TodayDisView) mActivity
                .findViewById(R.id.today_discount_view);
        DebugLog.d("DebugLog", "HomeFragment:onActivityCreated mTodayDisView = " + mTodayDisView);
        mNewRecomView = (NewRecomView) mActivity
                .findViewById(R.id.new_recom_view);
        DebugLog.d("DebugLog", "HomeFragment:onActivityCreated mNewRecomView = " + mNewRecomView);

        mSeeAroundView = (SeeAroundView) mActivity
                .findViewById(R.id.see_around_view);
        DebugLog.d("DebugLog", "HomeFragment:onActivityCreated mSeeAroundView = "
                + mSeeAroundView);
        
        mGuessYouLikeView = (GuessYouLikeView) mActivity.findViewById(R.id.guest_you_like_view);
        DebugLog.d("DebugLog", "HomeFragment:onActivityCreated mGuessYouLikeView = "
                + mGuessYouLikeView);
        
        mScrollBottomScrollView = (ScrollBottomScrollView) mActivity.findViewById(R.id.scrollview);
        mScrollBottomScrollView.setOnScrollBottomListener(mOnScrollBottomListener);

        mMyAttention = (LinearLayout) mActivity.findViewById(R.id.linear_my_attention);
        mMyAttention.setOnClickListener(this);
        mDoubleCredit = (LinearLayout) mActivity.findViewById(R.id.linear_double_credit);
        mDoubleCredit.setOnClickListener(this);
        mSelection = (LinearLayout) mActivity.findViewById(R.id.linear_selectioin);
        mSelection.setOnClickListener(this);
        mGroupPurchase = (LinearLayout) mActivity.findViewById(R.id.linear_group_purchase);
        mGroupPurchase.setOnClickListener(this);
        mOshop = (LinearLayout) mActivity.findViewById(R.id.linear_oshop);
        mOshop.setOnClickListener(this);

        initConfig();

		mIvMsg = (ImageView) mActivity.findViewById(R.id.iv_msg);
        mIvMsg.setOnClickListener(this);
        mTvMsgCount = (TextView)mActivity.findViewById(R.id.tv_msg_count);

		mLoginPreference = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
		mLoginStatus = mLoginPreference.getBoolean("login_status", false);

		SharedPreferences stampPreference = mActivity.getSharedPreferences("message", Context.MODE_PRIVATE);
		mTimestamp = stampPreference.getLong("msg_time_stamp", System.currentTimeMillis() / 1000);
		mStampEditor = stampPreference.edit();

		if (mLoginStatus) {
            loadMsgCount(mTimestamp);
        }

        mHomeDataManager = HomeDataManager.getInstance(mWorkContext);

    }

    private void initData() {
        mPds.show();
        mHomeDataManager.initData();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mPds.isShowing()) {
                    mPds.dismiss();
                }
            }
        }, 4000);
    }

    private void loadMsgCount(long timestamp) {
        JSONData object = new JSONData(timestamp);
        RequestManager.execute(new RequestEE(new MessageRequest(object.toString()), mMessageCallback));
    }


    @Override
    public void onStart() {
        super.onStart();
        DebugLog.d("DebugLog", "HomeFragment:onStart ");
        mNetworkManager = new NetworkManager(mActivity);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mPds.isShowing() && !NetworkManager.isConnected()) {
                    ToastUtil.showTextShort(mActivity, "当前网络未连接");
                    if (mPds != null) {
                        if (mPds.isShowing()) {
                            mPds.dismiss();
                        }
                    }
                }
            }
        }, 4000);
        mNetworkManager.setCallbackMethod(mNetworkChange);
        if (mHomeAdvertViewPager != null) {
            if (mHomeAdvertViewPager.isStarted()) {
                mHomeAdvertViewPager.resetTimer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d("DebugLog", "HomeFragment:onResume ");
    	mLoginStatus = mLoginPreference.getBoolean("login_status", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.d("DebugLog", "HomeFragment:onPause ");
    }

    @Override
    public void onStop() {
        DebugLog.d("DebugLog", "HomeFragment:onStop ");
        super.onStop();
        mNetworkManager.UnRegNetRece(mActivity);
        mHomeAdvertViewPager.stopDisplay();
    }

    private boolean mIsRequesting = false;
    private ScrollBottomScrollView.OnScrollBottomListener mOnScrollBottomListener =
            new ScrollBottomScrollView.OnScrollBottomListener() {

        @Override
        public void onScrollBottom() {
            DebugLog.d("DebugLog", "HomeFragment:onScrollBottom onScrollBottom");
            if (mIsRequesting || mCurPage > mTotalPage) {
                return;
            }
            // load the next page of 8 items
            RequestManager.execute(new RequestEE(new GuessLikeReq(LoginStatus.getToken(),
                    mCurPage, 8), mGuestLikeCallback));
            mCurPage++;
            mIsRequesting = true;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.d("DebugLog", "HomeFragment:onDestroyView ");
    }

    @Override
    public void onDestroy() {
        DebugLog.d("DebugLog", "HomeFragment:onDestroy ");
        super.onDestroy();
        if (mPds.isShowing()) {
            mPds.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHomeDataManager.clear();
        mHomeAdvertViewPager = null;
        mNewRecomView = null;
        mSeeAroundView = null;
        mTodayDisView = null;
        mGuessYouLikeView = null;
        System.gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DebugLog.d("DebugLog", "HomeFragment:onDetach ");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_msg:
				DebugLog.e("DebugLog", "登录状态 ======> " + mLoginStatus);
				if (mLoginStatus) {
                    mTimestamp = System.currentTimeMillis() / 1000;
                    mStampEditor.putLong("msg_time_stamp", mTimestamp);
                    mStampEditor.commit();
					intent.setClass(mActivity, MyMessageActivity.class);
					mActivity.startActivity(intent);
				} else {
					intent.setClass(mActivity, LoginActivity.class);
					mActivity.startActivityForResult(intent, LOGIN_STATUS_REQUES_CODE);
				}
                break;
            case R.id.quar_bar:
                intent.setClass(mActivity, CaptureActivity.class);
                startActivityForResult(intent, HOME_REQUEST_SCAN);
                break;
            case R.id.linear_my_attention:
                if (mLoginStatus) {
                    intent.setClass(mActivity, AttentionFragmentActivity.class);
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.linear_double_credit:
                intent.setClass(mActivity, DoubleCreditBrands.class);
                startActivity(intent);
                break;
            case R.id.linear_selectioin:
                intent.setClass(mActivity, FeaturedActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_group_purchase:                
            	intent.setClass(mActivity, GroupPurchaseActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_oshop:
                if (mLoginStatus) {
                    checkOshopStatus();
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.search_title:
                intent.setClass(mActivity, SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void checkOshopStatus() {
        RequestManager.execute(new RequestEE(new OshopIsOpenRequest(LoginStatus
                .getToken()), new RequestEE.RequestCallback() {

            @Override
            public void onRequestSuccess(String retMsg) {
                Gson gson = new Gson();
                OshopIsOpenResponse response = gson.fromJson(retMsg,
                        OshopIsOpenResponse.class);
                boolean isOpen = response.getMsg().isOpen();

                Intent intent = new Intent();

                if (!isOpen) {
                    // 未开店啊
                    intent.setClass(mActivity, OshopFirstDialogActivity.class);
                    startActivity(intent);
                } else if (mActivity instanceof MainFragmentActivity) {
                    // 已开店：切到微店页
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MainFragmentActivity) mActivity).setCurTab(1);
                        }
                    });
                }
            }

            @Override
            public void onRequestFail(String retMsg) {
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the scanner returns an intent to launch with result code 80
        if (resultCode == 80 && requestCode == HOME_REQUEST_SCAN) {
            if (data == null) {
                return;
            }
            startActivity(data);
        }
	    if (requestCode == LOGIN_STATUS_REQUES_CODE) {
	        mLoginStatus = true;
	    }
    }

    private void initConfig() {
        mWorkContext = new WorkContext();
        mWorkContext.mContext = mActivity;
        mWorkContext.mHandler = mHandler;
    }

    private View.OnClickListener mTodayDisOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DiscTodayResponse.DiscTodayInfo.DiscToday discToday = (DiscTodayResponse.DiscTodayInfo.DiscToday) v.getTag();
            String pid = discToday.getProduct_id();
            Intent intent = new Intent(mActivity, GoodDetailActivity.class);
            intent.putExtra("good_detail_pid", pid);
            mActivity.startActivity(intent);
        }
    };

    private LinearLayout mMyAttention;

    private LinearLayout mDoubleCredit;


    private LinearLayout mSelection;


    private LinearLayout mGroupPurchase;


    private LinearLayout mOshop;

    @Override
    public void onRefresh() {
        if (mHomeDataManager != null) {
            mHomeDataManager.initData();
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }, 4000);
    }

}
