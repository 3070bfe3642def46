/*
 * Wraps an AlertDialog around the update_dialog layout and keeps its title, info and confirm views
 * so callers can fill them in. init inflates the layout and centers the window but does not attach
 * the view. Callers must call the no-argument setContentView, and only after that can
 * setLayoutParams read the view's params. findView hands back the cached views by id.
 */
package com.galmerex.view.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galmerex.R;

public class UpdateDialog extends AlertDialog {
    
    private View mView;
    
    public UpdateDialog(Context context) {
        super(context, R.style.UpdateDialog);
        init(context);
    }
    
    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }
    
    private TextView mTvTitle;
    
    private TextView mTvInfo;
    
    private Button mBtnConfirm;
    
    private void init(Context context) {
        
        // 设置Dialog可以取消
        setCancelable(true);
        
        // 获取Dialog对应的视图
        mView = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        
        mTvInfo = (TextView)mView.findViewById(R.id.tv_update_dialog_info);
        mTvTitle = (TextView)mView.findViewById(R.id.tv_update_dialog_title);
        mBtnConfirm = (Button)mView.findViewById(R.id.btn_update_dialog_confirm);
        
        Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Centers the window; lp is written back with no edits of its own.
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }
    
    /**
     * 设置视图的布局参数
     * 
     * @param lp
     */
    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        
        // mView was inflated with a null parent, so it only has params after setContentView() has
        // attached it; before that this read gives null. Only width and height are copied from lp.
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.width = lp.width;
        params.height = lp.height;
        mView.setLayoutParams(params);
    }
    
    public void setContentView() {
        
        // Attaches the view inflated in init, which init itself never does.
        setContentView(mView);
    }
    
    /**
     * 根据id查询View
     * 
     * @param id
     * @return
     */
    public View findView(int id) {
        
        View view = null;
        
        // The three known ids return the views cached in init, not a fresh lookup; any other id
        // returns null.
        switch (id) {
        case R.id.tv_update_dialog_info:
            
            view = mTvInfo;
            
            break;
        case R.id.tv_update_dialog_title:
            
            view = mTvTitle;
            
            break;
        case R.id.btn_update_dialog_confirm:
            
            view = mBtnConfirm;
            
            break;
            
        default:
            break;
        }
        
        return view;
    }
}
