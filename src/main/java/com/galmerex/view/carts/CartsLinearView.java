/*
 * Shows the goods of one cart item as a vertical list of rows and reports row events to listeners
 * set by the caller. showItems inflates one row per good, tagging the row and its controls with
 * that good. A checkbox change updates the good's flag and tells AllItemCheckedListener whether
 * every good is now checked, while the add and minus buttons go to ItemCountChangeListener.
 * toggleAll sets every row at once, and setmTvTotalPrice supplies the text view passed along with
 * count changes.
 */
package com.galmerex.view.carts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.order.GetCartsListResponse;

import java.util.ArrayList;
import java.util.List;

public class CartsLinearView extends LinearLayout implements View.OnClickListener{

    private List<GetCartsListResponse.CartItem.Good> mGoods;

    private Context mContext;

    /**
     * Rows in the same order as mGoods, each tagged with its Good; created on first use and still
     * null until showItems adds a row, so toggleAll must come after that.
     */
    private List<View> mViews;

    private AllItemCheckedListener mAllItemCheckedListener;

    /**
     * True only while createViews restores a box's stored state; the checked-change listener
     * ignores changes made while it is set.
     */
    private boolean mIsFromView = false;

    private ItemCountChangeListener mItemCountChangeListener;

    private TextView mTvTotalPrice;

    private GetCartsListResponse.CartItem mItem;

    public CartsLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void showItems(GetCartsListResponse.CartItem item){
        DebugLog.d("DebugLog", "CartsLinearView:showItems ");
        mItem = item;
        mGoods = item.getGoods();
        // Both the old rows and the mViews list are cleared, so a repeated call replaces the list
        // instead of appending to it.
        if(this.getChildCount() > 0){
            removeAllViews();
        }
        if(mViews!= null &&!mViews.isEmpty()){
            mViews.clear();
        }
        for(int i = 0;i<mGoods.size();i++){
            final GetCartsListResponse.CartItem.Good good = mGoods.get(i);
            View view = createViews(good);
            // The Good in the row tag is how toggleAll finds which good a row shows.
            view.setTag(good);
            addToViews(view);
            addView(view);
        }
    }

    private void addToViews(View view) {
        DebugLog.d("DebugLog", "CartsLinearView:addToViews ");
        if(mViews == null){
            mViews = new ArrayList<View>();
        }
        mViews.add(view);
    }

    private View createViews(final GetCartsListResponse.CartItem.Good good) {
        DebugLog.d("DebugLog", "CartsLinearView:createViews ");
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.carts_goods_list_item_item, null);
        TextView goodsName = (TextView) convertView.findViewById(R.id.cb_good_name);
        goodsName.setText(good.getName());
        TextView price = (TextView) convertView.findViewById(R.id.tv_goods_item_price);
        price.setText(good.getPrice());
        TextView tv = (TextView) convertView.findViewById(R.id.tv_goods_item_num);
        tv.setText(good.getNum());
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_goods_item_pic);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodDetailActivity.class);
                intent.putExtra("good_detail_pid", good.getPid());
                intent.putExtra("shopid", good.getShopid());
                mContext.startActivity(intent);
            }
        });
        loadImageTo(iv, good.getPic());
        View itemAdd = convertView.findViewById(R.id.btn_goods_item_add);
        // Add and minus share this view's onClick, which tells them apart by view id; the Good tag
        // travels with the view that is passed to the listener.
        itemAdd.setOnClickListener(this);
        itemAdd.setTag(good);
        View itemSub = convertView.findViewById(R.id.btn_goods_item_minus);
        itemSub.setOnClickListener(this);
        itemSub.setTag(good);
        final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_goods_item);
        cb.setTag(good);
        // suppress the listener while restoring the stored checked state
        mIsFromView = true;
        if(good.isChecked()){
            cb.setChecked(true);
        }else{
            cb.setChecked(false);
        }
        mIsFromView = false;
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(!mIsFromView){
                    GetCartsListResponse.CartItem.Good g = (GetCartsListResponse.CartItem.Good)buttonView.getTag();
                    DebugLog.d("DebugLog", "CartsLinearView:OnItemCheckedListener id = "+g.getId());
                    // The good is updated before isAllChecked runs, so the reported result already
                    // includes this change.
                    g.setChecked(isChecked);
                    if(mAllItemCheckedListener != null){
                        // The group checkbox is read from this layout's own tag under
                        // R.id.view_tag; if the caller never set that tag, null is passed.
                        mAllItemCheckedListener.OnItemCheckedListener(isAllChecked(),(CheckBox)getTag(R.id.view_tag));
                    }
                }

            }
        });



        return convertView;
    }

    /**
     * Scans every good and returns true only if none is unchecked, so an empty list gives true;
     * with three goods and one unchecked the result is false.
     */
    private boolean isAllChecked(){
        boolean isAllChecked = true;
        for(int i = 0;i<mGoods.size();i++){
            if(!mGoods.get(i).isChecked()){
                isAllChecked = false;
            }
        }
        return isAllChecked;
    }

    public void setmAllItemCheckedListener(
            AllItemCheckedListener allItemCheckedListener) {
        this.mAllItemCheckedListener = allItemCheckedListener;
    }

    private void loadImageTo( ImageView imageView, String url) {
        ImageManager.getInstance(null).downloadImageAsync(url, imageView);
    }

    public interface AllItemCheckedListener{
        void OnItemCheckedListener(boolean isAllChecked,CheckBox allChBox);
    }

    public interface ItemCountChangeListener{
        /**
         * Each callback gets the clicked button (tagged with its Good), the total-price view from
         * setmTvTotalPrice, which is null if never set, and the whole cart item.
         */
        void onItemAddClick(View view,TextView tvTotalPrice,GetCartsListResponse.CartItem item);
        void onItemSubClick(View view,TextView tvTotalPrice,GetCartsListResponse.CartItem item);
    }

    public void setmItemCountChangeListener(
            ItemCountChangeListener itemCountChangeListener) {
        this.mItemCountChangeListener = itemCountChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Only the minus and add buttons are handled; other ids fall through, and nothing happens
        // when no count listener is set.
        switch (v.getId()) {
            case R.id.btn_goods_item_minus:
                if(mItemCountChangeListener != null){
                    mItemCountChangeListener.onItemSubClick(v,mTvTotalPrice,mItem);
                }

                break;

            case R.id.btn_goods_item_add:
                if(mItemCountChangeListener != null){
                    mItemCountChangeListener.onItemAddClick(v,mTvTotalPrice,mItem);
                }
                break;

            default:
                break;
        }

    }

    public void toggleAll(boolean isChecked){
        int size = mViews.size();
        for(int i = 0;i<size;i++){
            View view = mViews.get(i);
            GetCartsListResponse.CartItem.Good good = (GetCartsListResponse.CartItem.Good) view.getTag();
            DebugLog.d("DebugLog", "CartFragment:toggleAll 41");
            good.setChecked(isChecked);
            DebugLog.d("DebugLog", "CartFragment:toggleAll 42");
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_goods_item);
            // mIsFromView is false here, so each box's change listener runs, and for each box
            // whose state actually changes AllItemCheckedListener is called once.
            cb.setChecked(isChecked);
            DebugLog.d("DebugLog", "CartFragment:toggleAll 43");
        }
    }

    public void setmTvTotalPrice(TextView tv) {
        this.mTvTotalPrice = tv;
    }
}
