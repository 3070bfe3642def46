/*
 * Turns a text view into a 60-second resend countdown. startCountDown disables clicks and starts a
 * java.util.Timer whose task decrements mPeriod each second and posts a message to mHandler, which
 * updates the text. When the counter passes zero, the handler re-enables clicks, cancels the timer
 * and shows the re-fetch label. reset runs at every start and restores the counter; if a count is
 * in progress it also cancels the earlier timer before a new one is made.
 */
package com.galmerex.view.mine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galmerex.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTextView extends TextView {
    
    private final int COUNT_DOWN = 0x101;
    
    private final int COUNT_END = 0x102;
    
    private final int PERIOD = 60;
    
    /**
     * Seconds left. The timer thread writes it, and the handler reads it when it builds the label.
     */
    private int mPeriod = 0;
    
    private Timer mTimer;
    
    private boolean mIsCounting = false;
    
    /**
     * The handler is created without a Looper argument, so it binds to the looper of the thread
     * that constructs the view. Text and click changes posted from the timer's background thread
     * are handled there rather than on the timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 计时过程
            case COUNT_DOWN:
                
                setText("重新发送(" + mPeriod + "S)");
                
                break;
            // 计时完毕
            case COUNT_END:
                
                mIsCounting = false;
                
                setClickable(true);
                stopCount();
                
                setBackgroundResource(R.drawable.click_selector);
                setText("重新获取");
                
                break;
                
            default:
                break;
            }
        }
    };
    
    public CountDownTextView(Context context) {
        super(context);
    }
    
    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void stopCount() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
    
    public void startCountDown() {
        
        reset();
        
        mIsCounting = true;
        
        setClickable(false);
        setTextColor(getResources().getColor(R.color.text_gray));
        setBackgroundResource(R.color.count_down_e7);
        
        TimerTask task = new TimerTask() {
            
            @Override
            public void run() {
                
                mPeriod--;
                
                // Starting at 60, the first tick runs at once and shows 59S. The 60th tick shows
                // 0S and the 61st reaches -1, so the end message comes about 60 seconds after the
                // start.
                if (mPeriod == -1) {
                    Message.obtain(mHandler, COUNT_END).sendToTarget();
                } else {
                    Message.obtain(mHandler, COUNT_DOWN).sendToTarget();
                }
            }
        };
        
        mTimer = new Timer();
        // A delay of 0 makes the first decrement immediate; later ticks come every 1000 ms.
        mTimer.schedule(task, 0, 1 * 1000);
    }
    
    private void reset() {
        
        mPeriod = PERIOD;
        
        // 如果已经处于正在计数中，则先停止计数
        if (isCounting()) {
            stopCount();
        }
    }
    
    public boolean isCounting() {
        return mIsCounting;
    }
    
}
