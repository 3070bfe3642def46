/*
 * Changes only how the grid's height is measured.
 */
package com.galmerex.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中使用的GridView：高度按全部条目计算，不再自己滚动
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's height limit and asks for AT_MOST a size that fits the 30 size bits
		// of a MeasureSpec, so every row gets measured.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
