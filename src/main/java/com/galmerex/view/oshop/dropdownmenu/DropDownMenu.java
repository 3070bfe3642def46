/*
 * Builds a tab row over a frame that holds the content, a tinted mask and one popup per tab. Tab
 * clicks go through switchMenu, mask clicks through closeMenu, and mCurrentTabPosition records
 * which tab, if any, is open. setDropDownMenu creates the tabs, so the menu has nothing to click
 * until it has run.
 */
package com.galmerex.view.oshop.dropdownmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;

import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点击标签在内容上方展开对应的菜单并加遮罩，
 * 再点同一标签或遮罩收起。
 */
public class DropDownMenu extends LinearLayout {
    /**
     * Alpha 0x88 over black, so the content stays visible behind the mask.
     */
    private static final int MASK_COLOR = 0x88000000;

    private final LinearLayout mTabMenuView;
    private final FrameLayout mContainerView;
    private View mMaskView;
    private List<View> mPopupViews;
    /** 当前展开的标签，-1表示收起 */
    private int mCurrentTabPosition = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabMenuView = new LinearLayout(context);
        addView(mTabMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mContainerView = new FrameLayout(context);
        addView(mContainerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * tabTexts与popupViews一一对应，contentView为菜单下方的内容
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        Context context = getContext();
        int padding = getResources().getDimensionPixelSize(R.dimen.ten_dp);
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(context);
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextColor(getResources().getColor(R.color.text_dim_gray));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            // Zero width with weight 1 shares the row equally, for example four tabs get a quarter
            // each.
            mTabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        // Frame children draw in the order added, so the content goes first, the mask above it and
        // the popups on top.
        mContainerView.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMaskView = new View(context);
        mMaskView.setBackgroundColor(MASK_COLOR);
        mMaskView.setVisibility(GONE);
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        mContainerView.addView(mMaskView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The list is indexed by tab position, so it needs at least as many views as there are
        // tabs; clicking a tab without one throws.
        mPopupViews = popupViews;
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            mContainerView.addView(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    private void switchMenu(int position) {
        // Decided before closeMenu resets the position: clicking the open tab 1 only closes it,
        // while clicking tab 2 closes tab 1 and opens tab 2.
        boolean open = position != mCurrentTabPosition;
        closeMenu();
        if (open) {
            // Set before getTab, which reads this field.
            mCurrentTabPosition = position;
            getTab().setTextColor(getResources().getColor(R.color.app_red));
            mPopupViews.get(position).setVisibility(VISIBLE);
            mMaskView.setVisibility(VISIBLE);
        }
    }

    /** 改写当前展开的标签的文字 */
    public void setTabText(String text) {
        if (mCurrentTabPosition != -1) {
            getTab().setText(text);
        }
    }

    public void closeMenu() {
        if (mCurrentTabPosition != -1) {
            getTab().setTextColor(getResources().getColor(R.color.text_dim_gray));
            mPopupViews.get(mCurrentTabPosition).setVisibility(GONE);
            mMaskView.setVisibility(GONE);
            mCurrentTabPosition = -1;
        }
    }

    private TextView getTab() {
        // Tab index equals child index because only tabs are added to this row.
        return (TextView) mTabMenuView.getChildAt(mCurrentTabPosition);
    }
}
