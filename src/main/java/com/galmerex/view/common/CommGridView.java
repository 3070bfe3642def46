/*
 * Adds nothing to MyGridView, so it measures its full height the same way.
 */
package com.galmerex.view.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * O店页面中展开全部条目的GridView，与MyGridView相同
 */
public class CommGridView extends MyGridView {

	public CommGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
