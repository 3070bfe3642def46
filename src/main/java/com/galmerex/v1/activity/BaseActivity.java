package com.galmerex.v1.activity;

import android.os.Bundle;

/**
 * v1 界面的基类，接在应用的 BaseActivity 之下。子类先 setContentView 再调 super.onCreate，
 * 这里随后调 initLayout，所以在 initLayout 里已能找到布局中的控件。
 */
public abstract class BaseActivity extends com.galmerex.activity.Base.BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the subclass's setContentView; content set after super.onCreate would leave
		// initLayout with no views.
		initLayout();
	}

	/** super.onCreate 末尾调用 */
	public abstract void initLayout();

	/** 查找控件、设置监听 */
	public abstract void initUI();

	/** 访问网络 */
	public abstract void connect();
}
