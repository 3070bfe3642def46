/*
 * ScrollView that, after each scroll change, compares its scrolled offset plus its own height with
 * its single child's measured height and calls the registered listener once the bottom is reached.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到底部时通知监听者的ScrollView，用于上拉加载更多
 */
public class ScrollBottomScrollView extends ScrollView {

    private OnScrollBottomListener mOnScrollBottomListener;

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollBottomListener(OnScrollBottomListener onScrollBottomListener) {
        mOnScrollBottomListener = onScrollBottomListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 内容底边进入可见区域即为到底，每次滚动到底都会通知
        if (mOnScrollBottomListener != null && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            mOnScrollBottomListener.onScrollBottom();
        }
    }

    public interface OnScrollBottomListener {
        public void onScrollBottom();
    }
}
