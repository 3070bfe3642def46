/*
 * Builds the current-year sales chart page on ChartBaseFragment. initData shows a loading dialog
 * and sends five requests to the year statistics endpoint, one per entry of types, and the
 * base-class callbacks fill the shared mDatas and mTitles arrays. Unlike the week page, it reads
 * no arguments and leaves the pager where it is.
 */
package com.galmerex.activity.oshop.SalesStatFragments;

import android.os.Handler;
import android.view.View;

import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.oshop.OshopSalesStatRequest;
import com.galmerex.view.common.DotImageList;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.oshop.ViewPagerCompat;

/**
 * 年份销售统计图
 */
public class YearFragment extends ChartBaseFragment  {
    private int mLayoutId;

    @Override
    public void initData(Handler mHandler) {

        // While mDatas is non-null, later calls send nothing, so the five requests go out once per
        // allocated array.
        if (mDatas == null) {
            mDialog = new LoadingDialog(getActivity());
            mDialog.show();
            // Five series of four points each; the week page allocates seven points per series for
            // the same five requests.
            mDatas = new float[5][4];
            mTitles = new String[5];
            RequestEE incomeItem = new RequestEE(new OshopSalesStatRequest(types[0], LoginStatus.getToken(),
                    "oshop/statistical/year"), incomeCallback);
            RequestManager.execute(incomeItem);
            RequestEE orderItem = new RequestEE(new OshopSalesStatRequest(types[1], LoginStatus.getToken(),
                    "oshop/statistical/year"), orderCallback);
            RequestManager.execute(orderItem);
            RequestEE turnoverItem = new RequestEE(new OshopSalesStatRequest(types[2], LoginStatus.getToken(),
                    "oshop/statistical/year"), turnoverCallback);
            RequestManager.execute(turnoverItem);
            RequestEE uvItem = new RequestEE(new OshopSalesStatRequest(types[3], LoginStatus.getToken(),
                    "oshop/statistical/year"), uvCallback);
            RequestManager.execute(uvItem);
            RequestEE pvItem = new RequestEE(new OshopSalesStatRequest(types[4], LoginStatus.getToken(),
                    "oshop/statistical/year"), pvCallback);
            RequestManager.execute(pvItem);

        }
    }

    /**
     * Left empty, so the pager and dot indicator keep whatever page they were already on.
     */
    @Override
    public void setPosition(ViewPagerCompat mViewPager, DotImageList mDotImageList) {
    }

    @Override
    public int setLayoutRes() {
        mLayoutId = R.layout.chart_year_view;
        return mLayoutId;
    }

    @Override
    public void setChartTimes(View mLayout) {
    }

    @Override
    public String setTimes() {
        return "今年";
    }
}
