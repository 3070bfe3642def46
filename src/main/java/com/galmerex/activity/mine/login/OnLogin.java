package com.galmerex.activity.mine.login;

/**
 * Callback for a login attempt, reporting success, failure with a message, or cancellation.
 */
public interface OnLogin {
    void onLoginSuccess(String msg);

    void onLoginFail(String message);

    void onCancel();
}
