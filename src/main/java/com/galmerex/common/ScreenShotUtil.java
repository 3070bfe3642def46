/*
 * Copies a view's current drawing into a new Bitmap at the view's measured size.
 */
package com.galmerex.common;

import android.graphics.Bitmap;
import android.view.View;

public class ScreenShotUtil {

    public static Bitmap takeScreenShot(View view) {
        // Uses the measured size, so the view must already have been measured; a zero width or
        // height is rejected by Bitmap.createBitmap.
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        view.setDrawingCacheEnabled(true);
        // The layout call places the view at the origin at its measured size before the cache is
        // built, so the cache covers exactly w by h pixels.
        view.layout(0, 0, w, h);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, w, h);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }
}
