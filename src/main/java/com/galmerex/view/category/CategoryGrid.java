/*
 * Displays a grid of six product cells filled from an in-memory array. initData fills mDatas with
 * six identical entries, each holding an image resource and four strings. The inner adapter binds
 * the entry at each position into a recycled cell view. Only the AttributeSet constructor, the one
 * used when inflating from XML, sets the adapter; the plain constructor fills the data but sets no
 * adapter.
 */
package com.galmerex.view.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;

public class CategoryGrid extends GridView{
    /**
     * Six entries, created in the constructors before initData fills them; the adapter's count is
     * the array's length.
     */
    private Data[] mDatas;

    public CategoryGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDatas = new Data[6];
        initData();
        setAdapter(new CategoryGridAdapter());
    }

    public CategoryGrid(Context context) {
        super(context);
        mDatas = new Data[6];
        initData();
    }

    private class CategoryGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.length;
        }

        @Override
        public Data getItem(int position) {
            return mDatas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A cell is inflated only when no recycled view is passed in. The ViewHolder stored in its
         * tag caches the five child views, so reused cells skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_grid_item, parent, false);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_category_grid_item);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_category_grid_item_name);
                viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_category_grid_item_price);
                viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_category_grid_item_discount);
                viewHolder.tvFullCut = (TextView) convertView.findViewById(R.id.tv_category_grid_item_full_cut);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every field is rebound on each call, because a recycled cell still shows its
            // previous position's values; the picture is set as the background, not as image
            // content.
            viewHolder.iv.setBackgroundResource(mDatas[position].res);
            viewHolder.tvName.setText(mDatas[position].name);
            viewHolder.tvPrice.setText(mDatas[position].price);
            viewHolder.tvDiscount.setText(mDatas[position].discount);
            viewHolder.tvFullCut.setText(mDatas[position].fullCut);
            return convertView;
        }

        private final class ViewHolder {
            ImageView iv;
            TextView tvName;
            TextView tvPrice;
            TextView tvDiscount;
            TextView tvFullCut;
        }
    }

    /**
     * Content of one cell: a drawable resource id plus name, price, discount and offer strings.
     */
    private class Data{
        int res;
        String name;
        String price;
        String discount;
        String fullCut;
    }

    private void initData() {
        // The bound of 6 must match the array size set in the constructors; a larger bound throws,
        // and a smaller one leaves null entries that getView would dereference.
        for (int i = 0; i < 6; i++) {
            mDatas[i] = new Data();
            mDatas[i].res = R.mipmap.category_grid_item;
            mDatas[i].name = "爱华仕拉杆箱万向轮商务...";
            mDatas[i].price = "￥196.00";
            mDatas[i].discount = "5.5折";
            mDatas[i].fullCut = "满100减50";
        }
    }
}
