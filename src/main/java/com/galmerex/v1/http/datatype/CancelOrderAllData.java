/*
 * Holds only the error flag, as text, from a cancel-order reply.
 */
package com.galmerex.v1.http.datatype;

/**
 * 取消订单的回复；error是"true"或"false"的文字
 */
public class CancelOrderAllData {
    private String error;

    public void setError(String error) { this.error = error; }
}
