/*
 * Callback contract reporting a view's slide state as one of three status codes: off, scrolling or
 * on.
 */
package com.galmerex.view.common.swipelistview;

import android.view.View;

public interface OnSlideListener {
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public void onSlide(View view, int status);

}
