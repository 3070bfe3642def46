/*
 * Bottom menu bar of four tabs; each tab is a clickable layout holding a text label whose top icon
 * and colour show the selected state. A tap, or a call to setCurrentTab, highlights the matching
 * tab, resets the other three, and then passes the tapped layout's view id to the registered
 * OnMenuItemClickListener. Drawables, labels and layouts share indexes 0 to 3.
 */
package com.galmerex.view.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmerex.R;

public class MenuBarView extends FrameLayout implements View.OnClickListener {

    /**
     * Must be set before the first tap or setCurrentTab call, because onClick calls it directly
     * and would otherwise throw NullPointerException.
     */
    private OnMenuItemClickListener mMenuItemClick;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int viewId);
    }

    private static final String TAG = "MenuBarView";

    /**
     * Icons by tab index: entry i of each array is drawn on tvs[i].
     */
    private Drawable[] normDrawables;
    private Drawable[] pressDrawables;

    private Resources res;
    /**
     * layouts[i] is the clickable parent of label tvs[i]. The loops here use indexes 0 to 3.
     */
    private TextView[] tvs = new TextView[4];
    private View[] layouts = new View[5];

    public MenuBarView(Context context) {
        super(context);
        init(context);
    }

    public MenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        res = getResources();
        normDrawables = new Drawable[]{
                res.getDrawable(R.mipmap.home_normal),
                res.getDrawable(R.mipmap.oshop_normal),
                res.getDrawable(R.mipmap.carts_normal),
                res.getDrawable(R.mipmap.mine_normal)
        };
        pressDrawables = new Drawable[]{
                res.getDrawable(R.mipmap.home_press),
                res.getDrawable(R.mipmap.oshop_press),
                res.getDrawable(R.mipmap.carts_press),
                res.getDrawable(R.mipmap.mine_press)
        };
        View view = LayoutInflater.from(context).inflate(R.layout.menu_bar_view, this, true);
        tvs[0] = (TextView) view.findViewById(R.id.o2o_page);
        layouts[0] = view.findViewById(R.id.o2o_page_layout);
        layouts[0].setOnClickListener(this);
        tvs[1] = (TextView) view.findViewById(R.id.home_page);
        layouts[1] = view.findViewById(R.id.home_page_layout);
        layouts[1].setOnClickListener(this);
        tvs[2] = (TextView) view.findViewById(R.id.carts_page);
        layouts[2] = view.findViewById(R.id.carts_page_layout);
        layouts[2].setOnClickListener(this);
        tvs[3] = (TextView) view.findViewById(R.id.mine_page);
        layouts[3] = view.findViewById(R.id.mine_page_layout);
        layouts[3].setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The id passed on belongs to the tapped layout, not its label, so listeners must compare
        // it against the layout ids.
        int viewId = view.getId();
        showClickBackground(viewId);
        mMenuItemClick.onMenuItemClick(viewId);
    }

    private void showClickBackground(int viewId) {
        for(int i = 0; i<4; i++) {
            Drawable drawableTop;
            // For example, tapping home_page_layout gives tvs[1] the app colour and
            // pressDrawables[1], and the other three get dim grey and their normal icons.
            if (layouts[i].getId() == viewId) {
                tvs[i].setTextColor(res.getColor(R.color.app_color));
                drawableTop = pressDrawables[i];
            }else{
                tvs[i].setTextColor(res.getColor(R.color.text_dim_gray));
                drawableTop = normDrawables[i];
            }
            // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set to
            // its minimum size first; otherwise the icon has no size.
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            tvs[i].setCompoundDrawables(null, drawableTop, null, null);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener menuItemClick) {
        mMenuItemClick = menuItemClick;
    }

    public void setCurrentTab(int position) {
        Log.d(TAG, "initClickState");
        // Out-of-range positions fall back to tab 0, so setCurrentTab(7) selects layouts[0].
        if(position < 0 || position > 3) {
            position = 0;
        }
        // Going through onClick means the listener is notified exactly as for a real tap.
        onClick(layouts[position]);
    }
}
