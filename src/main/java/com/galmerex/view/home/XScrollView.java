/*
 * Adds pull-to-refresh to a ScrollView. While the view is at the top, dragging grows an
 * XHeaderView child, and releasing animates it with a Scroller driven from computeScroll. A
 * release past the header content's measured height snaps back to that height; when that animation
 * ends, the header enters the refreshing state and OnRefreshListener.onRefresh is called.
 * stopRefresh posts REFRESH_COMPLETE to the handler, which shows the finished state and scrolls
 * the header closed after one second. The layout must contain the header_layout and header_content
 * ids that onFinishInflate looks up.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.galmerex.R;

public class XScrollView extends ScrollView {

    public static final int REFRESH_COMPLETE = 0x501;
    /**
     * Finger movement is divided by this ratio, so a 90px drag grows the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLL_DURATION = 400;
    private static final int SCROLL_BACK_DURATION = 200;// scroll back duration
    private static final String TAG = "XScrollView";

    private RelativeLayout mHeaderViewContent;
    private XHeaderView mXHeaderView;
    /**
     * -1 means no previous y is known; onTouchEvent seeds it from the first event it receives.
     */
    private float mLastY = -1; // save event y
    private Scroller mScroller; // used for scroll back
    private OnRefreshListener mOnRefreshListener;
    private int mXHeaderViewHeight; // header view content height
    private boolean mPullRefreshing = false; // is refreshing.
    private boolean isReBounding = false;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, so
     * REFRESH_COMPLETE is handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_COMPLETE) {
                // Clearing the flag lets later drags switch the header between ready and normal
                // states again.
                mPullRefreshing = false;
                // finished state
                mXHeaderView.setState(3);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Animates the visible height from the full content height down to 0 over
                        // SCROLL_DURATION.
                        mScroller.startScroll(0, mXHeaderViewHeight, 0,
                                -mXHeaderViewHeight, SCROLL_DURATION);
                        invalidate();
                    }
                }, 1000);
            }
        }
    };

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        mXHeaderView = (XHeaderView) findViewById(R.id.header_layout);
        mHeaderViewContent = (RelativeLayout) mXHeaderView
                .findViewById(R.id.header_content);
        // The height is read in a posted runnable because the content has no size before layout.
        // Until the runnable runs, mXHeaderViewHeight stays 0.
        mXHeaderView.post(new Runnable() {
            @Override
            public void run() {
                mXHeaderViewHeight = mHeaderViewContent.getHeight();
                Log.d(TAG, "mXHeaderViewHeight = " + mXHeaderViewHeight);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastY = ev.getRawY();
            } break;
            case MotionEvent.ACTION_MOVE: {
                // Raw screen coordinates are used; deltaY is positive when the finger moves down.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                Log.d("Linky", isTop() ? "isTop" : "not is Top");
                Log.d("Linky", "mXHeaderView.getVisiableHeight() = " + mXHeaderView.getVisiableHeight());
                // At the top, a downward drag opens the header. Once the header is partly visible,
                // upward drags shrink it as well.
                if (isTop() &&(mXHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    Log.d("Linky", "deltaY = " + deltaY);
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
            } break;
            default: {
                // Every action other than down and move, including up and cancel, resets tracking
                // and starts the snap-back.
                mLastY = -1;// reset
                resetHeaderOrBottom();
            } break;
        }
        return super.onTouchEvent(ev);
    }

    private void resetHeaderOrBottom() {
        if (isTop()) {
            resetHeaderHeight();
        }
    }

    private void resetHeaderHeight() {
        int height = mXHeaderView.getVisiableHeight();
        int finalHeight = 0;
        // Example: with content height 120, a visible height of 200 scrolls back to 120 and marks
        // a rebound that triggers refresh. A visible height of 80 scrolls to 0 without refreshing.
        if (height > mXHeaderViewHeight) {
            finalHeight = mXHeaderViewHeight;
            isReBounding = true;
        }
        mScroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_BACK_DURATION);
        invalidate();
    }

    private void updateHeaderHeight(float delta) {
        // The delta is truncated to int before being added, so a move under 1px after the ratio
        // has no effect.
        mXHeaderView.setVisiableHeight((int) delta
                + mXHeaderView.getVisiableHeight());
        if (!mPullRefreshing) {
            if (mXHeaderView.getVisiableHeight() > mXHeaderViewHeight) {
                // ready state
                mXHeaderView.setState(1);
            } else {
                // normal state
                mXHeaderView.setState(0);
            }
        }
    }

    private boolean isTop() {
        return getScrollY() <= 0;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the animation runs, each frame copies the scroller's current y into the header's
        // visible height.
        if (mScroller.computeScrollOffset()) {
            mXHeaderView.setVisiableHeight(mScroller.getCurrY());
            postInvalidate();
        } else {
            // The flag is cleared here, so one rebound leads to exactly one refreshing transition.
            if (isReBounding) {
                isReBounding = false;
                mPullRefreshing = true;
                // refreshing state
                mXHeaderView.setState(2);
                // The listener calls stopRefresh when its loading ends, which shows the finished
                // state.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        }
    }

    public void stopRefresh() {
        // Sends the message through mHandler, so the finished state and close animation are
        // processed on that handler's thread.
        mHandler.sendEmptyMessage(REFRESH_COMPLETE);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }
}
