// Stand-in for the QQ SDK: an error answer.
package com.tencent.tauth;

/**
 * Takes no error code, unlike the QQ SDK's UiError, which also carries an errorCode field.
 */
public class UiError {
    public final String errorMessage;
    public final String errorDetail;

    public UiError(String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
