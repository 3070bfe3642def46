/*
 * Holds the can-buy reply's error text and message; only setters exist, so this class offers no
 * way to read them back.
 */
package com.galmerex.v1.http.datatype;

/**
 * 是否可以购买的回复；error是"true"或"false"的文字
 */
public class GouWuCheIsBuyAllData {
    private String error;
    private String msg;

    public void setError(String error) { this.error = error; }
    public void setMsg(String msg) { this.msg = msg; }
}
