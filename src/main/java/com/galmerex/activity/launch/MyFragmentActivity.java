/*
 * Base for fragment activities that registers every created instance with one shared
 * ActivityManager and removes it again in onDestroy. Subclasses supply the instance to register
 * through getSelfActivity.
 */
package com.galmerex.activity.launch;

import android.app.Activity;
import android.os.Bundle;

import com.galmerex.activity.Base.BaseFragmentActivity;
import com.galmerex.common.ActivityManager;
import com.galmerex.log.DebugLog;

public abstract class MyFragmentActivity extends BaseFragmentActivity{

    /**
     * The field is static, so all subclasses share one manager, fetched the first time any of them
     * is created.
     */
    private static ActivityManager mActivityManager;

    /**
     * The result is dereferenced in both onCreate and onDestroy, so it must not be null.
     */
    protected abstract Activity getSelfActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivityManager == null) {
            mActivityManager = ActivityManager.getInstances();
        }
        mActivityManager.addActivity(getSelfActivity());
        DebugLog.d("DebugLog", "MyFragmentActivity:onCreate add " + getSelfActivity().getClass().getSimpleName());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity by reference, so activities may be destroyed in any order.
        mActivityManager.popActivity(getSelfActivity());
        DebugLog.d("DebugLog", "MyFragmentActivity:onDestroy pop " + getSelfActivity().getClass().getSimpleName());
    }

}
