/*
 * Shows a swipeable full-screen gallery of the image names passed in the launching intent. The
 * pager opens at the index given under the tag extra, and a text label shows "position/total",
 * which updates on every page selection. Each page is a zoomable PhotoView built on demand, with
 * its image requested asynchronously from a URL built from the name. A single tap on any page
 * closes the activity. If the intent has no extras, no adapter is set and the pager stays empty.
 */
package com.galmerex.activity.gooddetail;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.ImgUrlUtils;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.view.gooddetail.ImagesViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GoodDetailImagesActivity extends BaseActivity {
    
    /**
     * Extra key for the String array of image names; each element is turned into a URL by
     * ImgUrlUtils.getImgUrlByName before loading.
     */
    public static final String GOOD_DETAIL_IMAGES = "images";
    /**
     * Extra key for the zero-based index of the image shown first; Bundle.getInt yields 0 when the
     * key is absent.
     */
    public static final String GOOD_DETAIL_IMAGES_TAG = "tag";
    
    private ImagesViewPager mViewPager;
    private TextView mTv;
    private String[] mImageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail_images);
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // initView must already have run, because initData uses both views looked up there.
            int tag = bundle.getInt(GOOD_DETAIL_IMAGES_TAG);
            mImageUrls = bundle.getStringArray(GOOD_DETAIL_IMAGES);
            initData(tag);
        }
    }
    
    private void initView() {
        mViewPager = (ImagesViewPager) findViewById(R.id.viewPager);
        mTv = (TextView) findViewById(R.id.indicator);
    }
    
    private void initData(int tag) {
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter();
        // The adapter is set before setCurrentItem so that the index falls inside getCount.
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setCurrentItem(tag);
        // The label is one-based: with tag 2 and five images it reads "3/5".
        mTv.setText((tag + 1) + "/" + mImageUrls.length);
    }
    
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageSelected(int position) {
            // Same one-based mapping as the initial label: position 0 of 4 reads "1/4".
            mTv.setText((position + 1) + "/" + mImageUrls.length);
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    
    /**
     * One listener shared by every page, so a tap anywhere on any image finishes the activity.
     */
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener = new PhotoViewAttacher.OnViewTapListener() {
        
        @Override
        public void onViewTap(View arg0, float arg1, float arg2) {
            finish();
        }
    };
    
    /**
     * Each page object is the PhotoView itself, so isViewFromObject is an identity check and
     * destroyItem removes that same view.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        
        @Override
        public int getCount() {
            return mImageUrls.length;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is created each time the pager asks for a page; pages that go off-screen
            // are dropped in destroyItem, not reused.
            PhotoView photoView = new PhotoView(GoodDetailImagesActivity.this);
            // The load is asynchronous with the PhotoView as target, so the view is added and
            // returned before its image arrives.
            ImageManager.getInstance(GoodDetailImagesActivity.this).downloadImageAsync(
                    ImgUrlUtils.getImgUrlByName(mImageUrls[position]), photoView);
            photoView.setOnViewTapListener(mOnViewTapListener);
            // The page fills the container in both dimensions.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }
}
