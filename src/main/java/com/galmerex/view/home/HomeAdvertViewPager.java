/*
 * Shows a looping carousel of advert images that advances on a timer and, when tapped, opens a
 * screen chosen by each advert's type. startDisplay builds one ImageView per advert, puts a copy
 * of the last advert in front and a copy of the first at the end, and hands the list to a
 * ViewPager. A Timer counts mCurPosition up and posts it to mHandler, which moves the pager on the
 * thread that built the view. onPageSelected writes the shown page back into mCurPosition, jumps
 * silently from either copy to the page it mirrors, and updates the indicator. stopDisplay cancels
 * the timer and resetTimer restarts it.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.home.AdversWebViewActivity;
import com.galmerex.activity.home.BrandListActivity;
import com.galmerex.activity.home.DoubleCreditGoods;
import com.galmerex.activity.o2o.O2OGoodsListActivity;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.home.HeadAdsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeAdvertViewPager extends FrameLayout {

    private static final String TAG = "HomeAdvertViewPager";

    /**
     * Milliseconds between automatic page advances, counted after a first delay of one second.
     */
    private static final int STAY_DURATION = 3000;

    private ViewPager mViewPager;

    private AdvertViewIndicator mAdvertViewIndicator;

    /**
     * Pager index the timer advances from. The Timer thread increments it, and onPageSelected
     * overwrites it with the page shown, so after a manual swipe the next automatic step continues
     * from the page the user left.
     */
    private int mCurPosition = 0;

    /**
     * Number of adverts received. When it is above 1, mViews holds two extra copies, so it is then
     * two less than mViews.size().
     */
    private int mItemCount;

    /**
     * Pre-built pages in pager order. The adapter adds and removes these same instances instead of
     * creating views.
     */
    private List<View> mViews;

    private Context mContext;

    private Timer mTimer;

    private TimerTask mTimerTask;

    private HeadAdsResponse.HeadAdsInfo.AdsList[] mAdsList;

    /**
     * Set once startDisplay has built pages, and not cleared by stopDisplay.
     */
    private boolean mIsStarted = false;

    /**
     * Number of dots in the indicator. It is assigned only when there is more than one advert, and
     * then equals mItemCount.
     */
    private int mViewCount;

    /**
     * Handler() without a looper binds to the thread that constructs this view, so setCurrentItem
     * runs there rather than on the Timer thread. msg.what carries the target page index, and the
     * move is animated.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "msg.what = " + msg.what);
            mViewPager.setCurrentItem(msg.what);
        }
    };

    public HomeAdvertViewPager(Context context) {
        super(context);
        initViews(context);
    }

    public HomeAdvertViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.home_advert_view_pager, this, true);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mAdvertViewIndicator = (AdvertViewIndicator)view.findViewById(R.id.advert_view_indicator);
    }

    public void startDisplay(HeadAdsResponse.HeadAdsInfo headAdsInfo) {
        DebugLog.d("DebugLog", "HomeAdvertViewPager:startDisplay");
        // An absent or empty advert list hides the whole carousel, and this call builds nothing.
        if (headAdsInfo == null || headAdsInfo.getAds_list().length < 1) {
            setVisibility(GONE);
            return;
        }

        mItemCount =headAdsInfo.getAds_list().length;

        initListViews(headAdsInfo);
        // With a single advert there are no copies and no indicator. Index 0 holds the copy of the
        // last advert, so the indicator starts on the last dot; for 3 adverts that is dot 2.
        if (mViews.size() > 1) {
            mAdvertViewIndicator.initIndicator(mViewCount);
            mAdvertViewIndicator.setSelectedPosition(mItemCount - 1);
        }

        // The timer also runs for a single advert. Its ticks then ask for indexes past the only
        // page, and onPageSelected ignores them because of its count check.
        setupTimer();

        mIsStarted = true;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    private void setupTimer() {
        // Cancelling any old timer first stops two timers from advancing the pager at once when
        // startDisplay or resetTimer is called again.
        if (null != mTimer) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        // The first tick comes after 1000 ms and then every STAY_DURATION, for example at 1 s, 4
        // s, 7 s.
        mTimer.schedule(mTimerTask, 1000, STAY_DURATION);
    }

    private void initListViews(HeadAdsResponse.HeadAdsInfo headAdsInfo) {
        addViews(headAdsInfo);
        // With one advert, mViewCount keeps its previous value, which is zero on first use.
        if (mItemCount > 1) {
            mViewCount = mViews.size() - 2;
        }

        // A new adapter is set on every call so the pager reads the rebuilt mViews.
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

    }

    private int getCount() {
        return mViewCount;
    }

    private View createTextView(int index) {
        TextView textView = new TextView(mContext);
        textView.setText("" + index);
        textView.setTextSize(40);
        return textView;
    }

    private void addViews(HeadAdsResponse.HeadAdsInfo headAdsInfo) {
        mViews = new ArrayList<>();
        mAdsList = headAdsInfo.getAds_list();
        // For adverts A, B, C, mViews becomes [C, A, B, C, A]: five pages, with the real adverts
        // at indexes 1 to 3.
        if (mItemCount > 1) {
            mViews.add(constructAdvertView(mAdsList[mItemCount - 1]));
        }

        // tmpAds remembers the first advert for the trailing copy. Each copy is its own ImageView
        // because one View can have only one parent.
        HeadAdsResponse.HeadAdsInfo.AdsList tmpAds = null;
        for (int i = 0; i < mItemCount; i++) {
            HeadAdsResponse.HeadAdsInfo.AdsList ads = mAdsList[i];
            if (i == 0) {
                tmpAds = ads;
            }
            View view = constructAdvertView(ads);
            mViews.add(view);
        }

        if (mItemCount > 1) {
            mViews.add(constructAdvertView(tmpAds));
        }

    }

    private View constructAdvertView(HeadAdsResponse.HeadAdsInfo.AdsList ads) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The picture loads asynchronously into the view. The tag under R.id.data_tag is what
        // mOnClickListener reads back on a tap.
        ImageManager.getInstance(mContext).downloadImageAsync(ads.getPic(), imageView);
        imageView.setTag(R.id.data_tag, ads);
        imageView.setOnClickListener(mOnClickListener);
        return imageView;
    }

    /**
     * Stops further ticks but leaves the pages and mIsStarted as they are; resetTimer or
     * startDisplay starts the ticks again.
     */
    public void stopDisplay() {
        if (null != mTimer) {
            mTimer.cancel();
        }
        mTimer = null;
        mTimerTask = null;
    }

    /**
     * Restarts the schedule, so the next advance comes one second later, wherever the old cycle
     * was.
     */
    public void resetTimer() {
        setupTimer();
    }

    private class ViewPagerAdapter extends PagerAdapter{

        /**
         * 返回要滑动的VIew的个数
         */
        @Override
        public int getCount() {
            // Counts the copies too, so with n > 1 adverts the pager has n + 2 pages.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from mViews. This works because index i always maps to the same
            // view, which is also why isViewFromObject can compare by identity.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so only the index is worked out here and the pager is
            // moved through mHandler. The local copy fixes the value that is sent.
            mCurPosition++;
            final int finalCurPosition = mCurPosition;
            Message.obtain(mHandler, finalCurPosition).sendToTarget();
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
            if (mItemCount > 1) { // 只有多于一张图片时，才需要改变位置
                mCurPosition = position;
                // Landing on the trailing copy of the first advert jumps, 500 ms later and without
                // animation, to index 1. That jump fires onPageSelected again for index 1; for 3
                // adverts, 4 becomes 1.
                if (position == mViews.size() - 1) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(1, false);
                        }
                    }, 500);
                }

                // Landing on the leading copy of the last advert, for example by swiping back,
                // jumps to index size-2, the real last advert; for 3 adverts, 0 becomes 3.
                if (position == 0) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(mViews.size() - 2, false);
                        }
                    }, 500);
                }

                // Maps pager index to dot: the trailing copy shows dot 0, the leading copy shows
                // dot n-1, and a real page p shows dot p-1. For 3 adverts, indexes 0 to 4 give
                // dots 2, 0, 1, 2, 0.
                if (position == mViews.size() - 1) {
                    mAdvertViewIndicator.setSelectedPosition(0);
                } else if (position == 0) {
                    mAdvertViewIndicator.setSelectedPosition(mItemCount - 1);
                } else {
                    mAdvertViewIndicator.setSelectedPosition(position - 1);
                }
            }
        }
    };

    private OnClickListener mOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            HeadAdsResponse.HeadAdsInfo.AdsList ads = (HeadAdsResponse.HeadAdsInfo.AdsList) view.getTag(R.id.data_tag);
            // 0是不可点击的图片，1、根据传过来的个商品id号查对应商品详情，2、就是根据传输过来的品牌打开跳转对应的品牌的商品列表，3流转到品类的品牌列表，4跳转o2o品牌商品列表，5就是打开一个网页
            int adsType = Integer.parseInt(ads.getAds_type());
            // adsType comes from parseInt just above, which throws NumberFormatException for a
            // null or non-numeric type. Numbers outside 0 to 5 fall to default and do nothing.
            switch (adsType)
            {
                case 0://不可以点击的图片
                    break;
                case 1: //根据传过来的个商品id号查对应商品详情
                    String pid = ads.getProduct_id();
                    // Each case starts its screen only when its required fields are non-null and
                    // non-empty; otherwise the tap does nothing.
                    if(pid != null && !pid.equals("")) {
                        Intent intent = new Intent(mContext, GoodDetailActivity.class);
                        intent.putExtra("good_detail_pid", pid);
                        mContext.startActivity(intent);
                    }
                    break;
                case 2: //根据传输过来的品牌打开跳转对应的品牌的商品列表
                    String brand_id = ads.getBrand_id();
                    String title = ads.getTitle();
                    // Both the brand id and the title are required, and the title is sent as
                    // brand_name.
                    if(brand_id != null && !brand_id.equals("") && title != null&&!title.equals("")) {
                        Intent intent = new Intent(mContext, DoubleCreditGoods.class);
                        intent.putExtra("brand_id", brand_id);
                        intent.putExtra("brand_name", ads.getTitle());
                        mContext.startActivity(intent);
                    }
                    break;
                case 3: //流转到品类的品牌列表
                    title = ads.getTitle();
                    String cateId = ads.getCategory_id();
                    // The title is checked here but not sent. The brand id is sent unchecked and
                    // may be null, and the category id is sent as an int, so a non-numeric one
                    // throws NumberFormatException.
                    if(title != null && !title.equals("") && cateId != null&&!cateId.equals("")) {
                        Intent intent = new Intent(mContext, BrandListActivity.class);
                        intent.putExtra("brand_id", ads.getBrand_id());
                        intent.putExtra("category_id", Integer.parseInt(cateId));
                        intent.putExtra("img_pic", ads.getPic());
                        mContext.startActivity(intent);
                    }
                    break;

                case 4: //跳转o2o品牌商品列表
                    String storeId = ads.getStore_id();
                    title = ads.getTitle();
                    String BrandId = ads.getBrand_id();
                    // Store id, title and brand id must all be present, and the title is sent as
                    // brand_name.
                    if(title != null && !title.equals("") && storeId != null&&!storeId.equals("")&& BrandId != null&&!BrandId.equals("")) {
                        Intent intent = new Intent(mContext, O2OGoodsListActivity.class);
                        intent.putExtra("store_id", ads.getStore_id());
                        intent.putExtra("brand_name", ads.getTitle());
                        intent.putExtra("brand_id", ads.getBrand_id());
                        mContext.startActivity(intent);
                    }
                    break;
                case 5: //打开一个网页
                    String link = ads.getLink();
                    title = ads.getTitle();
                    // Only the link is required. The title may be null and is sent as it is.
                    if(link != null &&!link.equals("")) {
                        Intent intent = new Intent(mContext, AdversWebViewActivity.class);
                        intent.putExtra("url", ads.getLink());
                        intent.putExtra("title", title);
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    break;

            }

        }
    };
}
