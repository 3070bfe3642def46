/*
 * Holds two strings, error and tn, each with a plain getter and setter; both stay null until set.
 */
package com.galmerex.v1.http.datatype;

public class UnionpayAppAllData {
    private String error;
    private String tn;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
