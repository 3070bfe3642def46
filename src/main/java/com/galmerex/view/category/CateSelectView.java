/*
 * Shows the top-level menu entries as a scrolling vertical column. initViews puts a single
 * vertical LinearLayout inside the ScrollView, and initMenuItems inflates one focusable row per
 * IMenu into it. Each row is tagged with its menu, so the shared focus listener can tell which
 * entry gained focus. mCateMenuView keeps the rows in list order, so focusChildView can move focus
 * by index.
 */
package com.galmerex.view.category;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.common.IMenu;
import com.galmerex.common.ScreenProperties;

import java.util.ArrayList;
import java.util.List;

public class CateSelectView extends ScrollView {
    @SuppressWarnings("unused")
    private static final String TAG = "CateSelectView";

    /**
     * The ScrollView's only direct child; every row is added here.
     */
    private LinearLayout mRootLayout;

    /**
     * Rows in the same order as the menu list; null until initMenuItems runs.
     */
    private List<View> mCateMenuView;

    private OnClickListener mOnClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {

        }
    };

    public CateSelectView(Context context) {
        super(context);
        initViews(context);
    }

    public CateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        initParams();
        mRootLayout = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setLayoutParams(params);
        addView(mRootLayout);
    }

    /**
     * Width is one_seven_five_dp and the right margin is one_five_dp, each scaled by
     * ScreenProperties; height fills the parent.
     */
    private void initParams() {
        Resources res = getResources();
        float width = res.getDimension(R.dimen.one_seven_five_dp);
        float right = res.getDimension(R.dimen.one_five_dp);

        ScreenProperties sp = ScreenProperties.getInstance(getContext());
        int itemWidth = sp.getRelativeSize(width);
        int marginRight = sp.getRelativeSize(right);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, marginRight, 0);
        setLayoutParams(params);

    }

    /**
     * Each call builds a new row list and adds the rows to mRootLayout.
     */
    public void initMenuItems(List<IMenu> menuList, OnFocusChangeListener onFocusChangeListener) {
        int length = menuList.size();
        mCateMenuView = new ArrayList<View>(length);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < length; i++) {
            // attachToRoot false still lets mRootLayout supply the row's layout params; the row is
            // then added explicitly below.
            View rootLayout = inflater.inflate(R.layout.cate_menu_item, mRootLayout, false);
            TextView cateMenuTitle = (TextView) rootLayout.findViewById(R.id.cate_menu_title);
            IMenu cateMenu = menuList.get(i);
            cateMenuTitle.setText(cateMenu.getTitle());
            rootLayout.setFocusable(true);
            rootLayout.setFocusableInTouchMode(true);
            // The tag lets onFocusChangeListener recover the IMenu from the row that gained focus.
            rootLayout.setTag(cateMenu);
            rootLayout.setOnFocusChangeListener(onFocusChangeListener);
            rootLayout.setOnClickListener(mOnClickListener);
            mCateMenuView.add(rootLayout);
            mRootLayout.addView(rootLayout);
        }
    }

    /**
     * Must follow initMenuItems, since mCateMenuView is null before it.
     */
    public void focusChildView(int index) {
        int size = mCateMenuView.size();
        // An index outside the rows, such as -1 or size, is ignored.
        if (index > -1 && index < size) {
            mCateMenuView.get(index).requestFocus();
        }
    }

    public void setOnItemClickListener(OnClickListener mOnClickListener) {

    }
}
