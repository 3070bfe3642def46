/*
 * Holds the result of the withdrawal check: a boolean error and msg, plus an int type that reads 0
 * until setType is called.
 */
package com.galmerex.v1.http.datatype;

/**
 * 申请提现前的检查；不能提现时type说明缺什么：1个人资料，2手机，3提现密码，4银行卡
 */
public class TXCheckData {
    private boolean error;
    private String msg;
    private int type;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
