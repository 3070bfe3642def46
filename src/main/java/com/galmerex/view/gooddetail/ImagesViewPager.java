/*
 * Image pager that asks the base ViewPager whether to intercept a touch and answers no whenever
 * that check throws IllegalArgumentException.
 */
package com.galmerex.view.gooddetail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 商品大图浏览用的ViewPager。双指缩放图片时ViewPager可能因触点序号越界抛出
 * IllegalArgumentException，这里吞掉该异常，不拦截这次事件。
 */
public class ImagesViewPager extends ViewPager {

    public ImagesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The touch then goes on to the page's own view, as with any touch the pager declines.
            return false;
        }
    }
}
