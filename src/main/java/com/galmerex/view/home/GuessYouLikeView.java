/*
 * Lays out recommended products two per row inside the inflated container, each row a
 * GuestYouLikeItemView, and opens the product detail screen when a product is tapped. startDisplay
 * builds the rows through getViews and appends them with a top margin, after any rows already
 * shown. Each product view carries its item under R.id.data_tag, which the shared click listener
 * reads to get the product id. A BaseAdapter with a view holder is also defined over mProItemList.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.common.ImageSizeUtil;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.home.GuessLikeResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 你可能喜欢的－－控件
 */
public class GuessYouLikeView extends LinearLayout {

    private List<GuessLikeResp.Msg.ProductItem> mProItemList = new ArrayList<>();
    // 上边距
    private int mMarginTop;
    private LinearLayout mLl;
    private Context mContext;

    public GuessYouLikeView(Context context) {
        super(context);
        initViews(context);
    }

    public GuessYouLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        // Top margin in pixels, truncated from the dimension and placed above every row.
        mMarginTop = (int) getResources().getDimension(R.dimen.fourteen_dp);
        View view = LayoutInflater.from(context).inflate(R.layout.guest_you_like_view, this, true);
        mLl = (LinearLayout) view.findViewById(R.id.guest_you_like);
    }

    public void startDisplay(List<GuessLikeResp.Msg.ProductItem> proItemList) {
        View[] view = getViews(proItemList);
        for (int i = 0; i < view.length; i++) {
            // Each row gets its own params, so the top margin applies to every row.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, mMarginTop, 0, 0);
            view[i].setLayoutParams(params);
            mLl.addView(view[i]);
        }
    }

    /**
     * 每两个商品放在一行：
     * 0，1----0
     * 2,3----1
     */
    private View[] getViews(List<GuessLikeResp.Msg.ProductItem> proItemList) {
        int size = proItemList.size();
        // Rounds up: 5 items give a count of 3, with rows holding items 0-1, 2-3 and 4.
        int count = size / 2;
        if (size % 2 != 0) {
            count++;
        }
        GuestYouLikeItemView[] gylIView = new GuestYouLikeItemView[count];
        for (int i = 0; i < count; i++) {
            gylIView[i] = new GuestYouLikeItemView(mContext);
            List<GuessLikeResp.Msg.ProductItem> pi = new ArrayList<>(2);
            // The bounds checks let the last row of an odd-sized list hold a single item; an empty
            // list gives no rows.
            if (i * 2 < size) {
                pi.add(proItemList.get(i * 2));
            }
            if (i * 2 + 1 < size) {
                pi.add(proItemList.get(i * 2 + 1));
            }
            // mOnClickListener is assigned by its field initializer, so it already exists before
            // any call here.
            gylIView[i].insertChildViews(pi, mOnClickListener);
        }
        return gylIView;
    }

    /**
     * Adapter over mProItemList using a view holder: a recycled convertView keeps its holder in
     * its plain tag, while the product goes under R.id.data_tag.
     */
    private class GuestYouLikeAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mProItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mProItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.guest_you_like_item_view, parent, false);
                viewHolder.mIv = (ImageView) convertView.findViewById(R.id.good_pic);
                viewHolder.mTvName = (TextView) convertView.findViewById(R.id.good_name);
                viewHolder.mTvRealityPrice = (TextView) convertView.findViewById(R.id.reality_price);
                viewHolder.mTvVirtualPrice = (TextView) convertView.findViewById(R.id.virtual_price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GuessLikeResp.Msg.ProductItem proItem = mProItemList.get(position);
            viewHolder.mTvName.setText(proItem.getName());
            viewHolder.mTvRealityPrice.setText(proItem.getPrice());
            viewHolder.mTvVirtualPrice.setText(proItem.getOld_price());
            // Loads the THUMB160 thumbnail URL into the holder's image; a failed load leaves the
            // image as it was.
            ImageManager.getInstance(mContext).downloadImageAsync(mContext, ImageSizeUtil.getThumbUrl(proItem.getPic(), ImageSizeUtil.ImageSize.THUMB160), viewHolder.mIv, new ImageManager.ImageLoaderListener() {
                @Override
                public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
                    imageView.setImageBitmap(bm);
                }

                @Override
                public void onImageLoadedFail(ImageView imageView, String url) {

                }
            });
            convertView.setTag(R.id.data_tag, proItem);
            return convertView;
        }

        class ViewHolder {
            ImageView mIv;
            TextView mTvName;
            TextView mTvRealityPrice;
            TextView mTvVirtualPrice;
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // insertChildViews in GuestYouLikeItemView sets this tag on every product view, so a
            // click on any of them finds its product here.
            GuessLikeResp.Msg.ProductItem item = (GuessLikeResp.Msg.ProductItem) view.getTag(R.id.data_tag);
            String pid = item.getProduct_id();
            Intent intent = new Intent(mContext, GoodDetailActivity.class);
            intent.putExtra("good_detail_pid", pid);
            mContext.startActivity(intent);

        }
    };
}
