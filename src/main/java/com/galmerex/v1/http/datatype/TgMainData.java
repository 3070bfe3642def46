/*
 * Holds the promotion centre reply: a boolean error and msg, plus pyramidtotle and suppliertotle
 * as text, so callers must parse them before any arithmetic.
 */
package com.galmerex.v1.http.datatype;

/**
 * 推广中心：推荐的会员数和供应商数
 */
public class TgMainData {
    private boolean error;
    private String msg;
    /**
     * Both counts stay null if their setters are never called.
     */
    private String pyramidtotle;
    private String suppliertotle;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getPyramidtotle() { return pyramidtotle; }
    public void setPyramidtotle(String pyramidtotle) { this.pyramidtotle = pyramidtotle; }
    public String getSuppliertotle() { return suppliertotle; }
    public void setSuppliertotle(String suppliertotle) { this.suppliertotle = suppliertotle; }
}
