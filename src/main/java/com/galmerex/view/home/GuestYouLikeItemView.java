/*
 * Builds one row of up to two product views and sizes each product image as a square, half the
 * screen width less margins. insertChildViews inflates a view per product and fills in its name,
 * discount price with a yuan sign, old price and image. It also tags each view with its product so
 * that the shared click listener can find it.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.home.GuessLikeResp;

import java.util.List;

/**
 * 你可能喜欢的条目
 */

public class GuestYouLikeItemView extends LinearLayout {

    private float mMarginLeft;
    private float mItemWidth;
    private Context mContext;

    public GuestYouLikeItemView(Context context) {
        super(context);
        mContext = context;
        mMarginLeft = getResources().getDimension(R.dimen.eight_dp);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width for each of two items after leaving room for three margins; for example, a 1080 px
        // screen with a 24 px margin gives (1080 - 72) / 2 = 504 px.
        mItemWidth = (dm.widthPixels - 3 * mMarginLeft) / 2f;
    }

    public void insertChildViews(List<GuessLikeResp.Msg.ProductItem> pis, OnClickListener onClickListener) {
        View convertView;
        int size = pis.size();
        for (int i = 0; i < size; i++) {
            GuessLikeResp.Msg.ProductItem proItem = pis.get(i);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflating against this row without attaching it gives LinearLayout params, which the
            // casts and the weight change below rely on.
            convertView = inflater.inflate(R.layout.guest_you_like_item_view, this, false);
            // Only a full pair shares the row by equal weight, with the gap as a left margin on
            // the second item; a lone item keeps its inflated params.
            if (size == 2) {
                LayoutParams params = (LayoutParams) convertView.getLayoutParams();
                params.weight = 1;
                if (i > 0) {
                    params.setMargins((int) mMarginLeft, 0, 0, 0);
                }
            }
            ImageView mIv = (ImageView) convertView.findViewById(R.id.good_pic);
            LayoutParams params = (LayoutParams) mIv.getLayoutParams();
            params.width = (int) mItemWidth;
            // Width and height get the same value, which keeps the image square.
            params.height = (int) mItemWidth;
            TextView mTvName = (TextView) convertView.findViewById(R.id.good_name);
            TextView mTvRealityPrice = (TextView) convertView.findViewById(R.id.reality_price);
            TextView mTvVirtualPrice = (TextView) convertView.findViewById(R.id.virtual_price);

            mTvName.setText(proItem.getName());
            mTvRealityPrice.setText("￥" + proItem.getDiscountPrice());
            mTvVirtualPrice.setText(proItem.getOld_price());
            // Loads the full picture URL, with no thumbnail size applied.
            ImageManager.getInstance(mContext).downloadImageAsync(proItem.getPic(), mIv);
            convertView.setOnClickListener(onClickListener);
            convertView.setTag(R.id.data_tag, proItem);
            addView(convertView);
        }

    }

}
