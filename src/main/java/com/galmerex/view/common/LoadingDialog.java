/*
 * Wraps an Android Dialog that shows a looping loading animation with an optional message. The
 * dialog is built on the first show call and then reused. dismiss and isShowing both handle a
 * dialog that was never built.
 */
package com.galmerex.view.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.log.DebugLog;

public class LoadingDialog {
    private Context mContext;
    private int mStyle = R.style.loading_dialog;
    private TextView tv;
    private Dialog mDialog;
    private int[] mLoHint = {R.string.loading_hint1, R.string.loading_hint2, R.string.loading_hint3,
            R.string.loading_hint4, R.string.loading_hint5, R.string.loading_hint6, R.string.loading_hint7,
            R.string.loading_hint8, R.string.loading_hint9,};

    public LoadingDialog(Context context) {
        mContext = context;
    }

    public LoadingDialog(Context context, int style) {
        mContext = context;
        mStyle = style;
    }

    public void show() {
        if (mDialog == null) {
            initViews(null, mStyle);
        }
        // Because of the isShowing check, a repeated show call does nothing while the dialog is
        // already on screen.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();

        }
    }

    public void show(String str) {
        if (mDialog == null) {
            // The text is applied only when the dialog is built here. Once mDialog exists, a
            // different str passed later is not displayed.
            initViews(str, mStyle);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        DebugLog.d("DebugLog", "LoadingDialog:dismiss ");
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : false;
    }

    public void setCancelable (boolean cancelable){
        mDialog.setCancelable(cancelable);
    }
    private void initViews(String tring, int style) {
        // The inflated tree is used only for lookups; the view found by id dialog_layout is what
        // becomes the dialog content below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_layout);
        final ImageView loadingImage = (ImageView) view.findViewById(R.id.loading_icon);
        tv = (TextView) view.findViewById(R.id.loading_tv);
        final Animation loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        // The animation starts on the icon before the dialog exists, so it is already running when
        // show displays it.
        loadingImage.startAnimation(loadingAnimation);
        int result = (int) (Math.random() * (8) + 0);
        // A null string, as passed by show(), leaves the label empty.
        tv.setText(tring);
        mDialog = new Dialog(mContext, style);
        mDialog.setCancelable(true);
        DebugLog.d("DebugLog", "LoadingDialog:initViews new ");
        mDialog.setContentView(layout);

    }
}
