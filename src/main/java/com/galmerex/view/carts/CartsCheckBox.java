/*
 * A CheckBox that acts as a group switch: setChecked applies the new state to itself and then to
 * every box registered through addCheckBox, while setPureCheck changes only itself, so the
 * registered boxes keep their state.
 */
package com.galmerex.view.carts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.galmerex.log.DebugLog;
import com.galmerex.network.model.order.GetCartsListResponse;

import java.util.ArrayList;
import java.util.List;

public class CartsCheckBox extends CheckBox {

    private List<GetCartsListResponse.CartItem.Good> mGoods;

    private List<CheckBox> mCheckBox = new ArrayList<CheckBox>();

    public CartsCheckBox(Context context) {
        super(context);
    }

    public CartsCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addGoods(List<GetCartsListResponse.CartItem.Good> goods){
        mGoods = goods;
    }

    public void addCheckBox(CheckBox cb){
        mCheckBox.add(cb);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        DebugLog.d("DebugLog", "CartsCheckBox:setChecked ");
        // mCheckBox gets its list only after the superclass constructor returns, so a setChecked
        // call made during construction finds it null.
        if(mCheckBox != null){
            int size = mCheckBox.size();
            for(int i = 0;i < size;i++){
                mCheckBox.get(i).setChecked(checked);
            }
        }
    }


    public void setPureCheck(boolean checked){
        DebugLog.d("DebugLog", "CartsCheckBox:setPureCheck ");
        super.setChecked(checked);
    }

}
