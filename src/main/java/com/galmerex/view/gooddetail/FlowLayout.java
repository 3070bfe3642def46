/*
 * Arranges child views left to right, wraps them into rows and lets the user pick one child as the
 * selected option. onMeasure computes the total row height, and onLayout places the children by
 * the same wrapping rule. Children added through insertView share one click listener. It restyles
 * every child, records the match as mCurSelectedView and then notifies each SpecClickListener.
 * setDefaultIndex and setSelectedView reuse that path, and the IFlow methods report the selected
 * child's id and text.
 */
package com.galmerex.view.gooddetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup implements IFlow {
    private static final String TAG = "FlowLayout";
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * Set only by the shared click listener; stays null until a child is clicked or selected in
     * code.
     */
    private View mCurSelectedView;
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matching is by id, so children that share the clicked id are all highlighted and the
            // last of them becomes the selection.
            int vid = v.getId();
            int count = getChildCount();
            View child;
            TextView tv;
            for (int i = 0; i < count; i++) {
                child = getChildAt(i);
                // Every child must be a TextView, or this cast throws.
                tv = ((TextView) child);
                child.setBackgroundResource(R.drawable.spec_unselect);
                tv.setTextColor(getResources().getColor(R.color.black));
                if (child.getId() == vid) {
                    mCurSelectedView = child;
                    child.setBackgroundResource(R.drawable.spec_selected);
                    tv.setTextColor(getResources().getColor(R.color.text_red));
                }
            }
            // Spec listeners run after restyling, so they can read the new selection.
            for(int i=0; i<mSpecClickListeners.size(); i++){
                mSpecClickListeners.get(i).onSpecClickListener(v);
            }
        }
    };

    private List<SpecClickListener> mSpecClickListeners = new ArrayList<>(2);

    public interface SpecClickListener{
        public void onSpecClickListener(View v);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.flowLayout);
        // Spacings come from positions 0 and 1 of the flowLayout styleable and default to 0
        // pixels.
        mHorizontalSpacing = typedArray.getDimensionPixelSize(0, 0);
        mVerticalSpacing = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();

    }

    /**
     * Replaces each current child's listener, including the selection listener that insertView
     * set; children added afterwards keep their own.
     */
    public void addChildListener(OnClickListener onClickListener) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int xpos = 0;//子元素x坐标
        // Starts with both vertical paddings, so the final height is the paddings plus the rows
        // plus the gaps between rows.
        int ypos = getPaddingTop() + getPaddingBottom();// 已累计的高度
        int maxHeight = 0;// 一行中最大的高度
        int count = getChildCount();
        View view = null;
        // Example: usable width 300, horizontal spacing 10, three children each 120 wide. The
        // first leaves xpos at 130. The second ends at 250, fits and leaves 260. The third would
        // reach 380, so it starts row two with xpos 130.
        for (int i = 0; i < count; i++) {
            view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            int childw = view.getMeasuredWidth();
            int childh = view.getMeasuredHeight();
            Log.d(TAG, "childh = " + childh);
            // A child that does not fit starts a new row. xpos then holds that child's width plus
            // spacing.
            if ((xpos + childw) > selfWidth) {
                xpos = childw + mHorizontalSpacing;
                ypos += maxHeight + mVerticalSpacing;
                maxHeight = childh;
            } else {
                xpos += childw + mHorizontalSpacing;
                maxHeight = Math.max(maxHeight, childh);
            }
            view.measure(MeasureSpec.makeMeasureSpec(childw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childh, MeasureSpec.EXACTLY));
        }
        Log.d(TAG, "heightNeeded = " + ypos);
        Log.d(TAG, "maxHeight = " + maxHeight);
        // Adds the last row, whose height the loop never adds; with no children only the paddings
        // remain.
        ypos += maxHeight;
        setMeasuredDimension(widthMeasureSpec, ypos);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int selfWidth = getMeasuredWidth() - getPaddingRight();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children take no space here and do not move xpos.
            if (child.getVisibility() != GONE) {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                // The wrap test here uses the padded width, as onMeasure does. It advances by the
                // row's tallest height.
                if ((xpos + childw) > selfWidth) {
                    xpos = getPaddingLeft();
                    ypos += mVerticalSpacing + rowHeight;
                    rowHeight = 0;
                }
                rowHeight = Math.max(rowHeight, childh);
                child.layout(xpos, ypos, xpos + childw, ypos + childh);
                xpos += childw + mHorizontalSpacing;
            }
        }
    }

    public void insertView(View view) {
        insertView(view, view.getLayoutParams());
    }

    public void insertView(View view, LayoutParams params) {
        view.setOnClickListener(mOnClickListener);
        addView(view, params);
    }

    /**
     * Out-of-range indexes are ignored; a valid one is selected as if tapped, so spec listeners
     * fire too.
     */
    public void setDefaultIndex(int index) {
        int count = getChildCount();
        if (index >= 0 && index < count) {
            mOnClickListener.onClick(getChildAt(index));
        }
    }

    /**
     * Every child with id vid is clicked in turn, so each match notifies the spec listeners; no
     * match leaves the selection unchanged.
     */
    public void setSelectedView(int vid) {
        int count = getChildCount();
        DebugLog.d("DebugLog", "FlowLayout: count = " + count);
        View child = null;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            DebugLog.d("DebugLog", "FlowLayout: child.getId() = " + child.getId());
            DebugLog.d("DebugLog", "FlowLayout: vid = " + vid);
            if (child.getId() == vid) {
                mOnClickListener.onClick(child);
            }
        }
    }

    @Override
    public String getCurSelectedViewId() {
        // The selected child's id as a decimal string, or null before any selection.
        return mCurSelectedView != null ? String.valueOf(mCurSelectedView.getId()) : null;
    }

    public void addSpecClickListener(SpecClickListener specClickListener){
        mSpecClickListeners.add(specClickListener);
    }

    @Override
    public String getSelectedAttr() {
        // Returns the selected TextView's text, or an empty string when nothing is selected.
        String attr = "";
        if(mCurSelectedView != null) {
            TextView tv = (TextView) mCurSelectedView;
            attr = tv.getText().toString();
        }else{
            DebugLog.d("DebugLog","FlowLayout: mCurSelectedView == null");
        }
        return attr;
    }

}
