/*
 * Shows up to three recommended-product images at fixed sizes, plus a link to more. The sizes come
 * from dimension resources passed through ScreenProperties; they are computed before the layout is
 * inflated and written into each ImageView's layout params. startDisplay fills the images from
 * response data and stores each item as the view's tag. A tap reads the tag back and opens the
 * product detail screen, while the more link opens the full list screen.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.home.NewRecomActivity;
import com.galmerex.common.ScreenProperties;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.home.NewRecomResponse;

public class NewRecomView extends FrameLayout {

    private Context mContext;

    /**
     * Index i here pairs with mIvPic[i] and with item i in startDisplay.
     */
    private int[] mIvIds = {R.id.new_recom_iv_1, R.id.new_recom_iv_2, R.id.new_recom_iv_3};

    private ImageView[] mIvPic = new ImageView[3];

    private TextView mTvMoreNewRecom;

    /**
     * Pixel sizes from initWidthAndHeight: the first two images share the item1 size, and the
     * third uses item2.
     */
    private int mItem1Width;
    private int mItem1Height;

    private int mItem2Width;
    private int mItem2Height;

    private int mItemGap;

    public NewRecomView(Context context) {
        super(context);
        initViews(context);
    }

    public NewRecomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Must be assigned before initWidthAndHeight, which reads mContext to get
        // ScreenProperties.
        mContext = context;

        initWidthAndHeight();

        View view = LayoutInflater.from(context).inflate(R.layout.new_recom_view, this, true);

        mIvPic[0] = (ImageView) view.findViewById(mIvIds[0]);
        mIvPic[0].getLayoutParams().width = mItem1Width;
        mIvPic[0].getLayoutParams().height = mItem1Height;

        mIvPic[1] = (ImageView) view.findViewById(mIvIds[1]);
        // The cast requires this image's parent in new_recom_view to be a LinearLayout, or it
        // throws ClassCastException. Only the second and third images get a gap: a top margin here
        // and a left margin on the third.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mIvPic[1].getLayoutParams();
        params.width = mItem1Width;
        params.height = mItem1Height;
        params.setMargins(0, mItemGap, 0, 0);

        mIvPic[2] = (ImageView) view.findViewById(mIvIds[2]);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)mIvPic[2].getLayoutParams();
        params2.width = mItem2Width;
        params2.height = mItem2Height;
        params2.setMargins(mItemGap, 0, 0, 0);

        mTvMoreNewRecom = (TextView) view.findViewById(R.id.more_new_recom);
        mTvMoreNewRecom.setOnClickListener(mOnClickListener);
    }

    /**
     * getDimension returns pixels for the current display. Each value then goes through
     * ScreenProperties.getRelativeSize to give the int used as a layout size.
     */
    private void initWidthAndHeight() {
        ScreenProperties sp = ScreenProperties.getInstance(mContext);

        Resources res = getResources();

        float widthItem1 = res.getDimension(R.dimen.three_nine_one_dp);
        float heightItem1 = res.getDimension(R.dimen.two_five_six_dp);

        float widthItem2 = res.getDimension(R.dimen.two_eight_four_dp);
        float heightItem2 = res.getDimension(R.dimen.five_two_six_dp);

        float gap = res.getDimension(R.dimen.one_five_dp);

        mItem1Width = sp.getRelativeSize(widthItem1);
        mItem1Height = sp.getRelativeSize(heightItem1);

        mItem2Width = sp.getRelativeSize(widthItem2);
        mItem2Height = sp.getRelativeSize(heightItem2);

        mItemGap = sp.getRelativeSize(gap);
    }

    public void startDisplay(NewRecomResponse.NewRecomInfo newRecomInfo) {
        // A null info leaves the images as they were.
        if (newRecomInfo == null) {
            return;
        }
        int count = 3;

        NewRecomResponse.NewRecomInfo.NewRecoms[] nList = newRecomInfo.getNew_list();
        // Shows min(3, length) items. With 2 items, only the first two images get a picture, a tag
        // and a listener; the third keeps none and ignores taps.
        if (nList.length < 3) {
            count = nList.length;
        }
        for (int index = 0; index < count; index++) {

            ImageManager.getInstance(mContext).downloadImageAsync(nList[index].getPic(), mIvPic[index]);
            mIvPic[index].setTag(nList[index]);
            mIvPic[index].setOnClickListener(onClickListener);
        }
    }

    //新品推荐
    private OnClickListener onClickListener=new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag was set in startDisplay, and only images that received an item carry this
            // listener. The product id is passed on as read, without a check.
            NewRecomResponse.NewRecomInfo.NewRecoms slr= (NewRecomResponse.NewRecomInfo.NewRecoms) v.getTag();
            String pid = slr.getProduct_id();
            Intent intent = new Intent(mContext, GoodDetailActivity.class);
            intent.putExtra("good_detail_pid", pid);
            mContext.startActivity(intent);

        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The more link opens the full list through getContext(), the same context the view
            // was created with.
            Intent intent = new Intent(getContext(), NewRecomActivity.class);
            getContext().startActivity(intent);
        }
    };
}
