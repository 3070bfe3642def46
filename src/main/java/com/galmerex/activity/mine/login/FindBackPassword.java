/*
 * Runs the password recovery screen, where the user picks phone or email, requests a verification
 * code, then submits that code for checking before moving on to ResetPwdActivity. The mIsPhone
 * flag is set by the two tab views. It decides which validator, which code request and which type
 * string ("phone" or "email") each later step uses. Work inside network callbacks reaches the
 * views through runOnUiThread or through mHandler. ResetPwdActivity is started for a result under
 * RESET_PWD, and a RESULT_OK reply finishes this screen as well.
 */
package com.galmerex.activity.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.MyTextUtils;
import com.galmerex.common.NetworkRequestManager;
import com.galmerex.log.DebugLog;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.mine.CountDownTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class FindBackPassword extends BaseActivity implements View.OnClickListener {
    private TextView mTvPhone;
    private TextView mTvEmail;
    /**
     * Takes either a phone number or an email address, depending on the selected tab.
     */
    private EditText mEtBind;
    private EditText mEtRzm;
    /**
     * Acts as the "get code" button and runs the resend countdown once a request succeeds.
     */
    private CountDownTextView mCountDown;
    private NetworkRequestManager mRequest;
    /**
     * Holds the text read from mEtBind at the last code request or submit. The checkVerifyCode
     * success callback reads it again to fill the "account" extra.
     */
    private String mAccount;
    /**
     * Starts as true, so phone mode applies before any tab is tapped.
     */
    private boolean mIsPhone = true;

    /**
     * Request code for ResetPwdActivity, matched in onActivityResult.
     */
    private static final int RESET_PWD = 0x101;
    /**
     * Message.what for failures, and msg.obj carries the failure text passed to onRequestFail.
     */
    private final int FLAG_ERROR = 5;

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * activity. Messages sent to it from callbacks are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case FLAG_ERROR:
                        // Shows the failure text posted by the code-request callbacks as a long
                        // toast.
                        ToastUtil.showTextLong(FindBackPassword.this, msg.obj.toString());
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpassword_activity);
        // Uses the single shared request manager for every request on this screen.
        mRequest = NetworkRequestManager.getInstance();
        // The back button uses the same listener and is handled in onClick.
        findViewById(R.id.Base_Button_left).setOnClickListener(this);
        mTvPhone = (TextView) findViewById(R.id.tvFindForPhone);
        mTvPhone.setOnClickListener(this);
        mTvEmail = (TextView) findViewById(R.id.tvFindForEmail);
        mTvEmail.setOnClickListener(this);
        mEtBind = (EditText) findViewById(R.id.etBind);
        mEtRzm = (EditText) findViewById(R.id.etRzm);
        mCountDown = (CountDownTextView) findViewById(R.id.tvGetrzm);
        mCountDown.setOnClickListener(this);
        findViewById(R.id.btnFind).setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        // Dispatches every click on this screen by view id.
        switch (v.getId()) {
            case R.id.Base_Button_left:
                finish();
                break;
            case R.id.tvFindForPhone:
                // Switching tabs only swaps colours, backgrounds and hints. The flag decides the
                // validator and request used on the next click, and any text already typed is
                // kept.
                mIsPhone = true;
                mTvEmail.setTextColor(getResources().getColor(R.color.black));
                mTvEmail.setBackgroundResource(R.mipmap.tab2);
                mTvPhone.setTextColor(getResources().getColor(R.color.white));
                mTvPhone.setBackgroundResource(R.mipmap.tab1);
                mEtBind.setHint("请输入绑定的手机");
                mEtRzm.setHint("请输入短信验证码");
                break;
            case R.id.tvFindForEmail:
                mIsPhone = false;
                mTvPhone.setTextColor(getResources().getColor(R.color.black));
                mTvPhone.setBackgroundResource(R.mipmap.tab4);
                mTvEmail.setTextColor(getResources().getColor(R.color.white));
                mTvEmail.setBackgroundResource(R.mipmap.tab3);
                mEtBind.setHint("请输入绑定的邮箱");
                mEtRzm.setHint("请输入邮箱验证码");
                break;
            case R.id.tvGetrzm:
                // Reads the field again on each click, so edits made between clicks are picked up.
                mAccount = mEtBind.getText().toString();
                if (mIsPhone) {
                    // The format is checked locally, and no request is sent for invalid input.
                    if (MyTextUtils.isMobileNO(mAccount)) {
                        mRequest.getPhoneVeryCode(mAccount, new NetworkRequestManager.OnRequestListener() {
                            @Override
                            public void onRequestSuccess(String retMsg) {
                                // The countdown starts only after the server reports success, and
                                // it runs on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCountDown.startCountDown();
                                    }
                                });
                            }

                            @Override
                            public void onRequestFail(String retMsg) {
                                // Failures go through mHandler rather than runOnUiThread.
                                Message.obtain(mHandler, FLAG_ERROR, retMsg).sendToTarget();
                            }
                        });
                    } else {
                        Toast.makeText(FindBackPassword.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The email branch differs from the phone branch by showing the "msg" field of
                    // the JSON reply before starting the countdown.
                    if (MyTextUtils.isEmail(mAccount)) {
                        mRequest.getEmailVeryCode(mAccount, new NetworkRequestManager.OnRequestListener() {
                            @Override
                            public void onRequestSuccess(final String retMsg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject json = new JSONObject(retMsg);
                                            Toast.makeText(FindBackPassword.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            // If the reply is not JSON or lacks "msg", the trace
                                            // is printed and the toast is skipped. The countdown
                                            // below still starts.
                                            e.printStackTrace();
                                        }
                                        mCountDown.startCountDown();
                                    }
                                });

                            }

                            @Override
                            public void onRequestFail(String retMsg) {
                                Message.obtain(mHandler, FLAG_ERROR, retMsg).sendToTarget();
                            }
                        });
                    } else {
                        Toast.makeText(FindBackPassword.this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btnFind:
                DebugLog.d("DebugLog", "FindBackPassword:onClick ");
                mAccount = mEtBind.getText().toString();
                // Declared final because the success callback below puts it into the intent.
                final String code = mEtRzm.getText().toString();
                DebugLog.d("DebugLog", "FindBackPassword:onClick bind: " + mAccount);
                // An empty code is rejected before the account format is checked. Example: an
                // empty code with a bad phone number shows only "请输入验证码".
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    String type;
                    // Chooses the type string sent to the server and validates the account with
                    // the rule for the current tab.
                    if (mIsPhone){
                        if (MyTextUtils.isMobileNO(mAccount)) {
                            type = "phone";
                        } else {
                            Toast.makeText(FindBackPassword.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                            // This break leaves the whole switch, so checkVerifyCode is skipped.
                            break;
                        }
                    } else {
                        if (MyTextUtils.isEmail(mAccount)) {
                            type = "email";
                        } else {
                            Toast.makeText(FindBackPassword.this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    mRequest.checkVerifyCode(mAccount, code, type, new NetworkRequestManager.OnRequestListener() {
                        @Override
                        public void onRequestSuccess(String retMsg) {
                            // Passes the same account and code on, so the reset request can reuse
                            // the checked code.
                            Intent in = new Intent(FindBackPassword.this, ResetPwdActivity.class);
                            in.putExtra("account",mAccount);
                            in.putExtra("code",code);
                            // The "tx" extra is read by ResetPwdActivity as mIsTx and passed to
                            // resetPwd.
                            in.putExtra("tx",false);
                            // The type is worked out again from mIsPhone when the callback runs,
                            // and the local type variable is not reused.
                            if(mIsPhone){
                                in.putExtra("type","phone");
                            } else {
                                in.putExtra("type","email");
                            }
                            startActivityForResult(in,RESET_PWD);
                        }

                        @Override
                        public void onRequestFail(final String retMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FindBackPassword.this, retMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed. Leaving ResetPwdActivity with the back button gives the default
        // RESULT_CANCELED, so this screen stays open for another try.
        if(resultCode == RESULT_OK && requestCode == RESET_PWD){
            finish();
        }
        // super is called in every case, after the optional finish.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
