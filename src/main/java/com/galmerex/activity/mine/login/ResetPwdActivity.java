/*
 * Collects a new password twice and checks it. It then sends the password to resetPwd together
 * with the account, verification code, tx flag and type taken from the launching intent. On
 * success it shows a toast, sets RESULT_OK and finishes, which lets FindBackPassword close too. On
 * failure it shows the server text and stays open for another try.
 */
package com.galmerex.activity.mine.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.MyTextUtils;
import com.galmerex.common.NetworkRequestManager;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private String mAccount;
    private String mCode;
    private boolean mIsTx;
    private EditText mEtPwd;
    private EditText mEtPwdAgain;

    private NetworkRequestManager mRequest;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_pwd_setting);
        Bundle bundle = getIntent().getExtras();
        // All setup, including the request manager and click listeners, happens only when the
        // intent has extras. Without extras no button on the screen responds.
        if (bundle != null) {
            mAccount = bundle.getString("account");
            mCode = bundle.getString("code");
            // Bundle.getBoolean returns false when "tx" is absent.
            mIsTx = bundle.getBoolean("tx");
            mType = bundle.getString("type");

            mRequest = NetworkRequestManager.getInstance();
            findViewById(R.id.Base_Button_left).setOnClickListener(this);
            mEtPwd = (EditText) findViewById(R.id.et_tx_psw);
            mEtPwdAgain = (EditText) findViewById(R.id.et_tx_psw_agin);
            findViewById(R.id.btn_save_tx_psw).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Base_Button_left:
                finish();
                break;
            case R.id.btn_save_tx_psw:
                String pwd = mEtPwd.getText().toString();
                String pwdAgain = mEtPwdAgain.getText().toString();
                // Matching is checked before validity. Two different entries therefore show only
                // the mismatch message, even if both are also invalid.
                if (pwd.equals(pwdAgain)) {
                    // A password that fails MyTextUtils.isPasswordIsValid gets the message asking
                    // for 6 to 18 digits, letters or symbols.
                    if (MyTextUtils.isPasswordIsValid(pwd)) {
                        mRequest.resetPwd(mAccount, mCode, pwd, mIsTx, mType, new NetworkRequestManager.OnRequestListener() {
                            @Override
                            public void onRequestSuccess(String retMsg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ResetPwdActivity.this, "密码重置成功", Toast.LENGTH_SHORT).show();
                                        // The result is set before finish so that FindBackPassword
                                        // receives RESULT_OK and closes.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onRequestFail(final String retMsg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows the failure text and keeps the screen open, with
                                        // the typed passwords intact, for a retry.
                                        Toast.makeText(ResetPwdActivity.this, retMsg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    } else {
                        Toast.makeText(this, "密码输入不合法，请输入 6-18 位数字、字母或符号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "两次输入的密码不相同", Toast.LENGTH_SHORT).show();
                    break;
                }

        }
    }
}
