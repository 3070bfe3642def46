/*
 * Shows a remaining time as two-digit hours, minutes and seconds and counts it down once a second.
 * startCountDown turns the seconds between two timestamps into hour, minute and second fields. A
 * Timer thread then decrements those fields on each tick and posts a message to a Handler, which
 * updates the text views on the Handler's thread. Reaching zero stops the timer and shows 00 00
 * 00. Detaching cancels the timer, and reattaching starts a new one if time remains.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * 自定义倒计时控件
 */
public class CountDownView extends LinearLayout {

    private final static String TAG = "CountDownView";
    private TextView mTvHour;
    private TextView mTvMinute;
    private TextView mTvSecond;
    private Timer mTimer;

    private final int MSG_GO = 0;
    private final int MSG_STOP = 1;
    private int mHour;
    private int mMinute;
    private int mSecond;
    private boolean mDetached;


    public CountDownView(Context context) {
        // Calls the superclass constructor directly, so init runs once here
        // and inflates the layout once.
        super(context);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.count_down_view_layout, this, true);
        mTvHour = (TextView) v.findViewById(R.id.tv_hour);
        mTvMinute = (TextView) v.findViewById(R.id.tv_minute);
        mTvSecond = (TextView) v.findViewById(R.id.tv_second);
    }

    public void startCountDown(long sellingStartTime, long sellingEndTime) {
        setStartAndEndValue(sellingStartTime, sellingEndTime);
        // Cancels any earlier countdown so that only one timer decrements the shared fields.
        if (mTimer != null) {
            mTimer.cancel();
        }
        startTimer();
    }

    private void startTimer() {
        // A cancelled Timer cannot be scheduled again, so each start creates a new one.
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                calculate();
            }
        };
        // 每秒计算一次
        mTimer.schedule(task, 0, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when a detach cancelled a running timer, and not when the count had
        // already reached zero.
        if (mDetached) {
            mDetached = false;
            if (mHour != 0 || mMinute != 0 || mSecond != 0) {
                startTimer();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mDetached = true;
        }
    }

    public void setStartAndEndValue(long sellingStartTime, long sellingEndTime) {
        // 获取差值
        long time = (sellingEndTime - sellingStartTime) * 1000l;
        // 设置日历时间
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(time);
        // Read in GMT+8, the epoch instant shows as 08:00, so the hour is eight too high; only the
        // time of day is read, so whole days in the difference are dropped.
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        mSecond = calendar.get(Calendar.SECOND);
        /**
         * 时区转换，采用东八时区
         */
        if (mHour >= 8) {
            mHour -= 8;
        } else {
            mHour += 24 - 8;
        }
        setText(mHour, mMinute, mSecond);
    }

    /**
     * 改变显示数据显示
     *
     * @param hour
     * @param minute
     * @param second
     */
    private void setText(long hour, long minute, long second) {
        // Pads single digits to two; values of 100 or more print in full.
        if (hour < 10) {
            mTvHour.setText("0" + hour);
        } else {
            mTvHour.setText(hour + "");
        }
        if (minute < 10) {
            mTvMinute.setText("0" + minute);
        } else {
            mTvMinute.setText(minute + "");
        }
        if (second < 10) {
            mTvSecond.setText("0" + second);
        } else {
            mTvSecond.setText(second + "");
        }
    }

    // 计算时间，并发送改变消息
    private void calculate() {
        // Borrows downward, setting seconds to 60 so that the decrement below leaves 59; for
        // example 1:00:00 becomes 0:59:59, while 0:00:00 posts MSG_STOP instead.
        if (mSecond == 0) {
            if (mMinute == 0) {
                if (mHour == 0) {
                    handler.sendEmptyMessage(MSG_STOP);
                    return;
                } else {
                    mHour--;
                    mMinute = 59;
                    mSecond = 60;
                }
            } else {
                mMinute--;
                mSecond = 60;
            }
        }
        mSecond--;
        handler.sendEmptyMessage(MSG_GO);
    }

    /**
     * Created when the view is constructed, so it handles messages on that thread's looper;
     * calculate runs on the Timer thread and only posts messages here, which leaves all text
     * changes to this thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_GO) {
                setText(mHour, mMinute, mSecond);
            } else if (msg.what == MSG_STOP) {
                mTimer.cancel();
                setText(0, 0, 0);
            }
        }

        ;
    };

    ;
}
