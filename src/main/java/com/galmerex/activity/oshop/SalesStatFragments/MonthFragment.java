/*
 * Current-month variant of the chart pager: fetches the five statistics from the month endpoint
 * with five points per series, titles the header "本月" and labels the last axis segment from this
 * month's day count. A launch argument can open it on the second chart instead of the first.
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

public class MonthFragment extends ChartBaseFragment {
    /**
     * Start page handed to setPosition; it stays 0 unless the launch argument selects page 1.
     */
    private int position = 0; //从哪个位置进入
    /**
     * Own copy of the layout id, separate from the base class's private field; setLayoutRes writes
     * it and returns it.
     */
    private int mLayoutId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as 0 and leads to page 0. Only the value 2 changes anything,
            // opening the order chart (page 1); 3 and every other value keep page 0.
            int toSalesStat = bundle.getInt("to_sales_stat");
            if (toSalesStat == 2) {
                position = 1;
            } else if (toSalesStat == 3) {
                position = 0;
            } else {
                position = 0;
            }
        }
    }

    @Override
    public void initData(Handler handler) {
        // Guards against repeat requests: once the rows are allocated, a recreated view sends
        // nothing new.
        if (mDatas == null) {
            mDialog = new LoadingDialog(getActivity());
            mDialog.show();

            // Five statistics by five points, so each callback reads exactly five values per
            // series.
            mDatas = new float[5][5];
            mTitles = new String[5];
            // Each request type is paired with the callback for the same row, types[0] with
            // incomeCallback through types[4] with pvCallback.
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[0], LoginStatus.getToken(), "oshop/statistical/month"), incomeCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[1], LoginStatus.getToken(), "oshop/statistical/month"), orderCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[2], LoginStatus.getToken(), "oshop/statistical/month"), turnoverCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[3], LoginStatus.getToken(), "oshop/statistical/month"), uvCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[4], LoginStatus.getToken(), "oshop/statistical/month"), pvCallback));
        }
    }

    @Override
    public void setPosition(ViewPagerCompat viewPager, DotImageList dotImageList) {
        // Sets the pager and the dot to the same index so they agree from the start.
        viewPager.setCurrentItem(position);
        dotImageList.setCurPosition(position);
    }

    @Override
    public int setLayoutRes() {
        mLayoutId = R.layout.chart_month_view;
        return mLayoutId;
    }

    @Override
    public String setTimes() {
        return "本月";
    }

    @Override
    public void setChartTimes(View view) {
        /** 设置时间 **/
        TextView tv_month_last_times = (TextView) view.findViewById(R.id.tv_month_last_times);
        int daysOfCurMonth = TimeUtil.getDaysOfCurMonth();
        // Example: a 28-day month shows "28日", while a 31-day month shows "28-31日", the span from
        // the 28th to the month's last day.
        if (daysOfCurMonth == 28) {
            tv_month_last_times.setText("28日");
        } else {
            tv_month_last_times.setText("28-" + daysOfCurMonth + "日");
        }
    }

}
