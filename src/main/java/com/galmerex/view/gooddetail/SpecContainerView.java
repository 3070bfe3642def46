/*
 * Builds one row per product specification group from the spec attributes held by
 * GoodDetailManager. Each row is a hint label above a FlowLayout of clickable value chips.
 * initData does the whole build and must run before getSelectedSpec, which reads the flow layouts
 * it creates. Chips whose ids appear in the current underscore-joined spec id string start out
 * selected. On every chip click an internal listener writes each group's selected id and name into
 * GoodDetailManager.mSpecProtol by group index, which getSpecIds then reads; a listener set
 * through setSpecClickListener is registered beside it.
 */
package com.galmerex.view.gooddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.log.DebugLog;
import com.galmerex.network.gooddetail.GoodDetailManager;
import com.galmerex.network.model.gooddetail.GoodDetailResponse;

import java.util.List;

public class SpecContainerView extends LinearLayout {

    private final static String TAG = "SpecContainerView";
    // padding值
    private static int mPadding;
    // 商品规格数组
    private GoodDetailResponse.SpecAttr[] mSpecAttrs;

    /**
     * One FlowLayout per spec group, at the same index as mSpecAttrs; created in initData.
     */
    private FlowLayout[] mFlowLayout;
    // 布局加载器
    private LayoutInflater mInflater;
    // 外部接口使用
    private FlowLayout.SpecClickListener mSpecClickListener;
    // 内部使用
    private FlowLayout.SpecClickListener mAnotherSpecClickListener;

    // test
    private String[] mStrSize = {"L", "XL", "XLL", "XLLL"};

    private String[] mStrColor = {"莫代", "精梳棉5条混色"};

    private String mSpecIds;

    public SpecContainerView(Context context) {
        super(context);
        initConfig();
    }

    public SpecContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    // 获取资源
    private void initConfig() {
        // mPadding is static, so it is read from resources once and shared by every instance; zero
        // is taken to mean not yet loaded.
        if (mPadding == 0) {
            mPadding = (int) getContext().getResources().getDimension(R.dimen.nine_dp);
        }
    }

    public void initData() {
        // The internal listener must exist before the loop below registers it on each flow layout.
        initListener();
        mSpecAttrs = GoodDetailManager.getInstance(null).getSpecEEs();

        // 规格
        String specComs = GoodDetailManager.mSpecProtol.getSpecIds();
        DebugLog.d("DebugLog", TAG + ": specComs = " + specComs);


        // With no spec attributes, size stays 0 and no rows are added.
        int size = 0;
        if (mSpecAttrs != null) {
            size = mSpecAttrs.length;
        }
        mInflater = LayoutInflater.from(getContext());
        // item个数
        View view[] = new View[size];
        TextView mTvHint[] = new TextView[size];
        mFlowLayout = new FlowLayout[size];
        for (int i = 0; i < size; i++) {
            // Inflated with this as root but not attached, so it gets LinearLayout layout params,
            // which are copied when the row is added at the end of the loop.
            view[i] = mInflater.inflate(R.layout.speci_choice_item_layout, this, false);
            mTvHint[i] = (TextView) view[i].findViewById(R.id.text_hint);
            mFlowLayout[i] = (FlowLayout) view[i].findViewById(R.id.spec_choice);
            mTvHint[i].setText(mSpecAttrs[i].getName());
            List<GoodDetailResponse.SpecAttr.AttrVal> attrVal = mSpecAttrs[i].getAttr_val();
            mFlowLayout[i].setTag(R.id.data_tag, mSpecAttrs[i]);
            mFlowLayout[i].addSpecClickListener(mAnotherSpecClickListener);
            // mSpecClickListener is passed as it is at this moment, so setSpecClickListener has to
            // be called before initData for the outside listener to be registered.
            mFlowLayout[i].addSpecClickListener(mSpecClickListener);

            int length = attrVal.size();
            String valId = null;
            for (int j = 0; j < length; j++) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.spec_item, mFlowLayout[i], false);
                DebugLog.d("DebugLog", TAG + ": attrVal.get(" + j + ").getAttr_val_name() = " +
                        attrVal.get(j).getAttr_val_name());
                tv.setText(attrVal.get(j).getAttr_val_name());

                // 宽度为文字宽度加两侧padding
                float textWidth = tv.getPaint().measureText(tv.getText().toString());
                // Example: with mPadding of 27 px and text measuring 60.5 px, the width is
                // (int)(54 + 60.5) = 114.
                tv.setWidth((int) (mPadding * 2 + textWidth));
                String id = attrVal.get(j).getAttr_val_id();
                // The attribute value id becomes the view id, which setSelectedView later looks
                // up; a non-numeric id throws NumberFormatException.
                tv.setId(Integer.parseInt(id));
                mFlowLayout[i].insertView(tv);
                // The spec ids, joined by "_", are compared whole, so an id like "1" does not
                // match "12".
                if (containsId(specComs, id)) {
                    // If several ids of one group match, the last one wins.
                    valId = id;
                }
            }
            // Groups with no matching id are left with no chip selected.
            if (valId != null) {
                mFlowLayout[i].setSelectedView(Integer.parseInt(valId));
            }
            LayoutParams params = new LayoutParams(view[i].getLayoutParams());
            addView(view[i], params);
        }
    }

    /**
     * Splits on underscores and compares each piece whole; for example "5_40" gives the pieces 5
     * and 40, so ids "5" and "40" match and "4" does not.
     */
    private static boolean containsId(String specComs, String id) {
        for (String s : specComs.split("_")) {
            if (s.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public void setSpecClickListener(FlowLayout.SpecClickListener specClickListener) {
        mSpecClickListener = specClickListener;
    }

    private void initListener() {
        // Rebuilds the shared selection on every click: slot i of mIds and mNames gets the current
        // id and attribute text of flow layout i, so the slots follow the order of mSpecAttrs.
        mAnotherSpecClickListener = new FlowLayout.SpecClickListener() {
            @Override
            public void onSpecClickListener(View v) {
                // 更新参数
                int length = mFlowLayout.length;
                for (int i = 0; i < length; i++) {
                    if (mFlowLayout[i] != null) {
                        GoodDetailManager.mSpecProtol.mIds[i] = mFlowLayout[i].getCurSelectedViewId();
                        GoodDetailManager.mSpecProtol.mNames[i] = mFlowLayout[i].getSelectedAttr();
                    }
                }
            }
        };
    }

    public String getSpecIds() {
        // Reads the shared selection object, not this view, so it reflects whatever the click
        // listener last stored there.
        return GoodDetailManager.mSpecProtol.getSpecIds();
    }

    public String getSelectedSpec() {
        StringBuilder sb = new StringBuilder();
        // Needs initData to have run, since mFlowLayout is only created there.
        for (int i = 0; i < mFlowLayout.length; i++) {
            String selectedAttr = mFlowLayout[i].getSelectedAttr();
            sb.append(selectedAttr).append(" ");
        }
        // Drops the trailing space; with two groups selecting Red and XL the result is "Red XL",
        // and with no groups it is empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
