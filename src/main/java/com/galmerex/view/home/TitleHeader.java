/*
 * Inflates the main header layout into itself. Before inflating, it computes a header height and a
 * search-bar width and height by passing three dimension resources through
 * ScreenProperties.getRelativeSize.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galmerex.R;
import com.galmerex.common.ScreenProperties;

public class TitleHeader extends FrameLayout {
    public static final String TAG = "TitleHeader";
    private Context mContext;
    private View mView;
    private int mHeight;
    private int mSearchBarWdith;
    private int mSearchBarHeight;

    public TitleHeader(Context context) {
        super(context);
        initViews(context);
    }

    public TitleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        // initSize reads ScreenProperties through mContext, so mContext must be assigned before
        // this call.
        initSize();
        mView = LayoutInflater.from(mContext).inflate(R.layout.main_header, this, true);
    }

    private void initSize() {
        ScreenProperties sp = ScreenProperties.getInstance(mContext);
        Resources res = getResources();
        float height = res.getDimension(R.dimen.seventy_six_dp);
        float searchBarHeight = res.getDimension(R.dimen.fifty_dp);
        float searchBarWidth = res.getDimension(R.dimen.five_one_one_dp);

        // Each dimension arrives as a float pixel value and is stored as the int returned by
        // getRelativeSize.
        mHeight = sp.getRelativeSize(height);
        mSearchBarWdith = sp.getRelativeSize(searchBarWidth);
        mSearchBarHeight = sp.getRelativeSize(searchBarHeight);
    }
}
