/*
 * Shows up to three discounted products as square pictures with a price and an optional discount
 * label, plus either a countdown or a status line for the sale period. initView binds the three
 * slots by walking parallel id arrays and sizes each picture from the screen width. startDisplay
 * later fills the slots from a DiscTodayInfo and hands the sale times to showAct. Each picture's
 * tag holds its DiscToday for the caller-supplied click listener, while the more-products view
 * opens TodayDisActivity.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.home.TodayDisActivity;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.home.DiscTodayResponse;

public class TodayDisView extends FrameLayout {

    /**
     * These arrays and the three view arrays below are parallel: index i in each describes slot i,
     * and their length of 3 matches the loop in initView.
     */
    private int[] mPicIds = { R.id.discount_pic1, R.id.discount_pic2, R.id.discount_pic3};
    private int[] mPriIds = { R.id.discount_pri1, R.id.discount_pri2, R.id.discount_pri3};
    private int[] mDisIds = { R.id.discount_dis1, R.id.discount_dis2, R.id.discount_dis3};
    private ImageView[] mIvPic = new ImageView[3];
    private TextView[] mTvPri = new TextView[3];
    private TextView[] mTvDis = new TextView[3];

    private Context mContext;
    private int mItemWidth;
    private CountDownView mCountDownView;
    private TextView mTvActStatus;

    public TodayDisView(Context context) {
        super(context);
        initView(context);
    }

    public TodayDisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // initItemWidth uses only resources, so it can run before mContext is assigned.
        initItemWidth();
        mContext = context;
        View view = LayoutInflater.from(context).
                inflate(R.layout.today_discount_view, this, true);
        for (int i = 0; i < 3; ++i) {
            mIvPic[i] = (ImageView) view.findViewById(mPicIds[i]);
            // Width and height are both set to mItemWidth, which makes each picture square. This
            // changes the inflated params before the first layout pass.
            mIvPic[i].getLayoutParams().width = mItemWidth;
            mIvPic[i].getLayoutParams().height = mItemWidth;
            mTvPri[i] = (TextView) view.findViewById(mPriIds[i]);
            mTvDis[i] = (TextView) view.findViewById(mDisIds[i]);
        }
        view.findViewById(R.id.more_product).setOnClickListener(listener);
        mTvActStatus = (TextView) view.findViewById(R.id.activity_status);
        mCountDownView = (CountDownView) view.findViewById(R.id.count_down_view);
    }

    private void initItemWidth() {
        Resources res = getResources();
        DisplayMetrics outMetrics = res.getDisplayMetrics();
        int width = outMetrics.widthPixels;
        float tenDp = res.getDimension(R.dimen.ten_dp);
        float sixDp = res.getDimension(R.dimen.six_dp);
        // The cast applies to the whole difference before integer division by 3. For example, a
        // 1080px screen with the dimensions resolving to 30px and 18px gives (1080 - 60 - 36) / 3
        // = 328.
        mItemWidth = (int) (width - tenDp * 2 - sixDp * 2) / 3;
    }

    public void startDisplay(DiscTodayResponse.DiscTodayInfo infos,
            OnClickListener clickListener) {
        if (infos != null) {
            DiscTodayResponse.DiscTodayInfo.DiscToday[] dList = infos.getDiscount_list();
            DiscTodayResponse.DiscTodayInfo.TimeRelt[] time = infos.getTime();
            showAct(time);
            // With fewer than three entries, the unused slots keep whatever the layout shows.
            int length = (dList.length < 3) ? dList.length : 3;
            for (int i = 0; i < length; ++i) {
                mTvPri[i].setText("￥" + dList[i].getDiscountPrice());
                String dis = dList[i].getDiscount();
                // equals is called on the returned value, so getDiscount must not be null here. An
                // empty string leaves the label's visibility as it was.
                if (!dis.equals("")) {
                    mTvDis[i].setVisibility(View.VISIBLE);
                    mTvDis[i].setText(dis);
                }
                ImageManager.getInstance(mContext).downloadImageAsync(dList[i].getPic(), mIvPic[i]);
                // The tag lets the caller's click listener recover which DiscToday was tapped.
                mIvPic[i].setTag(dList[i]);
                mIvPic[i].setOnClickListener(clickListener);
            }
        }
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), TodayDisActivity.class);
            getContext().startActivity(intent);
        }
    };

    /**
     * 根据活动时间显示倒计时或活动状态
     */
    private void showAct(DiscTodayResponse.DiscTodayInfo.TimeRelt[] time) {
        // Only the first TimeRelt is read, so the array must have at least one element.
        long startTime = time[0].getStart_time();
        long endTime = time[0].getEnd_time();
        long sysTime = time[0].getSystime();
        // The comparisons are strict, so when sysTime equals startTime or endTime, no branch runs
        // and both views keep their previous state.
        if (sysTime < startTime) {// 活动还未开始
            // 隐藏倒计时
            mCountDownView.setVisibility(View.GONE);
            // 显示活动未开始文字
            mTvActStatus.setText("活动未开始");
            mTvActStatus.setTextColor(getResources().getColor(R.color.red));
            mCountDownView.setVisibility(View.VISIBLE);
            mCountDownView.startCountDown(0, 0);
        } else if (sysTime > startTime && sysTime < endTime) {
            mTvActStatus.setVisibility(View.GONE);
            mCountDownView.setVisibility(View.VISIBLE);
            // While the sale is running, the countdown is started from the reported system time
            // toward the end time.
            mCountDownView.startCountDown(time[0].getSystime(), time[0].getEnd_time());
        } else if (sysTime > endTime) {
            // 隐藏倒计时
            mCountDownView.setVisibility(View.GONE);
            // 显示活动已结束文字
            mTvActStatus.setText("活动已结束");
            mTvActStatus.setTextColor(getResources().getColor(R.color.grey));
            mCountDownView.setVisibility(View.VISIBLE);
            mCountDownView.startCountDown(0, 0);
        }
    }
}
