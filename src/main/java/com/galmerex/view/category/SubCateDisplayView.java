/*
 * Renders one second-level category group as a name above a grid of sub-categories, each cell
 * showing a name and an image loaded in the background. The constructor inflates the layout into
 * this view and wires one adapter and click listener to the grid. constructView then supplies the
 * name and list, refreshes the adapter and returns this view for the caller to place. Each cell
 * carries its Cate under R.id.data_tag, which the click listener reads to open
 * CateGoodListActivity with that id as the cid extra.
 */
package com.galmerex.view.category;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.category.CateGoodListActivity;
import com.galmerex.common.ScreenProperties;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.category.SeconCateResponse;

import java.util.List;

public class SubCateDisplayView extends FrameLayout {
    private TextView mTvName;
    private GridView mGridView;
    private SubCateGridAdapter mAdapter;

    /**
     * Used to start the activity and to load images; the intent adds no new-task flag, so this
     * should be an Activity context.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Set only by constructView; until then the adapter reports zero cells.
     */
    private List<SeconCateResponse.CateList.CateItem.Cate> mCates;
    private int mItemWidth, mItemHeight;
    private int mHorizontalSpacing, mVerticalSpacing;


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the Cate that getView stored under data_tag, rather than calling
            // getItem(position).
            SeconCateResponse.CateList.CateItem.Cate cate = (SeconCateResponse.CateList.CateItem.Cate) view.getTag(R.id.data_tag);
            Intent in = new Intent(mContext,CateGoodListActivity.class);
            in.putExtra("cid",cate.getId());
            mContext.startActivity(in);
        }
    };

    public SubCateDisplayView(Context context) {
        super(context);
        this.mContext = context;
        initViews(context);
    }

    private void initViews(Context context) {
        mInflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout goes inside this FrameLayout and the returned view is
        // this, so the lookups search the inflated children.
        View view =  mInflater.inflate(R.layout.sub_cate_item_view, this, true);
        mTvName = (TextView) view.findViewById(R.id.sub_cate_name);
        mGridView = (GridView) view.findViewById(R.id.sub_cate_grid_item);

        mAdapter = new SubCateGridAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);

    }

    /**
     * Converts the item size and grid spacing dimensions into screen-relative pixels via
     * ScreenProperties.
     */
    private void initWidthAndHeight() {
        ScreenProperties sp = ScreenProperties.getInstance(mContext);

        Resources res = getResources();
        float itemWidth = res.getDimension(R.dimen.one_six_one_dp);
        float itemHeight = res.getDimension(R.dimen.one_eight_six_dp);
        float horizontalSpacing = res.getDimension(R.dimen.sixteen_dp);
        float verticalSpacing = res.getDimension(R.dimen.fifteen_dp);

        mItemWidth = sp.getRelativeSize(itemWidth);
        mItemHeight = sp.getRelativeSize(itemHeight);
        mHorizontalSpacing = sp.getRelativeSize(horizontalSpacing);
        mVerticalSpacing = sp.getRelativeSize(verticalSpacing);

    }

    /**
     * Can be called again with another list; notifyDataSetChanged makes the grid recount and
     * rebind. The list is held by reference, so later changes to it show on the next rebind.
     */
    public View constructView(String name, List<SeconCateResponse.CateList.CateItem.Cate> cates) {
        mCates = cates;
        mTvName.setText(name);
        mAdapter.notifyDataSetChanged();
        return SubCateDisplayView.this;
    }

    private class SubCateGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid can be laid out before constructView.
            return mCates == null ? 0 : mCates.size();
        }

        @Override
        public Object getItem(int position) {
            return mCates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.sub_cate_gridview_item, parent, false);
                vh.tv = (TextView) convertView.findViewById(R.id.sub_cate_gridview_item_tv);
                vh.iv = (ImageView) convertView.findViewById(R.id.sub_cate_gridview_item_iv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder)convertView.getTag();
            }

            // Binding runs on every call, including for recycled cells, so the name, the image
            // request and the data tag match the current position.
            SeconCateResponse.CateList.CateItem.Cate cate = mCates.get(position);
            vh.tv.setText(cate.getName());
            // On success the bitmap is set on the ImageView the loader passes back; the failure
            // branch does nothing.
            ImageManager.getInstance(mContext).downloadImageAsync(mContext, cate.getApp_img(), vh.iv, new ImageManager.ImageLoaderListener() {

                @Override
                public void onImageLoaded(Bitmap bm, ImageView imageView, String imagePath) {
                    imageView.setImageBitmap(bm);
                }
                @Override
                public void onImageLoadedFail(ImageView imageView, String imagePath) {
                }
            });
            // Kept under its own key beside the ViewHolder tag, so both survive recycling and the
            // click listener can read it.
            convertView.setTag(R.id.data_tag, cate);
            return convertView;
        }
        class ViewHolder {
            ImageView iv;
            TextView tv;
        }
    }
}
