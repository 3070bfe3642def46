/*
 * Shows a paged list of the signed-in user's partners, loading PAGE_SIZE rows at a time, with a
 * total-count line above it. onCreate builds the views and shows a loading dialog, then initData
 * requests page mCurPage. The callback parses the JSON with Gson and reports to mHandler, which
 * updates the count text, the list, the empty-state text and the dialog. Scrolling to the last row
 * while idle asks for the next page until mTotalPage is reached, and each page is appended to
 * mDatas, which PartnerAdapter reads. mIsRefresh decides whether the list jumps back to the top
 * after a load.
 */
package com.galmerex.activity.oshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.oshop.OshopMyPartnerRequest;
import com.galmerex.network.model.oshop.OshopMyPartnerResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyPartnerActivity extends BaseActivity {

    private TextView mTvTotalPartner;//共计合伙人文本
    private LoadingDialog mLoadingDialog;
    private String mTotalFormat;
    private ListView mLvPartners;
    private PartnerAdapter mPartnerAdapter;
    /**
     * The two message codes only need to differ from each other; mHandler switches on them to
     * choose between the success and error paths.
     */
    private final int REQUEST_SUCCESS = 11111;
    private final int REQUEST_ERROR = 11112;
    private final int PAGE_SIZE = 20;
    private List<OshopMyPartnerResponse.OshopMyPartner.OshopMyPartnerData> mDatas = new ArrayList<>();
    /**
     * The page number is 1-based. The scroll listener raises it, and a failed later page lowers it
     * again.
     */
    private int mCurPage = 1;
    /**
     * This stays 0 until the first successful response, so the check mCurPage < mTotalPage in the
     * scroll listener stops any paging before then.
     */
    private int mTotalPage = 0;
    /**
     * This is true only for the first load. Paging clears it, so appended pages keep the current
     * scroll position instead of jumping to row 0.
     */
    private boolean mIsRefresh = true;
    private int mTotal = 0;
    private TextView tv_toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oshop_my_partner);
        initView();
        // The dialog is shown before the request goes out, and mHandler dismisses it on both the
        // success path and the error path.
        mLoadingDialog.show();
        mLoadingDialog.setCancelable(true);
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mLoadingDialog = new LoadingDialog(this);
        mTotalFormat = getResources().getString(R.string.tv_my_partner_list_total_partner);//共计合伙人：%d人

        tv_toast = (TextView) findViewById(R.id.tv_toast);
        mTvTotalPartner = (TextView) findViewById(R.id.tv_my_partner_list_total_partner);
        findViewById(R.id.btnOshopMyPartnerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPartnerAdapter = new PartnerAdapter();
        mLvPartners = (ListView) findViewById(R.id.lvOshopMyPartner);
        mLvPartners.setOnScrollListener(mScrollListener);
        mLvPartners.setAdapter(mPartnerAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Every call sends the current token, the fixed page size and whichever page mCurPage
        // holds at that moment.
        RequestManager.execute(new RequestEE(new OshopMyPartnerRequest(LoginStatus.getToken(), PAGE_SIZE, mCurPage),
                new RequestEE.RequestCallback() {

                    @Override
                    public void onRequestSuccess(String retMsg) {
                        // 解析响应数据
                        Gson gson = new Gson();
                        OshopMyPartnerResponse response = gson.fromJson(retMsg,
                                OshopMyPartnerResponse.class);
                        OshopMyPartnerResponse.OshopMyPartner partner = response.getMsg();
                        if (response.isError()) {
                            mDatas.clear();
                            Message.obtain(mHandler, REQUEST_ERROR, partner.getErrorMsg()).sendToTarget();
                        } else {
                            // The totals are stored here, before the success message is queued, so
                            // the handler reads the new values when it formats the count text.
                            mTotalPage = partner.getTotalPage();
                            mTotal = partner.getTotalPartner();
                            // The page is added on the main thread, where the list reads it.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mDatas.addAll(partner.getData());
                                }
                            });
                            // The Runnable above and this message go into the same handler queue
                            // in order, so the new rows are already in mDatas when the adapter is
                            // notified.
                            Message.obtain(mHandler, REQUEST_SUCCESS).sendToTarget();
                        }
                    }

                    @Override
                    public void onRequestFail(String retMsg) {
                        // A failed next page steps the counter back and keeps the loaded pages.
                        if (mCurPage > 1) {
                            mCurPage--;
                        } else {
                            mDatas.clear();
                        }
                        Message.obtain(mHandler, REQUEST_ERROR, retMsg).sendToTarget();
                    }
                }));
    }

    /**
     * Handler
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case REQUEST_SUCCESS:
                        // mTotalFormat takes one integer. For example, mTotal 35 fills the %d with
                        // 35.
                        mTvTotalPartner.setText(String.format(mTotalFormat, mTotal));
                        mPartnerAdapter.notifyDataSetChanged();
                        if (mIsRefresh) {
                            mLvPartners.setSelection(0);
                        }
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        // With no rows, the list is hidden and the tv_toast text is shown in its
                        // place.
                        if (mDatas.size() == 0) {
                            tv_toast.setVisibility(View.VISIBLE);
                            mLvPartners.setVisibility(View.GONE);
                        } else {
                            tv_toast.setVisibility(View.GONE);
                            mLvPartners.setVisibility(View.VISIBLE);
                        }
                        break;
                    case REQUEST_ERROR:
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        // On this path msg.obj carries the error text, either from the response or
                        // from onRequestFail.
                        ToastUtil.showTextLong(MyPartnerActivity.this, msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }

        }
    };

    /**
     * 滚动监听事件
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Example: 20 rows are loaded, so getCount is 20 and the last visible position is 19;
            // with mCurPage 1 and mTotalPage 3, page 2 is requested. The check runs only when
            // scrolling stops, which gives one request per stop.
            if (scrollState == SCROLL_STATE_IDLE && mLvPartners.getLastVisiblePosition() == (mLvPartners.getCount() - 1) && mCurPage < mTotalPage) {
                mIsRefresh = false;
                mCurPage += 1;
                initData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private class PartnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter has no copy of its own; it reads mDatas directly, so
            // notifyDataSetChanged must follow every change to that list.
            return mDatas.size();
        }

        @Override
        public OshopMyPartnerResponse.OshopMyPartner.OshopMyPartnerData getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in its tag, so the three views are
            // looked up only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MyPartnerActivity.this).inflate(
                        R.layout.my_partner_list_item, parent, false);
                holder.mTvNick = (TextView) convertView.findViewById(R.id.tvOshopMyPartnerNick);
                holder.mTvTel = (TextView) convertView.findViewById(R.id.tvOshopMyPartnerTel);
                holder.mTvTime = (TextView) convertView.findViewById(R.id.tvOshopMyPartnerTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OshopMyPartnerResponse.OshopMyPartner.OshopMyPartnerData item = getItem(position);
            holder.mTvNick.setText(item.getName());
            holder.mTvTel.setText(item.getTel());
            holder.mTvTime.setText(item.getCreated());
            return convertView;
        }

        final class ViewHolder {
            private TextView mTvNick;//合伙人真实姓名
            private TextView mTvTel;//合伙人手机号码
            private TextView mTvTime;//加入合伙人的时间
        }

    }
}
