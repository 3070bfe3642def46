/*
 * Hosts a single CartFragment in R.id.fragment_container, marked through its "from_activity"
 * argument, and passes login results back to it.
 */
package com.galmerex.activity.cart;

import android.content.Intent;
import android.os.Bundle;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragmentActivity;

/**
 * 单独打开的购物车（如从商品详情进入），内容为 CartFragment，带返回键
 */
public class CartsActivity extends BaseFragmentActivity {
	private CartFragment mCartFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carts_activity);
		// After recreation the system has already restored the fragment, so it is looked up here
		// rather than adding a second copy on top of it.
		if (savedInstanceState != null) {
			mCartFragment = (CartFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
		if (mCartFragment == null) {
		mCartFragment = new CartFragment();
		Bundle args = new Bundle();
		// Only set on a fragment created here; a restored fragment keeps the arguments it was
		// first created with.
		args.putBoolean("from_activity", true);
		mCartFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mCartFragment).commit();
		}
	}

	/**
	 * CartFragment 以本界面启动登录（请求码 300~400，同 MainFragmentActivity），结果交回给它
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both bounds are exclusive: codes 301 to 399 are forwarded, while 300 and 400 are not.
		// The super call runs for every code.
		if (requestCode > 300 && requestCode < 400) {
			mCartFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
