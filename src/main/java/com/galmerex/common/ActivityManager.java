/*
 * Keeps one process-wide stack of open activities. addActivity pushes them and popActivity removes
 * them, so finishAllActivity can empty the stack and finish every one still open, for example on
 * exit.
 */
package com.galmerex.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开的界面，退出程序时全部关闭
 */
public class ActivityManager {
	private static ActivityManager mInstance;
	private final Stack<Activity> mActivities = new Stack<Activity>();

	public static synchronized ActivityManager getInstances() {
		if (mInstance == null) {
			mInstance = new ActivityManager();
		}
		return mInstance;
	}

	public void addActivity(Activity activity) {
		mActivities.push(activity);
	}

	/**
	 * 移除销毁的界面
	 */
	public void popActivity(Activity activity) {
		mActivities.remove(activity);
	}

	public void finishAllActivity() {
		while (!mActivities.isEmpty()) {
			Activity activity = mActivities.pop();
			// Activities already finishing are only dropped from the stack, so finish is never
			// called on them a second time.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
