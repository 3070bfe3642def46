/*
 * Shows the shop-decoration entries: background, style, show and menu navigation, each of which
 * opens a dialog. onAttach keeps the activity as the context, and onCreateView inflates the layout
 * while initView wires the four entries to onClick. onClick builds a new dialog for each tap and
 * inflates the matching layout into it. For the background entry it also fills a grid from
 * mBackgrounds through BackgroundAdapter. After the switch, the view with id
 * iv_oshop_decoration_bg in the inflated layout is wired to close the dialog.
 */
package com.galmerex.activity.oshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.view.common.CommGridView;

/**
 * O店管理详情页中，O店装修页面
 */
public class OshopDecorationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach, this context is used to build the dialogs and to inflate the adapter rows.
     */
    private Context mContext;
    private View mLayoutBackground;
    private View mLayoutStyle;
    private View mLayoutShow;
    private View mLayoutMenuNav;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oshop_add_shop_decoration, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        mLayoutBackground = view.findViewById(R.id.layoutOShopAddShopBackground);
        mLayoutStyle = view.findViewById(R.id.layoutOShopAddShopStyle);
        mLayoutShow = view.findViewById(R.id.layoutOShopAddShopShow);
        mLayoutMenuNav = view.findViewById(R.id.layoutOShopAddShopMenuNav);

        mLayoutBackground.setOnClickListener(this);
        mLayoutStyle.setOnClickListener(this);
        mLayoutShow.setOnClickListener(this);
        mLayoutMenuNav.setOnClickListener(this);
    }

    /**
     * The adapter's count is this array's length, so each entry becomes one grid cell whose
     * background is that drawable.
     */
    private Drawable[] mBackgrounds = new Drawable[]{};

    @Override
    public void onClick(View v) {
        // A fresh dialog is built on each tap, so no dialog state carries over between taps.
        Dialog dialog = new Dialog(mContext, R.style.version_update_dialog);
        View view = null;
        switch (v.getId()) {
            case R.id.layoutOShopAddShopBackground:
                // The layout is inflated without a parent because the dialog supplies one through
                // setContentView.
                view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_shop_background_decoration, null);
                setupBackgroundDialog(view);
                dialog.setContentView(view);
                dialog.show();
                break;
            case R.id.layoutOShopAddShopStyle:
                view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_shop_style_decoration, null);
                dialog.setContentView(view);
                dialog.show();
                break;
            case R.id.layoutOShopAddShopShow:
                view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_shop_show_decoration, null);
                dialog.setContentView(view);
                dialog.show();
                break;
            case R.id.layoutOShopAddShopMenuNav:
                view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_shop_menu_nav_decoration, null);
                dialog.setContentView(view);
                dialog.show();
                break;
            default:
                break;
        }

        // This listener is attached after the switch, so it applies to whichever layout was
        // inflated. That layout must contain the id iv_oshop_decoration_bg.
        view.findViewById(R.id.iv_oshop_decoration_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 背景的Dialog
     *
     * @param view
     */
    private void setupBackgroundDialog(View view) {
        // The grid is found inside the dialog's own view, not the fragment's, so it has to be set
        // up before the dialog content is shown.
        CommGridView gridView = (CommGridView) view.findViewById(R.id.gvOShopDecorationBackground);
        gridView.setAdapter(new BackgroundAdapter());
    }

    /**
     * 背景的适配器
     */
    class BackgroundAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBackgrounds.length;
        }

        @Override
        public Drawable getItem(int position) {
            return mBackgrounds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell already holds its ViewHolder in its tag, so both image views are
            // looked up only once per cell view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.oshop_background_item, parent, false);
                holder.mIvImg = (ImageView) convertView.findViewById(R.id.ivOShopBackgroundItemBg);
                holder.mIvChecked = (ImageView) convertView.findViewById(R.id.ivOShopBackgroundItemChecked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.mIvImg.setBackgroundDrawable(getItem(position));
            } else {
                holder.mIvImg.setBackground(getItem(position));
            }

            return convertView;
        }

        final class ViewHolder {
            ImageView mIvImg;
            ImageView mIvChecked;
        }

    }

}
