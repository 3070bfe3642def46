/*
 * Binds a list of addresses to swipeable rows: each row shows name, phone, full address and a
 * default mark, with a "set as default" action and a "delete" action revealed by sliding. The list
 * must be supplied through setListData before the adapter is used, since getCount reads it
 * directly. mOldSwipeView tracks the one row slid open; opening another row shrinks the previous
 * one, and every bind also shrinks the row held in SwipeListView.mSwipeView.
 */
package com.galmerex.activity.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.network.model.order.GetAddressListResponse;
import com.galmerex.view.common.swipelistview.OnSlideListener;
import com.galmerex.view.common.swipelistview.SwipeListView;
import com.galmerex.view.common.swipelistview.SwipeView;

import java.util.List;

public class SwipeAdapter extends BaseAdapter{

    private final LayoutInflater mInflater;
    /**
     * Null until setListData is called; the adapter keeps the caller's list, and the default
     * action changes its items in place.
     */
    private List<GetAddressListResponse.Address> mItemModels;
    /**
     * The row last reported as slid open, shrunk when a different row opens.
     */
    private SwipeView mOldSwipeView;
    private Context mContext;


    public SwipeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }


    public void setListData(List<GetAddressListResponse.Address> lists) {

        mItemModels = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemModels.size();
    }

    @Override
    public GetAddressListResponse.Address getItem(int position) {
        return mItemModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SwipeView swipeView = null;
        ViewHolder holder;
        if (convertView == null) {
            // The address layout becomes the content of a new SwipeView, and the holder is built
            // from the whole SwipeView, so it can also find tv_left and tv_right.
            View contentView = mInflater.inflate(R.layout.address_item, null);
            swipeView = new SwipeView(mContext);
            swipeView.setContentItemView(contentView);
            holder = new ViewHolder(swipeView);
            swipeView.setOnSlideListener(new OnSlideListener() {
                @Override
                public void onSlide(View view, int status) {
                    if (mOldSwipeView != null && mOldSwipeView != view) {
                        mOldSwipeView.shrink();
                    }

                    // remember the item that is currently slid open
                    if (status == OnSlideListener.SLIDE_STATUS_ON) {
                        mOldSwipeView = (SwipeView) view;
                    }
                }
            });
            swipeView.setTag(holder);
        } else {
            swipeView = (SwipeView) convertView;
            holder = (ViewHolder) swipeView.getTag();
        }
        // Collapses the row SwipeListView keeps in its static field, so rows are rebound closed.
        if(SwipeListView.mSwipeView != null) {
            SwipeListView.mSwipeView.shrink();
        }

        final GetAddressListResponse.Address add = getItem(position);
        if(add != null) {
            holder.tvName.setText(add.getName());
            holder.tvTel.setText(add.getTel());
            // The default flag is a string, and only "1" shows the check mark; INVISIBLE rather
            // than GONE keeps the layout the same width.
            if(add.getDef().equals("1")) {
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                holder.iv.setVisibility(View.INVISIBLE);
            }

            // Example: province "P", city "C", district "D", address "12 Road" gives "P C D 12
            // Road".
            StringBuilder sb = new StringBuilder();
            sb.append(add.getProvince_name()).append(" ").append(add.getCity_name())
                    .append(" ").append(add.getDistrict_name()).append(" ").append(add.getAddress());
            holder.tvAddresss.setText(sb.toString());

            holder.leftView.setText("设为默认地址");
            holder.rightView.setText("删除");
            holder.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemModels != null) {
                        // This row's address becomes the default and every other one loses the mark.
                        for (GetAddressListResponse.Address other : mItemModels) {
                            other.setDef(other == add ? "1" : "0");
                        }
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "设为默认地址", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only shows a toast; the list and mItemModels are left unchanged.
                    Toast.makeText(mContext, "删除", Toast.LENGTH_SHORT).show();
                }
            });
        }

        return swipeView;
    }



    /**
     * Caches the row's views; one is created per new SwipeView and kept in its tag for reuse.
     */
    static class ViewHolder {
        private TextView tvName;
        private TextView tvTel;
        private TextView tvAddresss;
        private ImageView iv;

        private TextView leftView;
        private TextView rightView;

        ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_address_name);
            tvTel = (TextView)view.findViewById(R.id.tv_address_mobile);
            tvAddresss  = (TextView)  view.findViewById(R.id.tv_address_location);
            iv = (ImageView) view.findViewById(R.id.iv_address_check);

            leftView = (TextView) view.findViewById(R.id.tv_left);
            rightView = (TextView) view.findViewById(R.id.tv_right);
        }
    }
}
