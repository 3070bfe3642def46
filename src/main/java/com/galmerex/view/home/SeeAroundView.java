/*
 * Shows up to six category images as a two-row grid of three, with each tile's size computed once
 * at construction through ScreenProperties and each picture loaded asynchronously by ImageManager.
 * startDisplay clears both rows and rebuilds them from a SeeAroundInfo, storing each Category in
 * its ImageView's tag. The shared click listener reads that tag back to open SeeAroundActivity
 * with the category's name and id. Tile sizes must exist before startDisplay runs, and both
 * constructors ensure this through initViews.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmerex.R;
import com.galmerex.activity.home.SeeAroundActivity;
import com.galmerex.common.ScreenProperties;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.home.SeeAroundResponse;

import java.util.ArrayList;
import java.util.List;

public class SeeAroundView extends FrameLayout {

    private LinearLayout mFirstRow;
    private LinearLayout mSecRow;
    private Context mContext;

    private int mItemWidth;
    private int mItemHeight;

    /**
     * Backing list for the inner adapter; its initial capacity of 6 matches the tile cap in
     * startDisplay.
     */
    private List<SeeAroundResponse.SeeAroundInfo.Category> mCategory =
            new ArrayList<SeeAroundResponse.SeeAroundInfo.Category>(6);

    public SeeAroundView(Context context) {
        super(context);
        initViews(context);
    }

    public SeeAroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        // With attachToRoot true, inflate returns this view itself, so the row lookups below
        // search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.see_around_view, this, true);
        mFirstRow = (LinearLayout) view.findViewById(R.id.first_row);
        mSecRow = (LinearLayout) view.findViewById(R.id.second_row);

        initWidthAndHeight();
    }

    public void startDisplay(SeeAroundResponse.SeeAroundInfo info) {
        if (info != null) {
            // Clearing both rows first makes a repeated call replace the grid instead of appending
            // to it.
            mFirstRow.removeAllViews();
            mSecRow.removeAllViews();
            SeeAroundResponse.SeeAroundInfo.Category[] cList = info.getCategory_list();
            // The count is capped at six: 8 categories give 6 tiles and the rest are ignored,
            // while 4 give three in the first row and one in the second.
            int length = cList.length > 6 ? 6 : cList.length;
            for (int i = 0; i < length; ++i) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setBackgroundColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
                        mItemHeight);
                // 1px gap between items in the same row
                if (i > 0 && i < 3 || i > 3 && i < 6) {
                    // Indices 0 and 3 start a row and get no margin. Because && binds tighter than
                    // ||, the test reads as indices 1–2 or 4–5.
                    params.setMargins(1, 0, 0, 0);
                }
                iv.setLayoutParams(params);
                ImageManager.getInstance(getContext()).downloadImageAsync(cList[i].getPic(), iv);
                // The listener casts the tag back to Category, so every tile given
                // mOnClickListener must carry one.
                iv.setTag(cList[i]);
                iv.setOnClickListener(mOnClickListener);
                if (i < 3) {
                    mFirstRow.addView(iv);
                } else {
                    mSecRow.addView(iv);
                }
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SeeAroundResponse.SeeAroundInfo.Category cate =
                    (SeeAroundResponse.SeeAroundInfo.Category) v.getTag();
            String cid = cate.getCategory_id();
            String cate_name = cate.getName();
            Intent intent = new Intent(mContext, SeeAroundActivity.class);
            intent.putExtra("cate_name", cate_name);
            intent.putExtra("cate_id", cid);
            mContext.startActivity(intent);
        }
    };

    /**
     * Reads two dimension resources in pixels, truncates them to int, and passes each through
     * ScreenProperties.getRelativeSize. The results become the fixed LayoutParams size in
     * startDisplay and the row height in the adapter. mContext must already be set, which
     * initViews does before calling this.
     */
    private void initWidthAndHeight() {
        int width = (int) getResources().getDimension(R.dimen.two_two_nine_dp);
        int height = (int) getResources().getDimension(R.dimen.three_four_one_dp);
        ScreenProperties sp = ScreenProperties.getInstance(mContext);
        mItemWidth = sp.getRelativeSize(width);
        mItemHeight = sp.getRelativeSize(height);
    }

    /**
     * List adapter over mCategory: each row is an ImageView that fills the parent's width and is
     * mItemHeight tall.
     */
    private class SeeAroundAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCategory.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategory.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ImageView iv = new ImageView(getContext());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, mItemHeight);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A category with a null or empty picture URL gets the default mipmap background
                // and no download.
                if (TextUtils.isEmpty(mCategory.get(position).getPic())) {
                    iv.setBackgroundResource(R.mipmap.see_around_default);
                } else {
                    ImageManager.getInstance(mContext).downloadImageAsync(mCategory.get(position).getPic(), iv);
                }
                convertView = iv;
            }
            return convertView;
        }
    }
}
