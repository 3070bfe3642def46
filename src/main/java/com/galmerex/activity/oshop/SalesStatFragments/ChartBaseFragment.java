/*
 * Builds a swipeable set of five line-chart pages (income, order, turnover, uv, pv) from five
 * separate network responses. onCreateView inflates the container and hands control to the
 * subclass's initData, which shows mDialog, allocates mTitles and mDatas with five rows and fires
 * one request per statistic. Each success callback parses its JSON into row k and posts a message.
 * The handler marks that statistic done, and once all five are done initView builds one page per
 * row, wires the pager and dot row, and closes the dialog. The subclass also supplies the page
 * layout, header text, axis labels and starting page.
 */
package com.galmerex.activity.oshop.SalesStatFragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.model.oshop.OshopSalesStatResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.DotImageList;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.oshop.ChartView;
import com.galmerex.view.oshop.DepthPageTransformer;
import com.galmerex.view.oshop.ViewPagerCompat;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图Fragment
 */
public abstract class ChartBaseFragment extends BaseFragment implements ViewPagerCompat.OnPageChangeListener {
    /**
     * Root view from onCreateView; it is set before initData starts any request, so it is present
     * when initView looks up the header, dots and pager inside it.
     */
    private View view;
    private TextView tv_times;
    protected LoadingDialog mDialog;
    private String times;
    /**
     * Chart pages in title order, filled by setUpChart and served by ViewPagerAdapter, so page i
     * always shows statistic i.
     */
    private List<View> lists;
    private ViewPagerCompat viewPager; //viewpager
    private DotImageList dotImageList; //底部图标
    /**
     * Kept from onCreateView because setUpChart inflates the pages later, once every response is
     * in.
     */
    private LayoutInflater mInflater;
    /**
     * One message code per statistic; each success callback posts its own code so the handler
     * knows which completion flag to set.
     */
    protected static final int
            HANDLE_INCOME = 6101,
            HANDLE_ORDER = 6102,
            HANDLE_TURNOVER = 6103,
            HANDLE_UV = 6104,
            HANDLE_PV = 6105
    ;
    /**
     * Posted by all five failure callbacks alike; the handler reacts the same way whichever
     * request failed.
     */
    private static final int HANDLE_FAIL = 6100;
    /**
     * Request type names in row order: the request built with types[k] must be paired with the
     * callback that writes row k, so types[0] goes with incomeCallback and types[4] with
     * pvCallback.
     */
    protected String[] types = {"income", "order", "turnover", "uv", "pv"};
    /**
     * These flags are never reset, so the view is built once per fragment instance; a failed
     * request leaves its flag false and the dialog is closed with an error message.
     */
    private boolean
            complete_income = false,
            complete_order = false,
            complete_turnover = false,
            complete_uv = false,
            complete_pv = false;
    /**
     * Allocated by the subclass in initData; slot k receives the title of statistic k with its
     * total appended.
     */
    protected String[] mTitles = null; //标题
    /**
     * Rows are the statistics in types order; the row length chosen by the subclass (5, 7 or 4
     * here) is how many points each callback reads from its response.
     */
    protected float[][] mDatas = null; //数据
    /**
     * Stays -1 until initView asks the subclass for the page layout; initView builds nothing while
     * it is -1.
     */
    private int mLayoutId = -1; //layoutId
    /** Requst数据返回Handler **/
    private Handler handler = new Handler() {
        // The Handler is created without a looper argument, so its messages are handled on the
        // thread that constructed the fragment; flag updates and view building all happen there,
        // whichever thread the callbacks run on.
        @Override
        public void handleMessage(Message msg) {
            // Each success code sets its flag and then checks whether all five are in, so the
            // order in which responses arrive does not matter.
            switch (msg.what) {
                case HANDLE_INCOME:
                    complete_income = true;
                    isCompleteToInitView();
                    break;
                case HANDLE_ORDER:
                    complete_order = true;
                    isCompleteToInitView();
                    break;
                case HANDLE_TURNOVER:
                    complete_turnover = true;
                    isCompleteToInitView();
                    break;
                case HANDLE_UV:
                    complete_uv = true;
                    isCompleteToInitView();
                    break;
                case HANDLE_PV:
                    complete_pv = true;
                    isCompleteToInitView();
                    break;
                // Acts only while the dialog is showing, so when several requests fail only the
                // first failure shows the toast; later ones find the dialog already closed.
                case HANDLE_FAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        // The fragment may be detached by the time the message is handled, and
                        // then there is no activity to show the toast on.
                        if (getActivity() != null) {
                            ToastUtil.showTextShort(getActivity(), R.string.toast_response_error);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /** 判断数据是否加载完毕，调用initView() **/
    private void isCompleteToInitView() {
        // Example: after income, order, turnover and uv have arrived, the pv message is the one
        // that passes this test and builds the view.
        if (complete_income && complete_order && complete_turnover && complete_uv && complete_pv) {
            initView();
            // Relies on initData having created mDialog before starting the requests, as every
            // subclass here does.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
    /** 每个Fragment返回数据 **/
    protected RequestEE.RequestCallback incomeCallback = new RequestEE.RequestCallback() {
        // Parses an income response into slot 0 of mTitles and row 0 of mDatas. The other four
        // callbacks follow the same pattern and differ only in the index they write and the
        // message code they post.
        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            OshopSalesStatResponse goodsResponse = gson.fromJson(retMsg, OshopSalesStatResponse.class);
            // Example: a title "Income" with a total of 120 becomes "Income(共120)".
            mTitles[0] = goodsResponse.getMsg().getTitle() +  "(共" + goodsResponse.getMsg().getTotal() + ")";
            List<OshopSalesStatResponse.OshopSalesStatInfo.DataInfo> disList = goodsResponse.getMsg().getData();
            // Reads exactly mDatas[0].length values from the front of the data list; the list must
            // hold at least that many entries and any extra are ignored. For example, with
            // NearWeekFragment's rows of 7, entries 0 to 6 are read.
            for (int i = 0; i < mDatas[0].length; i++) {
                mDatas[0][i] = Float.valueOf(disList.get(i).getValue());
            }
            // Completion is reported through the handler rather than by touching the flags here,
            // so it is tracked on the handler's thread.
            Message.obtain(handler, HANDLE_INCOME).sendToTarget();
        }
        @Override
        public void onRequestFail(String retMsg) {
            // Only a fixed log line is written; retMsg is not shown to the user.
            LogUtils.d("error");
            Message.obtain(handler, HANDLE_FAIL).sendToTarget();
        }
    };
    /**
     * Same steps as incomeCallback, writing index 1 and posting HANDLE_ORDER.
     */
    protected RequestEE.RequestCallback orderCallback = new RequestEE.RequestCallback() {
        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            OshopSalesStatResponse goodsResponse = gson.fromJson(retMsg, OshopSalesStatResponse.class);
            mTitles[1] = goodsResponse.getMsg().getTitle() +  "(共" + goodsResponse.getMsg().getTotal() + ")";
            List<OshopSalesStatResponse.OshopSalesStatInfo.DataInfo> disList = goodsResponse.getMsg().getData();
            for (int i = 0; i < mDatas[1].length; i++) {
                mDatas[1][i] = Float.valueOf(disList.get(i).getValue());
            }
            Message.obtain(handler, HANDLE_ORDER).sendToTarget();
        }
        @Override
        public void onRequestFail(String retMsg) {
            LogUtils.d("error");
            Message.obtain(handler, HANDLE_FAIL).sendToTarget();
        }
    };
    /**
     * Same steps as incomeCallback, writing index 2 and posting HANDLE_TURNOVER.
     */
    protected RequestEE.RequestCallback turnoverCallback = new RequestEE.RequestCallback() {
        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            OshopSalesStatResponse goodsResponse = gson.fromJson(retMsg, OshopSalesStatResponse.class);
            mTitles[2] = goodsResponse.getMsg().getTitle() +  "(共" + goodsResponse.getMsg().getTotal() + ")";
            List<OshopSalesStatResponse.OshopSalesStatInfo.DataInfo> disList = goodsResponse.getMsg().getData();
            for (int i = 0; i < mDatas[2].length; i++) {
                mDatas[2][i] = Float.valueOf(disList.get(i).getValue());
            }
            Message.obtain(handler, HANDLE_TURNOVER).sendToTarget();
        }
        @Override
        public void onRequestFail(String retMsg) {
            LogUtils.d("error");
            Message.obtain(handler, HANDLE_FAIL).sendToTarget();
        }
    };
    /**
     * Same steps as incomeCallback, writing index 3 and posting HANDLE_UV.
     */
    protected RequestEE.RequestCallback uvCallback = new RequestEE.RequestCallback() {
        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            OshopSalesStatResponse goodsResponse = gson.fromJson(retMsg, OshopSalesStatResponse.class);
            mTitles[3] = goodsResponse.getMsg().getTitle() +  "(共" + goodsResponse.getMsg().getTotal() + ")";
            List<OshopSalesStatResponse.OshopSalesStatInfo.DataInfo> disList = goodsResponse.getMsg().getData();
            for (int i = 0; i < mDatas[3].length; i++) {
                mDatas[3][i] = Float.valueOf(disList.get(i).getValue());
            }
            Message.obtain(handler, HANDLE_UV).sendToTarget();
        }
        @Override
        public void onRequestFail(String retMsg) {
            LogUtils.d("error");
            Message.obtain(handler, HANDLE_FAIL).sendToTarget();
        }
    };
    /**
     * Same steps as incomeCallback, writing index 4 and posting HANDLE_PV.
     */
    protected RequestEE.RequestCallback pvCallback = new RequestEE.RequestCallback() {
        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            OshopSalesStatResponse goodsResponse = gson.fromJson(retMsg, OshopSalesStatResponse.class);
            mTitles[4] = goodsResponse.getMsg().getTitle() +  "(共" + goodsResponse.getMsg().getTotal() + ")";
            List<OshopSalesStatResponse.OshopSalesStatInfo.DataInfo> disList = goodsResponse.getMsg().getData();
            for (int i = 0; i < mDatas[4].length; i++) {
                mDatas[4][i] = Float.valueOf(disList.get(i).getValue());
            }
            Message.obtain(handler, HANDLE_PV).sendToTarget();
        }
        @Override
        public void onRequestFail(String retMsg) {
            LogUtils.d("error");
            Message.obtain(handler, HANDLE_FAIL).sendToTarget();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before initData runs, so the root exists by the time the first completion
        // message is handled.
        view = inflater.inflate(R.layout.chart_fragment, container, false);
        mInflater = inflater;
        // initData must show mDialog, allocate five titles and five data rows, and start one
        // request per types entry with its matching callback. The subclasses here only do so while
        // mDatas is still null, so a later call on the same instance sends nothing.
        initData(handler);
        return view;
    }

    /** 布局控件初始化  **/
    private void initView() {
        // Both values come from the subclass; the layout returned must contain tv_chart_title and
        // chart_view for setUpChart to fill.
        mLayoutId = setLayoutRes();
        times = setTimes();
        // Skips building entirely if the subclass gave no layout or never allocated the arrays.
        if (mLayoutId != -1 && mTitles != null && mDatas != null) {
            //初始化表头时间
            tv_times = (TextView) view.findViewById(R.id.tv_sales_times);
            tv_times.setText(times);
            //初始化主体内容
            lists = new ArrayList<>();
            dotImageList = (DotImageList) view.findViewById(R.id.dot_list_chart);
            // The dot starts at 0 and is then moved by setPosition and by onPageSelected as pages
            // change.
            dotImageList.setCurPosition(0);
            // One page per title, in index order, so the pager shows income first and pv last.
            for (int i = 0; i < mTitles.length; i++) {
                setUpChart(mInflater, mTitles[i], mDatas[i]);
            }
            viewPager = (ViewPagerCompat) view.findViewById(R.id.vp_chart);
            viewPager.setPageTransformer(true, new DepthPageTransformer());
            viewPager.setAdapter(new ViewPagerAdapter());
            viewPager.addOnPageChangeListener(this);
            // Runs after the adapter is attached, so a subclass that moves to another page has
            // pages to move to.
            setPosition(viewPager, dotImageList);
        }
    }

    /** ViewPagerAdapter **/
    protected class ViewPagerAdapter extends PagerAdapter {
        /**
         * Serves the prebuilt pages from lists; the count is lists.size(), five here.
         */
        @Override
        public int getCount() {
            return lists.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view itself is returned as the page key, which isViewFromObject then
            // matches by identity.
            View view = lists.get(position);
            container.addView(view);
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the container but keeps it in lists, so returning to it reuses
            // the same view with its data.
            container.removeView(lists.get(position));
        }
    }

    /** OnPageChangeListener **/
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
        // Keeps the dot row on the page just selected; for example, swiping to the third chart
        // highlights dot 2.
        dotImageList.setCurPosition(position);
    }
    /** 每个Fragment抽象方法 **/
    public abstract void initData(Handler handler);
    /**
     * Text for the header TextView above the pager.
     */
    public abstract String setTimes();
    /**
     * Picks the starting page and dot after the pager has its adapter; an implementation may leave
     * both at 0.
     */
    public abstract void setPosition(ViewPagerCompat viewPager, DotImageList dotImageList);
    public abstract int setLayoutRes();
    /**
     * Called for every page after its title is set, to fill that page's time-axis labels.
     */
    public abstract void setChartTimes(View view);

    /** 添加 setUpChart **/
    private void setUpChart(LayoutInflater inflater, String title, float[] datas) {
        // Inflated without a parent because the adapter adds it to the pager later.
        View view = inflater.inflate(mLayoutId, null);
        //chart标题设置
        TextView browseNumTv = (TextView) view.findViewById(R.id.tv_chart_title);
        browseNumTv.setText(title);
        //时间设置
        setChartTimes(view);
        //数据设置
        ChartView browseNumCv = (ChartView) view.findViewById(R.id.chart_view);
        // The time labels are filled before the chart receives its points.
        browseNumCv.setData(datas);
        // Appended in call order, which is what keeps page i aligned with row i.
        lists.add(view);
    }

}
