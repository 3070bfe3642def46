/*
 * Previous-month variant of the chart pager: fetches the same five statistics with five points
 * each from the last-month endpoint, shows "上一月" in the header and starts on the first chart. Its
 * axis label is built like the current month's, but from last month's day count.
 */
package com.galmerex.activity.oshop.SalesStatFragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.TimeUtil;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.oshop.OshopSalesStatRequest;
import com.galmerex.view.common.DotImageList;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.oshop.ViewPagerCompat;

public class NearMonthFragment extends ChartBaseFragment{
    /**
     * Written by setLayoutRes; separate from the base class's private field of the same name.
     */
    private int mLayoutId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Handler handler) {
        // Requests go out only on the first call; later view creations reuse the allocated rows.
        if (mDatas == null) {
            mDialog = new LoadingDialog(getActivity());
            mDialog.show();
            // Five points per statistic, so each callback reads the first five values of its
            // response.
            mDatas = new float[5][5];
            mTitles = new String[5];
            // Row order follows types: income, order, turnover, uv, pv, each request paired with
            // its own callback.
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[0], LoginStatus.getToken(), "oshop/statistical/lastMonth"), incomeCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[1], LoginStatus.getToken(), "oshop/statistical/lastMonth"), orderCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[2], LoginStatus.getToken(), "oshop/statistical/lastMonth"), turnoverCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[3], LoginStatus.getToken(), "oshop/statistical/lastMonth"), uvCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[4], LoginStatus.getToken(), "oshop/statistical/lastMonth"), pvCallback));
        }
    }

    @Override
    public void setPosition(ViewPagerCompat viewPager, DotImageList dotImageList) {
        //默认viewPager为0
    }

    @Override
    public int setLayoutRes() {
        mLayoutId = R.layout.chart_near_month_view;
        return mLayoutId;
    }

    @Override
    public String setTimes() {
        return "上一月";
    }

    @Override
    public void setChartTimes(View view) {
        /** 设置时间 **/
        TextView tv_month_last_times = (TextView) view.findViewById(R.id.tv_month_last_times);
        int daysOfLastMonth = TimeUtil.getDaysOfLastMonth();
        // Example: if last month had 30 days the label reads "28-30日"; with 28 days it is just
        // "28日".
        if (daysOfLastMonth == 28) {
            tv_month_last_times.setText("28日");
        } else {
            tv_month_last_times.setText("28-" + daysOfLastMonth + "日");
        }
    }
}
