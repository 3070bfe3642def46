/*
 * Has the same shape as the add reply, error text and a message with getters and setters, kept as
 * a separate type for its own requests.
 */
package com.galmerex.v1.http.datatype;

/**
 * 提交类请求的回复（删除购物车、推荐供应商）；error是"true"或"false"的文字
 */
public class GouWuCheDeleteAllData {
    private String error;
    private String msg;

    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
