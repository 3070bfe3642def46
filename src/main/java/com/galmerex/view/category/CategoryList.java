/*
 * Displays a list of six product rows from an in-memory array, built the same way as CategoryGrid
 * but with a list row layout. initData fills mDatas with six identical entries, and the inner
 * adapter binds the entry at each position into a recycled row. Only the AttributeSet constructor
 * sets the adapter. The plain constructor fills the data without an adapter, and the List
 * constructor sets neither.
 */
package com.galmerex.view.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;

import java.util.List;

public class CategoryList extends ListView{
    /**
     * Six entries, created by the AttributeSet and plain constructors before initData fills them;
     * getCount returns this length.
     */
    private Data[] mDatas;

    public CategoryList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDatas = new Data[6];
        initData();
        setAdapter(new CategoryListAdapter());
    }

    /**
     * The list argument is not read; mDatas stays null and no adapter is set.
     */
    public CategoryList(Context context, List<Object> datas) {
        super(context);
    }

    public CategoryList(Context context) {
        super(context);
        mDatas = new Data[6];
        initData();
    }

    private class CategoryListAdapter extends BaseAdapter {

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
         * A row is inflated only when no recycled view is passed in. Its ViewHolder, kept in the
         * tag, holds the seven child views for reuse.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_list_item, parent, false);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_category_list_item_pic);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_category_list_item_name);
                viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_category_list_item_price);
                viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_category_list_item_discount);
                viewHolder.tvFullCut = (TextView) convertView.findViewById(R.id.tv_category_list_item_full_cut);
                // The attended label and attention layout are looked up and held, but getView
                // never binds them, so they show what the row layout declares.
                viewHolder.tvAttended = (TextView) convertView.findViewById(R.id.tv_category_list_item_attended);
                viewHolder.layout_attention = (LinearLayout) convertView.findViewById(R.id.category_list_item_attention_layout);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // All five bound fields are set on each call so a recycled row drops the previous
            // position's values.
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
            TextView tvAttended;
            LinearLayout layout_attention;
        }
    }

    private class Data{
        int res;
        String name;
        String price;
        String discount;
        String fullCut;
    }

    private void initData() {
        // The bound of 6 must match the array size set in the constructors, or entries are missing
        // or the loop throws.
        for (int i = 0; i < 6; i++) {
            mDatas[i] = new Data();
            mDatas[i].res = R.mipmap.width_equals_height_default;
            mDatas[i].name = "爱华仕拉杆箱万向轮商务...";
            mDatas[i].price = "￥196.00";
            mDatas[i].discount = "5.5折";
            mDatas[i].fullCut = "满100减50";
        }
    }
}
