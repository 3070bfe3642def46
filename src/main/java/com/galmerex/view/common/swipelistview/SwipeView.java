/*
 * Slides the row sideways with scrollTo, clamped between 0 and the holder width.
 * onRequireTouchEvent decides during MOVE whether the gesture is a swipe, and on UP or CANCEL a
 * Scroller animates the row fully open or shut, which computeScroll advances on each redraw. The
 * listener gets one start event and then one on or off event per swipe.
 */
package com.galmerex.view.common.swipelistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.galmerex.R;

/**
 * 可左滑的列表行：内容在左，右侧隐藏着两个操作按钮(tv_left, tv_right)，向左滑动后露出。
 * 触摸事件由SwipeListView转交过来。
 */
public class SwipeView extends LinearLayout {
    /** 横向移动要超过纵向移动的这个倍数才算横滑 */
    private static final int TAN = 2;
    private static final int SCROLL_DURATION = 200;

    private final LinearLayout mViewContent;
    private final int mHolderWidth;
    private final int mTouchSlop;
    private final Scroller mScroller;
    private OnSlideListener mOnSlideListener;
    private int mLastX;
    private int mLastY;
    private boolean mSwiping;

    public SwipeView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.swipe_view, this);
        mViewContent = (LinearLayout) findViewById(R.id.view_content);
        // Reads the width from the holder's layout params, so the layout must give it a fixed
        // pixel width; match_parent or wrap_content would make it negative.
        mHolderWidth = findViewById(R.id.holder).getLayoutParams().width;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setContentItemView(View view) {
        mViewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /** 收起按钮 */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * 处理SwipeListView转来的触摸事件，返回true表示正在横滑(事件不再交给子控件和列表)
     */
    boolean onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mScroller.abortAnimation();
            mSwiping = false;
            mLastX = x;
            mLastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            int deltaX = x - mLastX;
            if (!mSwiping) {
                // The gesture stays undecided until the sideways move reaches the touch slop and
                // is at least TAN times the vertical move; for example, 20 px across with 12 px
                // down fails because 20 < 24.
                if (Math.abs(deltaX) < mTouchSlop || Math.abs(deltaX) < Math.abs(y - mLastY) * TAN) {
                    return false;
                }
                mSwiping = true;
                slide(OnSlideListener.SLIDE_STATUS_START_SCROLL);
            }
            // A leftward move gives a negative deltaX, which raises scrollX and reveals the
            // buttons; for example, width 200, scrollX 190 and deltaX -30 clamp to 200.
            scrollTo(Math.max(0, Math.min(mHolderWidth, getScrollX() - deltaX)), 0);
            mLastX = x;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean swiped = mSwiping;
            if (mSwiping) {
                mSwiping = false;
                // 滑过一半就展开，否则收起
                boolean open = getScrollX() > mHolderWidth / 2;
                smoothScrollTo(open ? mHolderWidth : 0);
                slide(open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
            }
            // Returns whether this gesture was a swipe, so the list can send a cancel in place of
            // the click that lifting the finger would make.
            return swiped;
        }
        return mSwiping;
    }

    private void slide(int status) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        // Animates from the current offset by the remaining distance; invalidate starts the
        // redraws that call computeScroll.
        mScroller.startScroll(scrollX, 0, destX - scrollX, 0, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves the row to the Scroller's position and asks for another redraw until
        // the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
