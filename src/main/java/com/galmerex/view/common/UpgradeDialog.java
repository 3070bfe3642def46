/*
 * Shows a themed dialog with a version's info text, and on confirmation closes itself and starts a
 * download through UpdateManager. The info is written into the text view only when show runs, so
 * setNextVersion can still change it up to that point.
 */
package com.galmerex.view.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.network.manager.UpdateManager;
import com.galmerex.network.model.mine.VersionUpdateResp;

public class UpgradeDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private TextView mTvInfo;
    private VersionUpdateResp.VersionUpdate.NextVersion mNextVersion;
    /**
     * The chained constructor already runs initialize, so it runs twice here; the second inflated
     * view becomes the content and mTvInfo points into it.
     */
    public UpgradeDialog(Context context, VersionUpdateResp.VersionUpdate.NextVersion nextVersion){
        this(context, R.style.version_update_dialog);
        mContext = context;
        mNextVersion = nextVersion;
        initialize();
    }

    /**
     * Leaves mNextVersion null, so setNextVersion must be called before show or before the confirm
     * button is pressed.
     */
    public UpgradeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initialize();
    }

    private void initialize(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_upgrade_version, null);
        view.findViewById(R.id.btnUpgradeCancel).setOnClickListener(this);
        view.findViewById(R.id.btnUpgradeConfirm).setOnClickListener(this);

        mTvInfo = (TextView) view.findViewById(R.id.tvUpgradeVersionInfo);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnUpgradeCancel:
                dismiss();
                break;
            case R.id.btnUpgradeConfirm:
                dismiss();
                new UpdateManager(mContext, mNextVersion.getDownurl(), mContext.getResources()
                        .getString(R.string.app_name)).beginUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        setVersionInfo(mNextVersion.getInfo());
        super.show();
    }

    public void setVersionInfo(CharSequence charSequence){
        // Empty or null text is skipped, keeping whatever the layout's text view already shows.
        if (!TextUtils.isEmpty(charSequence)) {
            mTvInfo.setText(charSequence);
        }
    }

    public void setNextVersion(VersionUpdateResp.VersionUpdate.NextVersion nextVersion){
        this.mNextVersion = nextVersion;
    }
}
