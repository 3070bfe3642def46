package com.galmerex.activity.Base;

import android.support.v4.app.FragmentActivity;

/**
 * 含有Fragment的界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
