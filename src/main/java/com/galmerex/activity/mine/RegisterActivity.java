/*
 * Runs a three-step sign-up: phone number (with an optional recommender number and a required
 * agreement tick), then the SMS code, then the password. The main button's action depends on
 * mStage, and both network callbacks post messages to mHandler instead of touching views. The
 * handler switches the visible step layout, the step indicator, the button label and mStage
 * together. The back control steps one stage down. mTel, mCode and mmReComTel are kept across
 * stages and sent together in the final registration request.
 */
package com.galmerex.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.mine.help.RegisteProtocol;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.RegVerifyRequest;
import com.galmerex.network.model.mine.RegisterRequest;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.mine.ClearEditText;
import com.galmerex.view.mine.CountDownTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener 
{
    /**
     * Distinct message codes for mHandler, one per UI transition; only their being different from
     * each other matters.
     */
    private final int AFTER_INPUT_MOBILE = 1281;
    private final int AFTER_INPUT_VERYCODE = 1282;
    private final int AFTER_INPUT_REG = 1283;
    private final int ERROR_MSG = 1284;
    private final int FIRST_STAGE_UI = 1285;
    
    /**
     * Phone number captured at stage 1; both the SMS request and the registration request use it,
     * and stage 1 compares the field against it to detect a changed number.
     */
    private String mTel;
    /**
     * SMS code; null means none is held for the current number. It is set at stage 2, cleared at
     * stage 1 when the number changes, and sent with the registration request.
     */
    private String mCode;
    private String mPwd;
    /**
     * Recommender number read at stage 1; accepted only when empty or exactly 11 characters long.
     */
    private String mmReComTel;
    /**
     * Current step, 1 to 3; only the handler changes it, and both the main button and the back
     * control branch on it.
     */
    private int mStage = 1;

    private CountDownTextView mCountDownView;
    private Button mBtn;
    private View mStep1Layout;
    private View mStep2Layout;
    private View mStep3Layout;
    private CheckBox mProtolCb;
    private ImageView mStepInd;
    private EditText mEtPwd;
    private EditText mVeryCode;
    private ClearEditText mEtTel;
    private ClearEditText mReComTel;
    
    /**
     * Created on the main thread, so it runs every UI transition there; network callbacks post
     * here rather than updating views themselves.
     */
    private Handler mHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
            // Reached after a successful SMS request, after a stage-1 press when a code is already
            // held, and when backing out of stage 3; each time it restarts the countdown.
            case AFTER_INPUT_MOBILE:
                mStep1Layout.setVisibility(View.GONE);
                mStep2Layout.setVisibility(View.VISIBLE);
                mCountDownView.startCountDown();
                // 更新提示内容UI
                TextView hTv = (TextView) findViewById(R.id.hint);
                hTv.setText("请输入 " + mTel + " 收到的短信验证码：");
                mStep3Layout.setVisibility(View.GONE);
                mStepInd.setBackgroundResource(R.mipmap.r_2);
                mBtn.setText("下一步");
                mStage = 2;
                break;
            case AFTER_INPUT_VERYCODE:
                mStep1Layout.setVisibility(View.GONE);
                mStep2Layout.setVisibility(View.GONE);
                mStep3Layout.setVisibility(View.VISIBLE);
                mStepInd.setBackgroundResource(R.mipmap.r_3);
                mBtn.setText("完成注册");
                mStage = 3;
                break;
            case AFTER_INPUT_REG:
                ToastUtil.showTextShort(RegisterActivity.this, "注册完成，请登录");
                // Registration succeeded, so this screen is removed and the user is left to log
                // in.
                finish();
                break;
            case ERROR_MSG:
                String errorInfo = (String) msg.obj;
                ToastUtil.showTextShort(RegisterActivity.this, errorInfo);
                break;
            case FIRST_STAGE_UI:
                // Back from stage 2; the typed fields and the stored mTel and mCode are kept, so
                // the user can continue with the same values.
                mStep1Layout.setVisibility(View.VISIBLE);
                mStep2Layout.setVisibility(View.GONE);
                mStep3Layout.setVisibility(View.GONE);
                mStage = 1;
                mBtn.setText("获取验证码");
                break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        initView();
    }
    
    private void initView() {
        mStep1Layout = findViewById(R.id.linear_reg_step_1);
        mStep2Layout = findViewById(R.id.linear_reg_step_2);
        mStep3Layout = findViewById(R.id.linear_reg_step_3);
        mProtolCb = (CheckBox) findViewById(R.id.aggree_protocol);
        mStepInd = (ImageView) findViewById(R.id.step_indicator);
        mEtTel = (ClearEditText) findViewById(R.id.et_register_tel);
        mReComTel = (ClearEditText) findViewById(R.id.et_recom_phone);
        mEtPwd = (EditText) findViewById(R.id.pwd);
        mVeryCode = (EditText) findViewById(R.id.very_code);
        mBtn = (Button) findViewById(R.id.btn_reg_step_1);
        mBtn.setOnClickListener(this);
        
        findViewById(R.id.cjw_service_protocal).setOnClickListener(this);
        findViewById(R.id.contact_server).setOnClickListener(this);
        findViewById(R.id.return_back).setOnClickListener(this);
        mCountDownView = (CountDownTextView) findViewById(R.id.tv_reg_get_verify_code);
        mCountDownView.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
                // The countdown starts before the request returns; on success the handler's
                // AFTER_INPUT_MOBILE case starts it again.
                mCountDownView.startCountDown();
                // 获取验证码
                getVerifyCode();
            }
        });
    }
    
    @Override
    public void onClick(View v) 
    {
        switch (v.getId()) {
        case R.id.return_back:
            // At stage 1 back leaves the screen; at stage 3 it returns to the code step and at
            // stage 2 to the number step.
            switch (mStage) {
            case 1:
                finish();
                break;
            case 2:
                Message.obtain(mHandler, FIRST_STAGE_UI).sendToTarget();
                break;
            case 3:
                Message.obtain(mHandler, AFTER_INPUT_MOBILE).sendToTarget();
                break;
            }
            break;
        case R.id.cjw_service_protocal:
        {
        	Intent in = new Intent(this,RegisteProtocol.class);
        	startActivity(in);
        	break;
        }
        case R.id.btn_reg_step_1:
            switch (mStage) {
            case 1:
                // 换了手机号，旧验证码作废
                if (!mEtTel.getText().toString().equals(mTel))
                {
                    // On the first pass mTel is still null, so equals(null) is false and mCode is
                    // reset as well; the comparison must happen before mTel is overwritten below.
                    mCode = null;
                }
                mTel = mEtTel.getText().toString();
                // Only an empty string is rejected here; text with spaces or too few digits
                // passes.
                if (mTel.equals("")) 
                {
                    ToastUtil.showTextShort(this, "手机号不能为空");
                }
                else 
                {
                	mmReComTel = mReComTel.getText().toString();
                    // Example: an empty field passes, "138" (length 3) fails, and any 11-character
                    // text passes, since only the length is checked.
                    if (mmReComTel.length() != 0 && mmReComTel.length() != 11) 
                    {
                        ToastUtil.showTextShort(this, "推荐人手机号不合法");
                    }
                    else 
                    {
                        if (!mProtolCb.isChecked()) 
                        {
                            ToastUtil.showTextShort(this, "请先仔细阅读并同意示例商城协议");
                        }
                        else 
                        {
                            // If a code was already entered in an earlier pass for this same
                            // number (mCode not null), the user goes straight to step 2 and no new
                            // SMS is requested. This stops a second send when coming back from
                            // step 2.
                            if (mCode != null) 
                            {
                                Message.obtain(mHandler, AFTER_INPUT_MOBILE).sendToTarget();
                            }
                            else 
                            {
                                // No code is held yet, so an SMS is requested; the stage advances
                                // only when the request reports success.
                                getVerifyCode();
                            }
                        }
                    }
                }
                break;
            case 2:
                // Only emptiness is checked; no request is made at this step, and the code is
                // first sent with the registration request at stage 3.
                mCode = mVeryCode.getText().toString();
                if (mCode.equals("")) 
                {
                    ToastUtil.showTextShort(this, "验证码不能为空");
                }
                else 
                {
                    Message.obtain(mHandler, AFTER_INPUT_VERYCODE).sendToTarget();
                }
                break;
            case 3:
                // The password is not checked locally; the same value fills two argument
                // positions, and the other values come from earlier stages.
                mPwd = mEtPwd.getText().toString();
                RegisterRequest rRequest = new RegisterRequest(mTel, mCode, mPwd, mPwd, mmReComTel);
                RequestManager.execute(new RequestEE(rRequest, new RequestEE.RequestCallback() 
                {
                    @Override
                    public void onRequestSuccess(String retMsg) 
                    {
                        Message.obtain(mHandler, AFTER_INPUT_REG).sendToTarget();
                    }

                    @Override
                    public void onRequestFail(String retMsg) 
                    {
                        // Error bodies are read as JSON with a "msg" string; if retMsg is not such
                        // JSON, the exception is only printed and no toast appears.
                        try {
                            String errorInfo = new JSONObject(retMsg).getString("msg");
                            Message.obtain(mHandler, ERROR_MSG, errorInfo).sendToTarget();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
                break;
            }
            break;
        case R.id.contact_server:
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            Intent in = new Intent();
            // 执行动作
            in.setAction(Intent.ACTION_DIAL);
            // 执行的数据类型
            in.setData(Uri.parse("tel:" + "000-000-0000"));// 电话号码
            startActivity(in);
            break;
        }
    }
    
    /**
     * 获取手机验证码
     */
    private void getVerifyCode() 
    {
        // Uses mTel as set at stage 1; success moves to stage 2 through the handler, and failure
        // shows the server's msg text.
        RegVerifyRequest rvRequest = new RegVerifyRequest(mTel);
        RequestManager.execute(new RequestEE(rvRequest, new RequestEE.RequestCallback() 
        {
            @Override
            public void onRequestSuccess(String retMsg) 
            {
                Message.obtain(mHandler, AFTER_INPUT_MOBILE).sendToTarget();
            }

            @Override
            public void onRequestFail(String retMsg) 
            {
                try {
                    String errorInfo = new JSONObject(retMsg).getString("msg");
                    Message.obtain(mHandler, ERROR_MSG, errorInfo).sendToTarget();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
