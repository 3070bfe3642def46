/*
 * Shows a three-page image guide in a ViewPager, with a dot indicator that follows the selected
 * page. Tapping the last image, or pressing back, stores in the "config" preferences that the
 * guide has been seen and then opens MainFragmentActivity.
 */
package com.galmerex.activity.launch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.view.common.DotImageList;

/**
 * 启动app，引导界面
 */
public class LaunchActivity extends BaseActivity implements ViewPager.OnPageChangeListener{


	private ViewPager mViewPager;
	private DotImageList dotImageList;
	private ImageView[] mViews;
	/**
	 * Each entry is read as ids[i] by the loop in onCreate, so this array must hold at least three
	 * resources.
	 */
	private int[] ids = { R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_guide_page);
		 mViewPager = (ViewPager) findViewById(R.id.viewPager);
		 dotImageList = (DotImageList) findViewById(R.id.dot_list_launch);
		 dotImageList.setCurPosition(0);

		// The three ImageViews are built once and reused by the adapter for the whole life of the
		// activity.
		mViews = new ImageView[3];
		for(int i=0;i < 3;i++){
			mViews[i] = new ImageView(this);
			mViews[i].setBackgroundResource(ids[i]);
		}
		// Only the third page reacts to a tap, so the user reaches the app by swiping to the end.
		mViews[2].setOnClickListener(mOnClickListener);
		 
		 mViewPager.setAdapter(new ViewPagerAdapter());
	        //监听页改变事件
	     mViewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		dotImageList.setCurPosition(position);
	}

	private class ViewPagerAdapter extends PagerAdapter{


		@Override
		public int getCount() {
			return mViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return (view == object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is detached here so that it can be added again when the pager comes back to
			// this page.
			container.removeView(mViews[position]);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViews[position];
			container.addView(view, 0);
			return view;
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			beginApp();
		}
	};
	
	private void beginApp(){
		SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_first_time", false);
		// commit writes synchronously, so the flag is stored before the main screen starts.
		editor.commit();
		
		Intent in = new Intent(this, MainFragmentActivity.class);
			startActivity(in);
		
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// beginApp still runs after the default back handling, so leaving by back also marks the
		// guide as seen and opens the main screen.
		beginApp();
	}

}
