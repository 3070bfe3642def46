/*
 * Shows a horizontally paging, auto-advancing banner of ads, where each page loads its image and
 * opens the ad's url in WebActivity when tapped. startDisplay builds the page views, adapter and
 * indicator, then starts a Timer whose task bumps mCurPosition every 3 s and posts it to mHandler,
 * which moves the ViewPager. For more than one ad, the page list is padded with a copy of the last
 * ad in front and a copy of the first at the end, and onPageSelected jumps silently from a copy to
 * its real page so the carousel appears endless. stopDisplay and resetTimer stop or restart the
 * timer.
 */
package com.galmerex.view.oshop;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.galmerex.activity.oshop.WebActivity;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.oshop.OshopHomeResponse;
import com.galmerex.view.home.AdvertViewIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于oshop首页显示广告，翻页
 */
public class OshopAdsPager extends FrameLayout {
    private static final String TAG = "OshopAdsPager";
    /**
     * Milliseconds between automatic page turns; the first turn comes 1000 ms after the timer
     * starts.
     */
    private static final int STAY_DURATION = 3000;
    private ViewPager mViewPager;
    private List<View> mViews;
    private Handler mHandler;
    private Context mContext;
    /**
     * Index into mViews of the current page; the timer increments it and onPageSelected overwrites
     * it, so a manual swipe or a silent jump sets where the next automatic turn starts.
     */
    private int mCurPosition = 0;
    private int mItemCount;
    /**
     * Number of real ads, not counting the two copies; it is only set when there is more than one
     * ad.
     */
    private int mViewCount;
    private AdvertViewIndicator mAdvertViewIndicator;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean mIsStarted = false;
    private List<OshopHomeResponse.OshopHomeObj.OshopHomeAdsList> mAdsList;

    public OshopAdsPager(Context context) {
        super(context);
        // The message's what field is the target page index posted from the timer thread, so
        // setCurrentItem runs on this handler's thread, the one that constructed the view.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mViewPager.setCurrentItem(msg.what);
            }
        };
        initViews(context);
    }

    public OshopAdsPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mViewPager.setCurrentItem(msg.what);
            }
        };
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View ll = layoutInflater.inflate(R.layout.home_advert_view_pager, this, true);
        mViewPager = (ViewPager) ll.findViewById(R.id.viewPager);
        mAdvertViewIndicator = (AdvertViewIndicator) ll.findViewById(R.id.advert_view_indicator);
    }

    public void startDisplay(List<OshopHomeResponse.OshopHomeObj.OshopHomeAdsList> adslists) {
        // An empty list hides the whole banner and starts no timer.
        if (adslists.size() < 1) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }
        mItemCount = adslists.size();
        initListViews(adslists);
        // Indicator dots appear only with more than one page; the pager opens on index 0, the copy
        // of the last ad, so the last dot is selected first.
        if (mViews.size() > 1) {
            mAdvertViewIndicator.initIndicator(mViewCount);
            mAdvertViewIndicator.setSelectedPosition(mItemCount - 1);
        }
        setupTimer();
        mIsStarted = true;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    private void setupTimer() {
        // Cancelling the previous timer keeps repeated startDisplay and resetTimer calls from
        // stacking several timers.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask, 1000, STAY_DURATION);
    }

    private void initListViews(List<OshopHomeResponse.OshopHomeObj.OshopHomeAdsList> adslists) {
        addViews(adslists);
        // With n > 1 ads, mViews holds n + 2 pages, so subtracting the two copies gives n.
        if (mItemCount > 1) {
            mViewCount = mViews.size() - 2;
        }
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter();//构建适配器
        mViewPager.setAdapter(mViewPagerAdapter);//设置适配器
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);//设置监听器
    }

    private int getCount() {
        return mViewCount;
    }

    private View createTextView(int index) {
        TextView textView = new TextView(mContext);
        textView.setText("" + index);
        // 设置textSize
        textView.setTextSize(40);

        return textView;
    }

    private void addViews(List<OshopHomeResponse.OshopHomeObj.OshopHomeAdsList> adslists) {
        mViews = new ArrayList<>();
        mAdsList = adslists;
        // For ads a, b, c the page order becomes [c, a, b, c, a]: index 0 mirrors the last ad and
        // the final index mirrors the first.
        if (mItemCount > 1) {
            mViews.add(constructAdvertView(mAdsList.get(adslists.size() - 1)));
        }

        // The first ad is remembered so that the trailing copy can be built after the loop.
        OshopHomeResponse.OshopHomeObj.OshopHomeAdsList tempOshopAdsList = null;
        for (int i = 0; i < mItemCount; i++) {
            OshopHomeResponse.OshopHomeObj.OshopHomeAdsList oshopHomeAdsList = mAdsList.get(i);
            if (i == 0) {
                tempOshopAdsList = oshopHomeAdsList;
            }
            View advertView = constructAdvertView(oshopHomeAdsList);
            mViews.add(advertView);
        }
        if (mItemCount > 1) {
            mViews.add(constructAdvertView(tempOshopAdsList));
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ad is read from the tag set in constructAdvertView, so a copy page opens the
            // same url as the page it mirrors.
            OshopHomeResponse.OshopHomeObj.OshopHomeAdsList oshopAds = (OshopHomeResponse.OshopHomeObj.OshopHomeAdsList) v.getTag(R.id.data_tag);
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", oshopAds.getUrl());
            mContext.startActivity(intent);
        }
    };

    private View constructAdvertView(OshopHomeResponse.OshopHomeObj.OshopHomeAdsList oshopHomeAdsList) {
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default background shows until the downloaded image arrives.
        imgView.setBackgroundResource(R.drawable.iv_oshop_ads_default);
        ImageManager.getInstance(mContext).downloadImageAsync(oshopHomeAdsList.getImg(), imgView);
        imgView.setTag(R.id.data_tag, oshopHomeAdsList);
        imgView.setOnClickListener(mOnClickListener);
        return imgView;
    }

    /**
     * PagerAdapter
     *
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are prebuilt and kept in mViews, so removing one only detaches it;
            // instantiateItem re-adds the same view later.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A single ad has no copies, so there is nothing to wrap.
            if (mItemCount <= 1) {
                return;
            }
            mCurPosition = position;

            // the first and last pages are copies; jump to the real page after the scroll
            if (position == mViews.size() - 1) {
                // The 500 ms delay lets the scroll onto the copy finish before the non-animated
                // jump, and the jump itself fires onPageSelected again with the real index.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(1, false);

                    }
                }, 500);

            }
            if (position == 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(mViews.size() - 2, false);
                    }
                }, 500);

            }

            // The dot index is the page index minus one, with each copy mapped to the ad it
            // mirrors; for 3 ads, page 4 gives dot 0, page 0 gives dot 2 and page 2 gives dot 1.
            if (position == mViews.size() - 1) {
                mAdvertViewIndicator.setSelectedPosition(0);
            } else if (position == 0) {
                mAdvertViewIndicator.setSelectedPosition(mItemCount - 1);
            } else {
                mAdvertViewIndicator.setSelectedPosition(position - 1);
            }
        }
    };

    /**
     * Cancels and drops the timer without changing the current page; resetTimer or startDisplay
     * resumes the automatic turns.
     */
    public void stopDisplay() {
        if (mTimer != null)
            mTimer.cancel();
        mTimer = null;
        mTimerTask = null;
    }

    /**
     * Restarts with a fresh 1000 ms delay, so calling it while running also postpones the next
     * turn.
     */
    public void resetTimer() {
        setupTimer();
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread, which is why it posts a handler message rather than
            // touching the ViewPager directly.
            mCurPosition++;
            Message.obtain(mHandler, mCurPosition).sendToTarget();
        }

    }
}
