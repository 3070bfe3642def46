/*
 * Last-week variant of the chart pager: requests the five statistics from the last-week endpoint
 * with seven points each, shows "上一周" in the header and opens on the first chart. setChartTimes
 * changes nothing on the pages, so their time labels are those of the week layout as inflated.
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

public class NearWeekFragment extends ChartBaseFragment{
    private int mLayoutId;
    /**
     * Indexed 0 to 6 starting at 周日; setChartTimesView walks it backwards with wraparound.
     */
    private String[] weekdays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Handler handler) {
        // Only the first call allocates the rows and starts the requests.
        if (mDatas == null) {
            mDialog = new LoadingDialog(getActivity());
            mDialog.show();

            // Seven points per series; each response must supply at least seven entries.
            mDatas = new float[5][7];
            mTitles = new String[5];
            // Each types entry goes with the callback that writes the same row.
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[0], LoginStatus.getToken(), "oshop/statistical/lastWeek"), incomeCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[1], LoginStatus.getToken(), "oshop/statistical/lastWeek"), orderCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[2], LoginStatus.getToken(), "oshop/statistical/lastWeek"), turnoverCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[3], LoginStatus.getToken(), "oshop/statistical/lastWeek"), uvCallback));
            RequestManager.execute(new RequestEE(new OshopSalesStatRequest(types[4], LoginStatus.getToken(), "oshop/statistical/lastWeek"), pvCallback));
        }
    }

    @Override
    public void setPosition(ViewPagerCompat viewPager, DotImageList dotImageList) {

    }

    @Override
    public int setLayoutRes() {
        mLayoutId = R.layout.chart_week_view;
        return mLayoutId;
    }

    @Override
    public String setTimes() {
        return "上一周";
    }

    @Override
    public void setChartTimes(View view) {
    }

    /**
     * Labels seven slots from right to left, putting weekdays[curWeek - 2] in the last slot and
     * stepping back one day per slot.
     */
    private void setChartTimesView(View view) {
        TextView[] textViews = new TextView[7];
        textViews[0] = (TextView) view.findViewById(R.id.tv_week_one);
        textViews[1] = (TextView) view.findViewById(R.id.tv_week_two);
        textViews[2] = (TextView) view.findViewById(R.id.tv_week_three);
        textViews[3] = (TextView) view.findViewById(R.id.tv_week_four);
        textViews[4] = (TextView) view.findViewById(R.id.tv_week_five);
        textViews[5] = (TextView) view.findViewById(R.id.tv_week_six);
        textViews[6] = (TextView) view.findViewById(R.id.tv_week_seven);
        int curWeek = TimeUtil.getCurWeek();
        // The index is valid only when curWeek is 2 to 8, so that it lands in 0 to 6.
        int week = curWeek - 2; // weekdays数组下标
        // 从最后一个往前依次填入星期，到周日后回绕到周六
        for (int i = 6; i >= 0; i--) {
            textViews[i].setText(weekdays[week]);
            // Example: with curWeek 4 the start index is 2, and the slots read 周三, 周四, 周五, 周六, 周日,
            // 周一, 周二 from left to right; the step back from 周日 (0) wraps to 周六 (6).
            if (week == 0) {
                week = 6;
            } else {
                week--;
            }
        }
    }

}
