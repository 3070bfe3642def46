/*
 * Shows a themed dialog that describes a pending app version and starts a download when the user
 * confirms. The constructor inflates the layout and wires both buttons to one shared listener. It
 * also turns each line of the version's info text into a numbered row and sizes the dialog to part
 * of the screen width. Update passes the download URL and app name to UpdateManager and closes the
 * dialog; cancel only closes it.
 */
package com.galmerex.view.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.network.manager.UpdateManager;
import com.galmerex.network.model.mine.VersionUpdateResp;

public class UpdateDialog extends Dialog {
    private View mView;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Version data read by initViews and the update button; the first constructor needs it
     * non-null because initViews calls getInfo on it.
     */
    private VersionUpdateResp.VersionUpdate.NextVersion mNv;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.update_now:
                    new UpdateManager(mContext, mNv.getDownurl(), mContext.getResources()
                            .getString(R.string.app_name)).beginUpdate();
                    dismiss();
                    break;

                case R.id.cancel:
                    dismiss();
                    break;
            }

        }
    };

    public UpdateDialog(Context context, VersionUpdateResp.VersionUpdate.NextVersion nv) {
        super(context, R.style.version_update_dialog);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mNv = nv;
        initViews(context);
    }

    /**
     * Builds only a themed dialog: no layout is inflated, no listeners are set and the version
     * fields stay unset.
     */
    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initViews(Context context) {
        mView = mInflater.inflate(R.layout.version_update_dialog, null);
        setContentView(mView);
        LinearLayout ll = (LinearLayout) mView.findViewById(R.id.update_info);
        mView.findViewById(R.id.update_now).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.cancel).setOnClickListener(mOnClickListener);
        // Each line of the info text becomes one row, numbered from zero: "Fix crash\nNew theme"
        // yields "0. Fix crash" and "1. New theme". Info without newlines gives a single row.
        String[] infos = mNv.getInfo().split("\n");
        int length = infos.length;
        for (int i = 0; i < length; i++) {
            UpdateInfoItem uii = new UpdateInfoItem(mContext);
            uii.setOrder(i);
            uii.setInfo(infos[i]);
            ll.addView(uii);
            if (i > 0) {
                // addView has just given the item LinearLayout parameters, so this cast holds only
                // after that call; rows after the first get a top gap of eight_dp.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) uii.getLayoutParams();
                params.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.eight_dp), 0, 0);
            }
        }
        // 设置布局的宽度
        WindowManager win = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        win.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // These are the parameters setContentView attached, and the width is changed in place: a
        // screen 1080 pixels wide gives 756.
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // 对话框宽度为屏幕宽度的70%
        params.width = (int) (width * 0.7);
    }

    /**
     * One info row: a horizontal LinearLayout with the order label left of the info text, both
     * plain TextViews created in code.
     */
    class UpdateInfoItem extends LinearLayout {
        private Context mContext;
        private TextView mTvOrder;
        private TextView mTvInfo;

        public UpdateInfoItem(Context context) {
            super(context);
            mContext = context;
            initViews();
        }

        private void initViews() {
            mTvOrder = new TextView(mContext);
            mTvInfo = new TextView(mContext);
            addView(mTvOrder);
            addView(mTvInfo);
        }

        public void setOrder(int i) {
            mTvOrder.setText(i + ". ");
        }

        public void setInfo(String info) {
            mTvInfo.setText(info);
        }
    }
}
