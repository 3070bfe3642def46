/*
 * Detects an upward swipe made while the last adapter item is visible and then calls the
 * registered loading listener. dispatchTouchEvent records the raw Y at press and at each move
 * before passing the event on. On lift it checks canLoad, which needs both the bottom condition
 * and a rise of at least the touch slop. onScroll runs the same check.
 */
package com.galmerex.view.o2o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * 自定义的GridView，支持上滑加载，当滑到底部，而且手势向上滑动的时候加载更多
 * 
 */
public class O2OGridView extends GridView implements AbsListView.OnScrollListener {

	private float mDownY;
	private float mLastY;
	private int mTouchSlop;
	private OnLoadingListener mOnLoadingListener;

	public O2OGridView(Context context) {
		this(context, null);
	}

	public O2OGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public O2OGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// Touch slop scaled for the device; it is the least distance counted as an upward pull.
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	private boolean canLoad() {
		return isBottom() && isPullUp();
	}

	/**
	 * 判断是否滚到最下面
	 * 
	 * @return
	 */
	private boolean isBottom() {
		// Compares against the adapter's last index, so an adapter must be set before this runs.
		return getLastVisiblePosition() == getAdapter().getCount() - 1;
	}

	/**
	 * 是否上滑
	 * @return
	 */
	private boolean isPullUp() {
		// Uses raw screen coordinates. Pressing at 800 and last moving to 760 gives 40, which
		// counts as a pull up when the slop is 24.
		return (mDownY - mLastY) >= mTouchSlop;
	}

	public void setOnLodingListener(OnLoadingListener onLodingListener) {
		mOnLoadingListener = onLodingListener;
	}

	public interface OnLoadingListener {
		public void onLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (canLoad()) {
			loadMore();
		}
	}

	private void loadMore() {
		if (mOnLoadingListener != null) {
			mOnLoadingListener.onLoad();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (canLoad()) {
				loadMore();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mLastY = event.getRawY();
			break;
		}
		// Every event still goes on to GridView, so the grid handles the touch whether or not
		// loading fired.
		return super.dispatchTouchEvent(event);
	}
}
