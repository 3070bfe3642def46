/*
 * Carries the after-sale application reply. Because error is text, a caller compares it as a
 * string rather than testing a boolean.
 */
package com.galmerex.v1.http.datatype;

/**
 * 申请售后的回复；error是"true"或"false"的文字
 */
public class ApplyAllData {
    private String error;
    private String msg;

    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
