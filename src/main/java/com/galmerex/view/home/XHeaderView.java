/*
 * Refresh header that inflates its layout into itself, shows the hint string for a state number
 * with the spinner only while refreshing, and sizes its inner container to whatever visible height
 * a scroll view passes in.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmerex.R;

/**
 * XScrollView的下拉刷新头：可见高度随手指下拉变化，按状态显示提示文字和进度圈。
 * 状态：0 下拉刷新，1 松开刷新，2 正在刷新，3 刷新完成
 */
public class XHeaderView extends LinearLayout {

    private final LinearLayout mContainer;
    private final TextView mHintText;
    private final ProgressBar mProgressBar;

    public XHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.xheader_view, this);
        mContainer = (LinearLayout) findViewById(R.id.header_container);
        mHintText = (TextView) findViewById(R.id.header_hint_text);
        mProgressBar = (ProgressBar) findViewById(R.id.header_progressbar);
        setState(0);
    }

    public void setState(int state) {
        // The state indexes the hint array directly, so it must lie within that array's length or
        // the lookup throws.
        mHintText.setText(getResources().getStringArray(R.array.xheader_hints)[state]);
        mProgressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // Negative heights clamp to 0, so a pull offset of -30 collapses the header instead of
        // setting an invalid size.
        lp.height = Math.max(height, 0);
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return mContainer.getLayoutParams().height;
    }
}
