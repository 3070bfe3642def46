/*
 * List adapter over strings that builds padded, centred TextViews and colours red only the row
 * whose index matches the checked position.
 */
package com.galmerex.view.oshop.dropdownmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmerex.R;

import java.util.List;

/**
 * DropDownMenu中的选项列表，选中项文字标红，默认选中第一项
 */
public class GirdDropDownAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;
    private int mCheckItemPosition = 0;

    public GirdDropDownAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setCheckItem(int position) {
        mCheckItemPosition = position;
        // Redraws the rows so the colour moves; a position outside the list leaves every row grey.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this method, so they are TextViews.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.ten_dp);
            tv.setPadding(padding, padding, padding, padding);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        tv.setText(mList.get(position));
        // Colour is set on every bind because a recycled view keeps the previous row's colour;
        // with position 2 checked, only row 2 turns red.
        tv.setTextColor(mContext.getResources().getColor(
                position == mCheckItemPosition ? R.color.app_red : R.color.text_dim_gray));
        return tv;
    }
}
