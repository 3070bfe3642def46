/*
 * Image carousel: initData builds one ImageView per image name, backs a ViewPager with that list
 * and keeps an "n/total" indicator in step with the current page. Tapping an image reports its
 * zero-based index to the registered OnClickImageListener.
 */
package com.galmerex.view.gooddetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.common.ImgUrlUtils;
import com.galmerex.network.manager.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class MoreGoodDetailView extends FrameLayout {
    private ViewPager mViewPager;
    private List<View> mViews;
    private TextView mTv;

    public interface OnClickImageListener{
        public void onClickImageListener(int idx);
    }
    /**
     * Must be set before any image is tapped, because the click handler calls it without a null
     * check.
     */
    private OnClickImageListener mListener;

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the image's index, set in initDisplayViews.
            int tag = (Integer)v.getTag();
            mListener.onClickImageListener(tag);
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Pages are zero-based but shown from one: page 1 of 5 reads "2/5".
            int index = i+1;
            mTv.setText(index + "/" + mViews.size());
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public MoreGoodDetailView(Context context) {
        super(context);
        initViews(context);
    }

    public MoreGoodDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.good_detail_image_layout, this, true);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mTv = (TextView) view.findViewById(R.id.indicator);
    }

    /**
     * Each call rebuilds the pages and the adapter and registers one more page listener; all of
     * them write the same indicator text.
     */
    public void initData(String[] mImageUrls) {
        initDisplayViews(mImageUrls);
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    private void initDisplayViews(String[] mImageUrls) {
        mViews = new ArrayList<View>(mImageUrls.length);
        for (int i = 0; i < mImageUrls.length; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setTag(i);
            // Each view is handed to ImageManager right away, before the pager asks for any page.
            ImageManager.getInstance(getContext()).downloadImageAsync(
                    ImgUrlUtils.getImgUrlByName(mImageUrls[i]), iv);
            iv.setOnClickListener(mOnClickListener);
            mViews.add(iv);
        }
        // Resets the indicator to the first page; an empty array gives "1/0".
        mTv.setText("1/" + mImageUrls.length);
    }

    /**
     * Serves the prebuilt views from mViews; no page view is created on demand.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached and stays in mViews, so it can be added again when its
            // page returns.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            // A view can have only one parent, so this works only because destroyItem detached it
            // earlier; the same view also serves as the page key.
            container.addView(view, 0);
            return mViews.get(position);
        }
    }

    public void setOnClickImageListener(OnClickImageListener listener){
        mListener = listener;
    }
}
