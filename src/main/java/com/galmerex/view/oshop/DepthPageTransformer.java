/*
 * Page animation keyed on each page's offset from centre: pages at or left of centre stay plain,
 * pages to the right fade and shrink in place, pages further away are hidden.
 */
package com.galmerex.view.oshop;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页动画：左滑出的页面照常移动，右侧进入的页面从后方淡入并由小变大
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            // 屏幕外的页面
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else {
            view.setAlpha(1 - position);
            // 抵消默认的滑动，使页面停在原处
            view.setTranslationX(view.getWidth() * -position);
            // At position 0.5: alpha 0.5, shifted back half a width, scale 0.75 + 0.25 * 0.5 =
            // 0.875.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
