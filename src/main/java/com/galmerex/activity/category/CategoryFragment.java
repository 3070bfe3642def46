/*
 * Gives the same category browser as an embedded screen: a menu column filled from
 * CategoryDataManager and a container showing the sub-level view of the focused item, with header
 * buttons for search, QR scan and messages. Views are looked up through the host activity in
 * onActivityCreated, once the fragment's layout is in place. The first load starts when
 * NetworkManager, registered in onStart and unregistered in onStop, reports the network available.
 * initData shows a loading dialog, and a four-second check shows a retry hint if no menus were
 * built. Message 213510 on mHandler builds the menus and focuses the first item, and page views
 * are reported to MobclickAgent between onResume and onPause.
 */
package com.galmerex.activity.category;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.activity.home.SearchActivity;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.common.IMenu;
import com.galmerex.common.JSONData;
import com.galmerex.common.MenuUtils;
import com.galmerex.common.WorkContext;
import com.galmerex.database.manager.CategoryDataManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.NetworkManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.category.CategoryResponse;
import com.galmerex.network.model.home.MessageRequest;
import com.galmerex.network.model.home.MessageResponse;
import com.galmerex.v1.activity.MyMessageActivity;
import com.galmerex.view.category.CateMenuItem;
import com.galmerex.view.category.CateSelectView;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

import java.util.List;

/**
 * Function：分类Fragment类
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = "CategoryFragment";
    /**
     * Host activity captured in onCreate. It serves as the context for the dialog, preferences,
     * view lookups and intents, and as the target of the login and message screen starts.
     */
    private Activity mActivity;
    private WorkContext mWorkContext;
    /**
     * Recreated in each onStart and unregistered in onStop, so it is null before the first start.
     */
    private NetworkManager mNetworkManager;
    private CateSelectView mCateSelectView;
    //内容显示
    private FrameLayout mContainer;
    //失败提示
    private View mHintView;

    private SharedPreferences mLoginPreference;
    private boolean mLoginStatus;


    /**
     * Stays null until message 213510 builds the menus; the timeout in initData treats null as a
     * failed load.
     */
    private List<IMenu> mMenuList;

    /**
     * Milliseconds before the load check in initData runs: 4 * 1000 = 4000.
     */
    private static final int CANCEL_DELAY = 4 * 1000;

    // 二维码
    private static final int CATEGORY_REQUEST_SCAN = 201;
    //登录
    private static final int LOGIN_STATUS_REQUES_CODE = 202;

    // 消息
    private ImageView mIvMsg;
    private TextView mTvMsgCount;
    // 上次查看时间戳
    private long mTimestamp;
    private SharedPreferences.Editor mStampEditor;

    // 加载对话框
    private LoadingDialog mPdialog;
    private int mMsgCount = 0;
    private CategoryDataManager mCategoryDataManager;

    /**
     * Guards against starting initData from every network-available callback. The timeout resets
     * it when no menu was built, so the next callback tries again.
     */
    private boolean mHasInited = false;

    /**
     * On an available network this starts the first load only once per successful init; on loss it
     * posts 213033 so the retry hint appears.
     */
    private NetworkManager.NetworkChange mNetworkChange = new NetworkManager.NetworkChange()
    {
        @Override
        public void onNetworkChange(boolean isAvailable, NetworkManager.NetworkType nType)
        {
            if (isAvailable)
            {
                if (!mHasInited)
                {
                    mHasInited = true;
                    initData();
                }
            } else
            {
                // 网络不可用
                Message.obtain(mHandler, 213033).sendToTarget();
            }
        }
    };

    /**
     * Created with the fragment on the main thread, so it runs on the main looper; the manager and
     * network callbacks post codes here, and view changes happen on the UI thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 213033: // 网络不可用
                    mHintView.setVisibility(View.VISIBLE);
                    // A tap on the hint hides it and reloads; every 213033 message sets a new
                    // listener in place of the old one.
                    mHintView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            v.setVisibility(View.INVISIBLE);
                            initData();
                        }
                    });
                    break;
                case 213512: // 有新消息
                    mIvMsg.setBackgroundResource(R.mipmap.ic_msg_new);
                    mTvMsgCount.setVisibility(View.VISIBLE);
                    // The count is shown as text, e.g. 5 becomes "5".
                    mTvMsgCount.setText(mMsgCount + "");
                    break;
                case 213511: // 无新消息
                    mIvMsg.setBackgroundResource(R.mipmap.ic_msg_empty);
                    mTvMsgCount.setVisibility(View.INVISIBLE);
                    break;
                case 213510: // 分类数据加载成功
                    if (mPdialog.isShowing())
                    {
                        mPdialog.dismiss();
                    }
                    if (mHintView.getVisibility() == View.VISIBLE)
                    {
                        mHintView.setVisibility(View.GONE);
                    }
                    // Set here too because a reload from the hint tap calls initData directly
                    // without setting the flag.
                    mHasInited = true;
                    CategoryResponse.CateItemList cateItems = mCategoryDataManager.getCateItems();
                    // After this the pending timeout sees a non-null list and leaves the hint
                    // hidden.
                    mMenuList = MenuUtils.initMenus(cateItems, mWorkContext);
                    mCateSelectView.initMenuItems(mMenuList, mOnFocusChangeListener);
                    // Focusing item 0 triggers mOnFocusChangeListener, which loads that item's
                    // sub-level view into the container.
                    mCateSelectView.focusChildView(0);
                    break;
            }
        }
    };
    /**
     * Highlights the focused menu item and places its sub-level view in the container; the tag of
     * each item view has to be a CateMenuItem for both casts to hold.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
            final View indicator = view.findViewById(R.id.cate_menu_indicator);
            TextView tv = (TextView) view.findViewById(R.id.cate_menu_title);
            if (hasFocus)
            {
                indicator.setVisibility(View.VISIBLE);
                tv.setTextColor(getResources().getColor(R.color.cate_menu_focus_text_color));
                view.setBackgroundColor(getResources().getColor(R.color.cate_menu_focused_background));
                //初始化二级栏目
                IMenu cateMenu = (IMenu) view.getTag();
                View childView = cateMenu.getNextCateView();

                if (mContainer.getChildCount() > 0)
                {
                    // Removing index 0 before each add keeps one sub-level view in the container
                    // at a time.
                    mContainer.removeViewAt(0);
                }
                mContainer.addView(childView);
                // addView leaves the child with FrameLayout params, so the cast holds; the left
                // margin from the menu item is set on that params object.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
                int marginLeft = ((CateMenuItem) cateMenu).getmMarginLeft();
                params.setMargins(marginLeft, 0, 0, 0);
            } else
            {
                indicator.setVisibility(View.GONE);
                tv.setTextColor(getResources().getColor(R.color.cate_menu_unfocus_text_color));
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    };

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getActivity is already non-null here because onAttach runs before onCreate.
        mActivity = getActivity();
        mPdialog = new LoadingDialog(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.category_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        DebugLog.d("DebugLog", "CategoryFragment: onActivityCreated");

        // Looked up through the host activity, which finds these views only once the fragment's
        // layout is attached to the activity's hierarchy; that is why this runs in
        // onActivityCreated and not onCreate.
        mCateSelectView = (CateSelectView) mActivity.findViewById(R.id.cate_select_menu);
        mContainer = (FrameLayout) mActivity.findViewById(R.id.cate_content_display);
        mHintView = mActivity.findViewById(R.id.load_fail_hint);

        mActivity.findViewById(R.id.search_title1).setOnClickListener(this);
        mActivity.findViewById(R.id.quar_bar).setOnClickListener(this);

        mIvMsg = (ImageView) mActivity.findViewById(R.id.iv_msg);
        mIvMsg.setOnClickListener(this);
        mTvMsgCount = (TextView) mActivity.findViewById(R.id.tv_msg_count);

        mLoginPreference = mActivity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        mLoginStatus = mLoginPreference.getBoolean("login_status", false);

        SharedPreferences preferences = mActivity.getSharedPreferences("message", Activity.MODE_PRIVATE);
        // Seconds since the epoch; with no stored value it defaults to the current second, so a
        // first run counts only later messages.
        mTimestamp = preferences.getLong("msg_time_stamp", System.currentTimeMillis() / 1000);
        mStampEditor = preferences.edit();

        if (mLoginStatus)
        {
            loadMsgCount(mTimestamp);
        }

        // Must precede getInstance below, which would otherwise be handed a null mWorkContext.
        initConfig();

        mCategoryDataManager = CategoryDataManager.getInstance(mWorkContext);
    }


    /**
     * Every call schedules a separate four-second check without cancelling earlier ones. The check
     * always dismisses the dialog if it is still showing, and shows the hint only when no menu
     * list was built.
     */
    public void initData()
    {
        mPdialog.show();
        mCategoryDataManager.initData();
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mPdialog.isShowing())
                {
                    mPdialog.dismiss();
                }

                if (mMenuList == null)
                {
                    // Clearing the flag lets a later network-available callback retry the load.
                    mHasInited = false;
                    mHintView.setVisibility(View.VISIBLE);
                }
            }
        }, CANCEL_DELAY);
    }

    /**
     * Posts the timestamp as JSON in a MessageRequest. A successful response's msg is parsed as
     * the count: "2" shows 2 on the badge, "0" hides it. A null response or a failed request
     * leaves the icon as it is.
     */
    private void loadMsgCount(long mTimestamp)
    {
        JSONData data = new JSONData(mTimestamp);
        RequestManager.execute(new RequestEE(new MessageRequest(data.toString()), new RequestEE.RequestCallback()
        {
            @Override
            public void onRequestSuccess(String returnMsg)
            {
                Gson gson = new Gson();
                MessageResponse reponse = gson.fromJson(returnMsg, MessageResponse.class);

                if (reponse != null)
                {
                    // Throws NumberFormatException when msg is not a decimal integer, e.g. "2x".
                    mMsgCount = Integer.parseInt(reponse.getMsg());
                    if (mMsgCount > 0)
                    {
                        Message.obtain(mHandler, 213512).sendToTarget();
                    } else
                    {
                        Message.obtain(mHandler, 213511).sendToTarget();
                    }
                }
            }

            @Override
            public void onRequestFail(String returnMsg)
            {

            }
        }));
    }


    @Override
    public void onStart()
    {
        super.onStart();
        // A fresh NetworkManager is created on every start; onStop calls UnRegNetRece on this
        // instance, so the two stay paired.
        mNetworkManager = new NetworkManager(mActivity);
        mNetworkManager.setCallbackMethod(mNetworkChange);

        DebugLog.d("DebugLog", "CategoryFragment: onStart");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        DebugLog.d("DebugLog", "CategoryFragment: onResume");
        // Rereading on every resume picks up a login finished on another screen before the message
        // icon is tapped.
        mLoginStatus = mLoginPreference.getBoolean("login_status", false);
        // Page tracking uses the class name as the page name; it opens here and closes in onPause,
        // so the two calls must stay paired.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        DebugLog.d("DebugLog", "CategoryFragment: onPause");
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        DebugLog.d("DebugLog", "CategoryFragment: onStop");
        mNetworkManager.UnRegNetRece(mActivity);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        DebugLog.d("DebugLog", "CategoryFragment: onDestroyView");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DebugLog.d("DebugLog", "CategoryFragment: onDestroy");
        // Called on the shared manager obtained in onActivityCreated, so that method must have run
        // first.
        mCategoryDataManager.clear();

    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        DebugLog.d("DebugLog", "CategoryFragment: onDetach");
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        DebugLog.d("DebugLog", "CategoryFragment:onClick v.getId() = " + v.getId());
        switch (v.getId())
        {
            case R.id.search_title1:
                intent.setClass(mActivity, SearchActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_msg:
                if (mLoginStatus)
                {
                    // The current second is saved as the last-viewed time, so the next count
                    // starts here; commit writes it synchronously before the message screen opens.
                    mTimestamp = System.currentTimeMillis() / 1000;
                    mStampEditor.putLong("msg_time_stamp", mTimestamp);
                    mStampEditor.commit();

                    intent.setClass(mActivity, MyMessageActivity.class);
                    mActivity.startActivity(intent);
                } else
                {
                    intent.setClass(mActivity, LoginActivity.class);
                    // The login screen is started through the host activity, unlike the scan
                    // below, which goes through the fragment and so returns to this fragment's
                    // onActivityResult.
                    mActivity.startActivityForResult(intent, LOGIN_STATUS_REQUES_CODE);
                }
                break;

            case R.id.quar_bar:
                intent.setClass(mActivity, CaptureActivity.class);
                startActivityForResult(intent, CATEGORY_REQUEST_SCAN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a result code of 80 makes a scan result act; the returned intent is then started
        // unchanged.
        if (resultCode == 80)
        {
            switch (requestCode)
            {
                case CATEGORY_REQUEST_SCAN:
                    if (data != null)
                    {
                        startActivity(data);
                    }
                    break;
            }
        }

        switch (requestCode)
        {
            case LOGIN_STATUS_REQUES_CODE:
                // Any result under this code sets logged-in, whatever the result code; onResume
                // rereads the stored status anyway.
                mLoginStatus = true;
                break;
            default:
                break;
        }
    }

    private void initConfig()
    {
        mWorkContext = new WorkContext();
        mWorkContext.mContext = mActivity;
        // mHandler already exists here because field initializers run before any lifecycle method.
        mWorkContext.mHandler = mHandler;
    }
}
