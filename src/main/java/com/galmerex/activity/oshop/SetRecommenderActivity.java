/*
 * Lets a shop owner see the shop's current recommender, or browse and search a paged list of shops
 * and pick one as recommender. Network callbacks never touch views; they post flag messages to
 * mHandler, which shows or hides the header, sets mFlag and refreshes the adapter. The adapter
 * reads mFlag to choose between the single recommended entry and the recommender list. Tapping a
 * list row stores its id in mRecommendId and opens a confirm dialog. Confirming sends the choice,
 * and success reloads the recommended info, which switches the screen back to single-entry mode.
 */
package com.galmerex.activity.oshop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.model.oshop.OshopInfoTrans;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.oshop.OshopRecommendedInfoRequest;
import com.galmerex.network.model.oshop.OshopRecommendedInfoResponse;
import com.galmerex.network.model.oshop.OshopSetRecommenderRequest;
import com.galmerex.network.model.oshop.OshopSetRecommenderResponse;
import com.galmerex.network.model.oshop.SettingsRecommenderRequest;
import com.galmerex.network.model.oshop.SettingsRecommenderResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SetRecommenderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler; FLAG_RECOMMENDED_INFO and FLAG_RECOMMENDER_LIST double as values
     * of mFlag, the adapter's display mode.
     */
    private static final int FLAG_RECOMMENDED_INFO = 5101;
    private static final int FLAG_RECOMMENDER_LIST = 5102;
    private static final int FLAG_ERROR = 5103;
    private static final int FLAG_SET_RECOMMENDER_ERROR = 5104;
    private static final int FLAG_SET_RECOMMENDER_SUCCESS = 5105;
    private static final int FLAG_SHOW_TIPS_DIALOG = 5106;
    private static final int FLAG_SEARCH_ERROR = 5107;

    /**
     * Items per page; also the divisor that turns mTotal into a page count in the scroll listener.
     */
    private static final int PAGE_SIZE = 10;

    private LoadingDialog mLoading;
    private Button bt_back;
    private EditText et_search;
    private ListView lv_result;
    private ImageView mIvSearch;
    private View mLayoutHeader;


    private Context mContext;
    private Dialog mDialog;

    /**
     * mOid identifies this shop in every request; mRecommendId starts as the shop's current
     * recommender and is overwritten by the row the user taps.
     */
    private String mRecommendId, mOid;

    private List<OshopRecommendedInfoResponse.OshopRecommendedInfo> mRecommendeds = new ArrayList<OshopRecommendedInfoResponse.OshopRecommendedInfo>();
    private List<OshopSetRecommenderResponse.OshopRecommenderInfo.OshopRecommender> mRecommenders = new ArrayList<OshopSetRecommenderResponse.OshopRecommenderInfo.OshopRecommender>();
    /**
     * 0 until the first response arrives, so the adapter reports no rows before then.
     */
    private int mFlag = 0;
    private int mCurPage = 1;
    /**
     * Total number of matching shops from the last list response; the scroll listener uses it to
     * decide whether another page exists.
     */
    private int mTotal ;
    private boolean mIsRefresh = false;

    private String mShopName = "" ;


    private RecommenderAdapter recommenderAdapter;
    /**
     * Created as a field with no Looper argument, so it runs on the thread that built the
     * activity, where views and the adapter's lists may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // Single-entry mode hides the list header.
                    case FLAG_RECOMMENDED_INFO:
                        mLayoutHeader.setVisibility(View.GONE);
                        mFlag = FLAG_RECOMMENDED_INFO;
                        break;
                    case FLAG_RECOMMENDER_LIST:
                        mLayoutHeader.setVisibility(View.VISIBLE);
                        mFlag = FLAG_RECOMMENDER_LIST;
                        break;
                    case FLAG_SET_RECOMMENDER_SUCCESS:
                        // mDialog is the confirm dialog opened by showTipsDialog, which the
                        // confirm button's click relies on having already run.
                        mDialog.dismiss();
                        //提示设置推荐人成功
                        mLayoutHeader.setVisibility(View.GONE);
                        ToastUtil.showTextLong(mContext, getResources().getString(R.string.oShopRecommenderSetSuccess));
                        // Reloading the current recommender switches the screen to single-entry
                        // mode once its reply arrives.
                        getRecommendedInfo();
                        break;
                    case FLAG_SET_RECOMMENDER_ERROR:
                        mDialog.dismiss();
                        mLayoutHeader.setVisibility(View.VISIBLE);
                        ToastUtil.showTextLong(mContext, getResources().getString(R.string.oShopRecommenderSetError));
                        //提示保存失败
                        break;
                    case FLAG_ERROR:
                        // obj carries the error text passed by the request callback.
                        ToastUtil.showTextLong(mContext, msg.obj.toString());
                        break;
                    case FLAG_SHOW_TIPS_DIALOG:
                        showTipsDialog();
                        break;
                    case FLAG_SEARCH_ERROR:
                        //搜索的 填写的 查无此商铺名
                        ToastUtil.showTextLong(mContext,getResources().getString(R.string.oShopRecommendEmptyTips));
                        break;
                    default:
                        break;
                }
                // Runs after every message so a change of mFlag or of the backing lists reaches
                // the ListView.
                recommenderAdapter.notifyDataSetChanged();
                if (mIsRefresh) {
                    lv_result.setSelection(0);
                }
            }
        }
    } ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_recommender);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The shop passed in under "oshop_INFO" supplies both the current recommender id and
            // this shop's id.
            OshopInfoTrans shop = bundle.getParcelable("oshop_INFO");
            mRecommendId = shop.getRecommendId();
            mOid = shop.getId();
        }

        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        // The loading dialog is shown here and dismissed at the end of initData, right after the
        // first request has been issued.
        mLoading = new LoadingDialog(this);
        mLoading.show();
        bt_back = (Button) findViewById(R.id.bt_set_recommender_back);
        et_search = (EditText) findViewById(R.id.et_set_recommender_search);
        lv_result = (ListView) findViewById(R.id.lvOshopRecommender);
        mIvSearch = (ImageView) findViewById(R.id.ivOshopRecommenderSearch) ;
        mIvSearch.setOnClickListener(this);
        mLayoutHeader = findViewById(R.id.layoutOshopRecommendHeader);
        recommenderAdapter = new RecommenderAdapter();
        lv_result.setAdapter(recommenderAdapter);
        lv_result.setOnScrollListener(scrollListener);
        bt_back.setOnClickListener(this);
    }

    private void initData() {
        // A shop with no recommender yet, or a screen already showing the list, loads the
        // recommender list; otherwise the current recommender is fetched.
        if (TextUtils.isEmpty(mRecommendId) || mFlag == FLAG_RECOMMENDER_LIST) {
            getRecommenderInfoList();
        } else {
            getRecommendedInfo();
        }
        mLoading.dismiss();
    }

    private void getRecommendedInfo() {
        // Requests this shop's current recommender by token and shop id.
        RequestEE requestEE = new RequestEE(new OshopRecommendedInfoRequest(LoginStatus.getToken(), mOid), new RequestEE.RequestCallback() {
            public void onRequestSuccess(String s) {
                Gson gson = new Gson();
                OshopRecommendedInfoResponse oshopRecommendedInfoResponse = gson.fromJson(s, OshopRecommendedInfoResponse.class);
                // Keeps only the first entry; an empty msg list would throw here.
                mRecommendeds.clear();
                mRecommendeds.add(oshopRecommendedInfoResponse.getMsg().get(0));
                Message.obtain(mHandler, FLAG_RECOMMENDED_INFO).sendToTarget();
            }

            public void onRequestFail(String s) {
                mRecommenders.clear();
                Message.obtain(mHandler, FLAG_ERROR, s).sendToTarget();
            }
        });
        RequestManager.execute(requestEE);
    }

    private void getRecommenderInfoList() {
        // Requests page mCurPage of PAGE_SIZE shops filtered by mShopName; the initial load uses
        // the empty name.
        RequestEE requestEE = new RequestEE(new OshopSetRecommenderRequest(mCurPage,PAGE_SIZE,mShopName, LoginStatus.getToken()), new RequestEE.RequestCallback() {

            @Override
            public void onRequestSuccess(String s) {
                Gson gson = new Gson();
                OshopSetRecommenderResponse oshopSetRecommenderResponse = gson.fromJson(s, OshopSetRecommenderResponse.class);
                boolean isError = oshopSetRecommenderResponse.isError();
                if (isError) {
                    mRecommenders.clear();
                    // The server's own message is shown as a toast through FLAG_ERROR.
                    Message.obtain(mHandler, FLAG_ERROR, oshopSetRecommenderResponse.getMsg()).sendToTarget();
                } else {
                    // With a search name, the first page replaces the list. Later pages, and
                    // loads with no name, accumulate.
                    // The page is added on the main thread, where the list reads it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(mShopName) && mCurPage == 1) {
                                mRecommenders.clear();
                            }
                            List<OshopSetRecommenderResponse.OshopRecommenderInfo.OshopRecommender> result = oshopSetRecommenderResponse.getMsg().getData();
                            // Example: a total of 23 gives ceil(23 / 10) = 3 pages for the scroll
                            // listener.
                            mTotal = oshopSetRecommenderResponse.getMsg().getTotal() ;
                            mRecommenders.addAll(result);
                        }
                    });
                    // Sent after the post above into the same queue, so the page is appended
                    // before the handler refreshes the adapter.
                    Message.obtain(mHandler, FLAG_RECOMMENDER_LIST).sendToTarget();

                }

            }

            @Override
            public void onRequestFail(String s) {
                // A failed next page steps the counter back and keeps the loaded pages.
                if (mCurPage > 1) {
                    mCurPage--;
                } else {
                    mRecommenders.clear();
                }
                // Any failure, whatever s holds, shows the empty-search tip rather than s.
                Message.obtain(mHandler, FLAG_SEARCH_ERROR, s).sendToTarget();
            }
        });
        RequestManager.execute(requestEE);
    }

    private void setRecommender() {
        // Sends the shop id and the id from the tapped row as the new recommender.
        RequestEE requestEE = new RequestEE(new SettingsRecommenderRequest(LoginStatus.getToken(), mOid, mRecommendId),
                new RequestEE.RequestCallback() {
                    @Override
                    public void onRequestSuccess(String s) {
                        Gson gson = new Gson();
                        SettingsRecommenderResponse settingsRecommenderResponse = gson.fromJson(s, SettingsRecommenderResponse.class);
                        boolean isError = settingsRecommenderResponse.isError();
                        String result = settingsRecommenderResponse.getMsg();
                        if (isError) {
                            mRecommenders.clear();
                            // The error branch clears the loaded list and shows the failure toast.
                            Message.obtain(mHandler, FLAG_SET_RECOMMENDER_ERROR, result).sendToTarget();
                        } else {
                            Message.obtain(mHandler, FLAG_SET_RECOMMENDER_SUCCESS, result).sendToTarget();
                        }
                    }

                    // A failed request sends no message, so the confirm dialog stays open and no
                    // toast is shown.
                    @Override
                    public void onRequestFail(String s) {

                    }
                });

        RequestManager.execute(requestEE);
    }

    private void showTipsDialog() {
        // A new dialog is built on each tap and replaces mDialog; its two buttons are routed to
        // this activity's onClick.
        mDialog = new Dialog(mContext, R.style.version_update_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_oshop_set_recommender_tips, null);
        Button btnConfirm = (Button) view.findViewById(R.id.btnOshopSetRecommenderDialogConfirm);
        Button btnCancel = (Button) view.findViewById(R.id.btnOshopSetRecommenderDialogCancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        mDialog.setContentView(view);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_set_recommender_back:
                finish();
                break;
            case R.id.ivOshopRecommenderSearch:
                // mShopName is updated even when the text is empty, so later paging requests then
                // carry no filter.
                mShopName = et_search.getText().toString();
                if (TextUtils.isEmpty(mShopName)) {
                    ToastUtil.showTextLong(this, getResources().getString(R.string.oshop_shop_manage_commit_empty_tips));
                } else {
                    // Resetting to page 1 makes the success handler clear the previous results
                    // before adding the new page.
                    mCurPage = 1 ;
                    getRecommenderInfoList();
                }
                break ;
            case R.id.btnOshopSetRecommenderDialogConfirm:
                setRecommender();
                break;
            case R.id.btnOshopSetRecommenderDialogCancel:
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    class RecommenderAdapter extends BaseAdapter {

        /**
         * Last computed count; if mFlag matches neither mode, the previous value is returned
         * unchanged.
         */
        private int mCount = 0;

        /**
         * Same caching as mCount: an unknown mode returns the last item fetched.
         */
        private Object obj = null;

        @Override
        public int getCount() {
            switch (mFlag) {
                case FLAG_RECOMMENDED_INFO:
                    mCount = mRecommendeds.size();
                    break;
                case FLAG_RECOMMENDER_LIST:
                    mCount = mRecommenders.size();
                    break;
                default:
                    break;
            }
            return mCount;
        }

        @Override
        public Object getItem(int position) {
            switch (mFlag) {
                case FLAG_RECOMMENDED_INFO:
                    obj = mRecommendeds.get(position);
                    break;
                case FLAG_RECOMMENDER_LIST:
                    obj = mRecommenders.get(position);
                    break;
                default:
                    break;
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled; the holder caches child views in the tag so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(SetRecommenderActivity.this).inflate(R.layout.set_reommender_list_item, parent, false);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_set_recommender_list_item_shop);
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivOshopRecommenderItemSet);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_set_recommender_list_item_name);
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_set_recommender_list_item_content);
                viewHolder.tvSales = (TextView) convertView.findViewById(R.id.tv_set_recommender_list_item_sales);
                viewHolder.tvPartners = (TextView) convertView.findViewById(R.id.tv_set_recommender_list_item_partners);
                viewHolder.tvSetting = (TextView) convertView.findViewById(R.id.tv_set_recommender_list_item_setting);
                viewHolder.layout = convertView.findViewById(R.id.layoutOshopRecommendSettings);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // mFlag must match the list the item came from, since getItem's result is cast to that
            // list's type.
            if (mFlag == FLAG_RECOMMENDED_INFO) {

                final OshopRecommendedInfoResponse.OshopRecommendedInfo infoResponse = (OshopRecommendedInfoResponse.OshopRecommendedInfo) getItem(position);
                // The shop picture loads asynchronously into the row's image view; only a
                // successful load sets a bitmap.
                ImageManager.getInstance(null).downloadImageAsync(mContext, infoResponse.getPic(), viewHolder.iv, new ImageManager.ImageLoaderListener() {
                    @Override
                    public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
                        imageView.setImageBitmap(bm);
                    }

                    @Override
                    public void onImageLoadedFail(ImageView imageView, String url) {

                    }
                });
                viewHolder.tvName.setText(infoResponse.getName());
                viewHolder.tvContent.setText(infoResponse.getNotice());
                // Single-entry mode hides the set icon, shows the already-set text and clears the
                // click listener a recycled list row may still carry.
                viewHolder.ivIcon.setVisibility(View.GONE);
                viewHolder.tvSetting.setText(getResources().getString(R.string.oshop_recommender_tv_seted));
                viewHolder.layout.setOnClickListener(null);
            } else if (mFlag == FLAG_RECOMMENDER_LIST) {
                final OshopSetRecommenderResponse.OshopRecommenderInfo.OshopRecommender oshopRecommender = (OshopSetRecommenderResponse.OshopRecommenderInfo.OshopRecommender) getItem(position);
                ImageManager.getInstance(null).downloadImageAsync(mContext, oshopRecommender.getPic(), viewHolder.iv, new ImageManager.ImageLoaderListener() {
                    @Override
                    public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
                        imageView.setImageBitmap(bm);
                    }

                    @Override
                    public void onImageLoadedFail(ImageView imageView, String url) {

                    }
                });
                viewHolder.tvName.setText(oshopRecommender.getName());
                viewHolder.tvContent.setText(oshopRecommender.getNotice());
                viewHolder.ivIcon.setVisibility(View.VISIBLE);
                viewHolder.tvSetting.setText(getResources().getString(R.string.oshop_recommender_tv_set));
                // A tap records that row's shop id for setRecommender and opens the confirm dialog
                // through the handler.
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecommendId = oshopRecommender.getId();
                        mHandler.sendEmptyMessage(FLAG_SHOW_TIPS_DIALOG);
                    }
                });
            }
            return convertView;
        }

        private final class ViewHolder {
            ImageView iv, ivIcon;
            TextView tvName, tvContent, tvSales, tvPartners, tvSetting;
            View layout;
        }
    }

    /** scroll listener, in order to load more data */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Paging triggers only when scrolling stops with the last row visible.
            if (scrollState == SCROLL_STATE_IDLE) {
                if (lv_result.getLastVisiblePosition() == lv_result.getCount() - 1) {
                    // Example: mTotal 23 gives 3 pages, so requests go out for pages 2 and 3 and
                    // stop there; mTotal 0 gives 0 pages and never pages.
                    if (mCurPage < (int) (Math.ceil(mTotal / (double) PAGE_SIZE))) {
                        mIsRefresh = false;
                        mCurPage ++ ;
                        // initData chooses its request from mRecommendId and mFlag, so paging calls
                        // the list endpoint while that id is empty or the list is shown.
                        initData();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
}
