/*
 * Last-year variant of the chart pager: requests the five statistics from the last-year endpoint
 * with four points each, shows "去年" in the header and opens on the first chart. A helper builds
 * four three-month labels counting back from the current month, with months wrapping from 1 to 12.
 */
package com.galmerex.activity.oshop.SalesStatFragments;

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

public class NearYearFragment extends ChartBaseFragment{
    /**
     * Written by setLayoutRes; separate from the base class's private field of the same name.
     */
    private int mLayoutId;
    
    @Override
    public void initData(Handler handler) {
        // Only the first call allocates the rows and starts the requests.
        if (mDatas == null) {
            mDialog = new LoadingDialog(getActivity());
            mDialog.show();

            // Four points per series; each response must supply at least four entries.
            mDatas = new float[5][4];
            mTitles = new String[5];
            // Each types entry goes with the callback that writes the same row.
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[0], LoginStatus.getToken(), "oshop/statistical/lastYear"), incomeCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[1], LoginStatus.getToken(), "oshop/statistical/lastYear"), orderCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[2], LoginStatus.getToken(), "oshop/statistical/lastYear"), turnoverCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[3], LoginStatus.getToken(), "oshop/statistical/lastYear"), uvCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[4], LoginStatus.getToken(), "oshop/statistical/lastYear"), pvCallback));
        }
    }

    @Override
    public void setPosition(ViewPagerCompat viewPager, DotImageList dotImageList) {

    }

    @Override
    public int setLayoutRes() {
        mLayoutId = R.layout.chart_near_year_view;
        return mLayoutId;
    }

    @Override
    public String setTimes() {
        return "去年";
    }

    @Override
    public void setChartTimes(View view) {
    }

    /**
     * Fills four labels from right to left, each naming a three-month span that ends at sufMonth.
     */
    private void setChartTimesView(View view) {
        TextView[] textViews = new TextView[4];
        textViews[0] = (TextView) view.findViewById(R.id.tv_year_one);
        textViews[1] = (TextView) view.findViewById(R.id.tv_year_two);
        textViews[2] = (TextView) view.findViewById(R.id.tv_year_three);
        textViews[3] = (TextView) view.findViewById(R.id.tv_year_four);
        // Example: if this yields 5, the labels read 6-8月, 9-11月, 12-2月, 3-5月 from left to right.
        int curMonth = TimeUtil.getCurMonth() + 1;
        //从当前月开始依次减去2
        int preMonth = curMonth;
        for (int i = 3; i >= 0; i--) {
            int sufMonth = preMonth; //后月
            // Two steps back give the span's first month; for example 5 becomes 3, and 2 becomes
            // 12 through the wrap at 1.
            for(int j = 0; j < 2; j++) {
                if (preMonth == 1) {
                    preMonth = 12;
                } else {
                    preMonth--;
                }
            }
            textViews[i].setText(preMonth + "-" + sufMonth + "月");
            // One more step back moves to the month before this span, which ends the next span to
            // the left; after 3-5月 the next span ends at 2.
            if (preMonth == 1) {
                preMonth = 12;
            } else {
                preMonth--;
            }
        }
    }

}
