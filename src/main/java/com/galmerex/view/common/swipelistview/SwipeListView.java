/*
 * On ACTION_DOWN it stores the row under the finger in a static field that every SwipeListView
 * shares. Each later event goes to that row first, and the list handles the event only while the
 * row declines it.
 */
package com.galmerex.view.common.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行为SwipeView的列表：把触摸事件交给按下的那一行，横滑时不再滚动列表、不触发点击
 */
public class SwipeListView extends ListView {
    /** 最近一次按下的行 */
    public static SwipeView mSwipeView;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Subtracting the first visible position turns the adapter position into a child
            // index; an invalid position, or a row that is not a SwipeView, clears the target.
            View child = getChildAt(position - getFirstVisiblePosition());
            mSwipeView = position != INVALID_POSITION && child instanceof SwipeView ? (SwipeView) child : null;
        }
        if (mSwipeView != null && mSwipeView.onRequireTouchEvent(ev)) {
            // 通知子控件和列表本次手势已被横滑接管
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
