/*
 * Builds the current-week sales chart page on ChartBaseFragment. onCreate picks a starting pager
 * page from the "to_sales_stat" argument. initData sends five requests to the week statistics
 * endpoint, and the base-class callbacks fill the shared mDatas and mTitles arrays. setPosition
 * applies the chosen page to the pager and its dot indicator, so onCreate has to run before
 * setPosition for the argument to count.
 */
package com.galmerex.activity.oshop.SalesStatFragments;

import android.os.Bundle;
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
 * 周销售统计图
 */
public class WeekFragment extends ChartBaseFragment {
    /**
     * Page to open; stays 0 when the fragment has no arguments.
     */
    private int position = 0;
    private int mLayoutId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            Bundle bundle = getArguments();
            if(bundle != null) {
                // A missing key reads as 0, so a bundle without "to_sales_stat" opens page 3 just
                // like an explicit 0; 1 or any other value opens page 0.
                int toSalesStat = bundle.getInt("to_sales_stat");
                if (toSalesStat == 0) {
                    position = 3;
                }else if(toSalesStat == 1){
                    position = 0;
                }else{
                    position = 0;
                }
        }
    }

    @Override
    public void initData(Handler mHandler) {

        // While mDatas holds an array, repeat calls send nothing.
        if (mDatas == null) {
            mDialog = new LoadingDialog(getActivity());
            mDialog.show();
            //第一个数据存放一共五条线
            mDatas = new float[5][7];
            //标题
            mTitles = new String[5];
            //收入
            RequestEE incomeItem = new RequestEE(new OshopSalesStatRequest(types[0], LoginStatus.getToken(), "oshop/statistical/week"), incomeCallback);
            // Each of the five requests pairs types[i] with its matching base-class callback, and
            // together they fill a 5 by 7 array: five series of seven weekly points.
            RequestManager.execute(incomeItem);
            //订单数
            RequestEE orderItem = new RequestEE(new OshopSalesStatRequest(types[1], LoginStatus.getToken(), "oshop/statistical/week"), orderCallback);
            RequestManager.execute(orderItem);
            //成交额
            RequestEE turnoverEE = new RequestEE(new OshopSalesStatRequest(types[2], LoginStatus.getToken(), "oshop/statistical/week"), turnoverCallback);
            RequestManager.execute(turnoverEE);
            //uv访问数
            RequestEE uvItem = new RequestEE(new OshopSalesStatRequest(types[3], LoginStatus.getToken(), "oshop/statistical/week"), uvCallback);
            RequestManager.execute(uvItem);
            //pv访问数
            RequestEE pvItem = new RequestEE(new OshopSalesStatRequest(types[4], LoginStatus.getToken(), "oshop/statistical/week"), pvCallback);
            RequestManager.execute(pvItem);


        }
    }

    @Override
    public void setPosition(ViewPagerCompat mViewPager, DotImageList mDotImageList) {
        // Moves the pager and the dots together so the indicator matches the page shown.
        mViewPager.setCurrentItem(position);
        mDotImageList.setCurPosition(position);
    }

    @Override
    public int setLayoutRes() {
        mLayoutId = R.layout.chart_week_view;
        return mLayoutId;
    }

    @Override
    public void setChartTimes(View mLayout) {
    }

    @Override
    public String setTimes() {
        return "本周";
    }
}
