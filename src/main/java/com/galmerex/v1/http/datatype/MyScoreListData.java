/*
 * Holds one score record: an invoice id, an integer score in the field sroce, and a times string.
 */
package com.galmerex.v1.http.datatype;

public class MyScoreListData {

    private String invoiceid;
    /**
     * A primitive int, so an unset score reads 0.
     */
    private int sroce;
    private String times;

    public String getInvoiceid() {
		return invoiceid;
	}

	public void setInvoiceid(String invoiceid) {
		this.invoiceid = invoiceid;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public int getSroce() {
		return sroce;
	}

	public void setSroce(int sroce) {
		this.sroce = sroce;
	}

	public MyScoreListData() {
		super();
	}
}
