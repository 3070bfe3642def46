/*
 * Plain ViewPager subclass with only the XML inflation constructor; it adds no behaviour of its
 * own.
 */
package com.galmerex.view.oshop;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 销售统计图表的ViewPager，配合DepthPageTransformer做翻页动画；
 * support库的ViewPager在各版本上都会应用PageTransformer，这里直接沿用。
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
