/*
 * Lists region names and shows a flag view only on the row whose region id equals the selected id.
 * Each row also carries its Region under R.id.data_tag, so click listeners read the item from the
 * clicked view. setData and setSelectedId change state without redrawing, so callers follow them
 * with notifyDataSetChanged.
 */
package com.galmerex.activity.gooddetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.network.gooddetail.LocationResponse;

import java.util.List;

public class LocPickerAdapter extends BaseAdapter {
    
    private Context mContext;
    private List<LocationResponse.Region> mLocs;
    private String mSeleId;
    
    /**
     * The list is kept as given and must not be null, since getCount calls size on it.
     */
    public LocPickerAdapter(Context context, List<LocationResponse.Region> data, String seleId) {
        this.mContext = context;
        this.mLocs = data;
        this.mSeleId = seleId;

    }
    
    /**
     * A null list keeps the previous one, but the selected id is replaced every time, even by
     * null.
     */
    public void setData(List<LocationResponse.Region> data, String seleId) {
        if (data != null) {
            this.mLocs = data;
        }
        this.mSeleId = seleId;
    }
    
    @Override
    public int getCount() {
        return mLocs.size();
    }
    
    @Override
    public LocationResponse.Region getItem(int position) {
        return mLocs.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder vh = null;
        // Views are inflated only when no recycled row is supplied; a recycled row brings its
        // holder back through the plain tag.
        if (convertview == null) {
            vh = new ViewHolder();
            convertview = LayoutInflater.from(mContext).inflate(R.layout.loc_item, parent, false);
            vh.tv = (TextView) convertview.findViewById(R.id.loc_name);
            vh.iv = convertview.findViewById(R.id.loc_flag);
            convertview.setTag(vh);
        } else {
            vh = (ViewHolder) convertview.getTag();
        }
        LocationResponse.Region loc = getItem(position);
        // equals is called on the row's id, so a null mSeleId just leaves every flag hidden.
        if (loc.getRegion_id().equals(mSeleId)) {
            vh.iv.setVisibility(View.VISIBLE);
        } else {
            vh.iv.setVisibility(View.GONE);
        }
        vh.tv.setText(loc.getRegion_name());
        // A keyed tag, separate from the holder stored with setTag, so each row exposes both.
        convertview.setTag(R.id.data_tag, loc);
        return convertview;
    }
    
    public void setSelectedId(String id) {
        this.mSeleId = id;
    }
    
    class ViewHolder {
        TextView tv;
        View iv;
    }
    
}
