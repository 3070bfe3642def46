/*
 * Collects the courier name, tracking number and an optional remark for an item being sent back,
 * then submits them for the application id passed in the Intent extra "last_apply_id". The confirm
 * button reads the remark, validates the other two fields and sends a SendBackRequest. The
 * callbacks post to mHandler, which sets RESULT_OK and closes the screen on success, or shows the
 * server's "msg" on failure.
 */
package com.galmerex.activity.mine.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.order.SendBackRequest;
import com.galmerex.utils.ToastUtil;

import org.json.JSONObject;

public class SendBackActivity extends BaseActivity implements OnClickListener{
    private String mApplyId;
    private String mExpressNum;
    private String mExpressName;
    /**
     * Starts empty and is only overwritten on confirm. It is not trimmed and is sent as typed,
     * even when blank.
     */
    private String mRemark = "";
    private EditText mEtExpressName;
    private EditText mEtExpressNum;
    private EditText mEtRemark;

    
    private final int SUCCESS = 0x151;
    private final int FAILED = 0x152;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case SUCCESS:
                ToastUtil.showTextShort(SendBackActivity.this, "操作成功!");
                setResult(RESULT_OK);
                finish();
                break;
            case FAILED:
                ToastUtil.showTextShort(SendBackActivity.this, (String)msg.obj);
                break;
            default:
                break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_back_confirm_activity);
        initView();
        // getStringExtra gives null when the caller did not supply the extra, and that null is
        // passed on into the request.
        mApplyId = getIntent().getStringExtra("last_apply_id");
        
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.querentuihuan_order));
        findViewById(R.id.header_back_icon).setOnClickListener(this);
        findViewById(R.id.btn_send_back_confirm).setOnClickListener(this);
        mEtExpressName = (EditText) findViewById(R.id.et_send_back_express_name);
        mEtExpressNum = (EditText) findViewById(R.id.et_send_back_express_num);
        mEtRemark = (EditText) findViewById(R.id.et_send_back_confirm_remark);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_back_icon:
            finish();
            break;
        case R.id.btn_send_back_confirm:
            mRemark = mEtRemark.getText().toString();
            if (isValid()) {
                doCommit();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Uses the fields that isValid has just trimmed, so it must run only after a successful
     * isValid call.
     */
    private void doCommit() {
        RequestManager.execute(new RequestEE(new SendBackRequest(mApplyId, mExpressName, mExpressNum, mRemark, LoginStatus.getToken()), new RequestCallback(){

            @Override
            public void onRequestSuccess(String retMsg) {
                Message.obtain(mHandler, SUCCESS).sendToTarget();
            }

            @Override
            public void onRequestFail(String retMsg) {
                try {
                    String msg = new JSONObject(retMsg).getString("msg");
                    Message.obtain(mHandler, FAILED, msg).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }
    /**
     * Checks the courier name first and the tracking number only when the name is present, so only
     * one toast shows per tap. Emptiness is tested before trimming, so input of spaces alone
     * passes and is stored as an empty string.
     */
    private boolean isValid() {
        boolean valid = false;
        mExpressName = mEtExpressName.getText().toString();
        mExpressNum  = mEtExpressNum.getText().toString();
        
        if (TextUtils.isEmpty(mExpressName)) {
            ToastUtil.showTextLong(this, R.string.toast_express_name_empty);
        } else  {
            mExpressName = mExpressName.trim();
            if (TextUtils.isEmpty(mExpressNum)) {
                ToastUtil.showTextLong(this, R.string.toast_express_num_empty);
            } else {
                mExpressNum = mExpressNum.trim();
                valid = true;
            }
        }
        
        return valid;
    }

}
