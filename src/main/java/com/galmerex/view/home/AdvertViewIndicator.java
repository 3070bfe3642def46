/*
 * Shows a row of dot images, one per page, and draws one of them as focused. initIndicator must
 * run first to build the dots and set the count. setSelectedPosition then repaints every dot and
 * focuses only the given index.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmerex.R;

/**
 * 添加广告页圆点
 */

public class AdvertViewIndicator extends LinearLayout {

    private final static String TAG = "AdvertViewIndicator";
    private int mCount;
    private ImageView[] mIvs;
    // 左边距
    private int mMarginLeft;

    public AdvertViewIndicator(Context context) {
        super(context);
        // Left margin in whole pixels, applied before every dot, the first one included.
        mMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.indicator_margin);
    }

    public AdvertViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.indicator_margin);
    }

    public void initIndicator(int count) {
        // Clears the dots from any earlier call, so a new count replaces them rather than adding
        // to them; a negative count throws when the array is created.
        removeAllViews();

        mCount = count;
        mIvs = new ImageView[count];
        for (int i = 0; i < count; i++) {
            mIvs[i] = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(mMarginLeft, 0, 0, 0);
            mIvs[i].setLayoutParams(params);
            mIvs[i].setBackgroundResource(R.drawable.dot_normal);
            addView(mIvs[i]);
        }
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions leave the dots unchanged, and so does any call made before
        // initIndicator, when mCount is 0.
        if (position > -1 && position < mCount) {
            for (int i = 0; i < mCount; i++) {
                if (i == position) {
                    mIvs[i].setBackgroundResource(R.drawable.dot_focused);
                } else {
                    mIvs[i].setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }
    }
}
