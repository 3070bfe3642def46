/*
 * Builds a cancelable dialog from the dialog_head_portrait layout and sets its window's y offset
 * upward by a share of the screen height. Callers can fix the content width afterwards.
 */
package com.galmerex.view.mine;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galmerex.R;

public class AvatarDialog extends Dialog {

    /**
     * Root of the inflated layout. setLayoutParams relies on init having already attached it with
     * setContentView.
     */
    private View view;

    public AvatarDialog(Context context) {
        super(context, R.style.GetPicDialog);
        init(context);
    }

    public AvatarDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {

        // 设置Dialog可以取消
        setCancelable(true);
        
        // 获取Dialog对应的视图
        view = LayoutInflater.from(context).inflate(R.layout.dialog_head_portrait, null);
        // 设置对应视图
        setContentView(view);
        
        WindowManager win = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        //得到屏幕的宽和高
        win.getDefaultDisplay().getMetrics(outMetrics);
        
        // On a 1920-pixel-tall screen the offset works out to 1920 / 8 = 240, so y becomes -240.
        // Integer division drops any remainder.
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 向上偏移屏幕高度的八分之一
        lp.y = - (outMetrics.heightPixels / 8);
    }
    
    /**
     * 设置视图的宽度
     * 
     * @param width
     */
    public void setLayoutParams(int width) {

        // The view was inflated with a null parent, so it only has layout params once
        // setContentView has attached it. init does this for both constructors, so this read is
        // non-null.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }
}
