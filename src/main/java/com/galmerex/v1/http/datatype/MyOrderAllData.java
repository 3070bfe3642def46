/*
 * Holds one string value for each of several order statuses, plus one for the after-sale list.
 * Each value is null until its setter runs.
 */
package com.galmerex.v1.http.datatype;

public class MyOrderAllData {
    /**
     * The numeric suffixes 0, 1, 2 and 11 are part of the property names, so the getters and
     * setters carry them too.
     */
    private String statusStat_0; //待付款
    private String statusStat_1; //待发货
    private String statusStat_2; //待收货
    private String statusStat_11; //待评价
    private String statusStat_after_sale;//售后列表

	public String getStatusStat_0() {
		return statusStat_0;
	}
	public void setStatusStat_0(String statusStat_0) {
		this.statusStat_0 = statusStat_0;
	}
	public String getStatusStat_1() {
		return statusStat_1;
	}
	public void setStatusStat_1(String statusStat_1) {
		this.statusStat_1 = statusStat_1;
	}
	public String getStatusStat_2() {
		return statusStat_2;
	}
	public void setStatusStat_2(String statusStat_2) {
		this.statusStat_2 = statusStat_2;
	}
	public String getStatusStat_11() {
		return statusStat_11;
	}
	public void setStatusStat_11(String statusStat_11) {
		this.statusStat_11 = statusStat_11;
	}

	public String getStatusStat_after_sale() {
		return statusStat_after_sale;
	}

	public void setStatusStat_after_sale(String statusStat_after_sale) {
		this.statusStat_after_sale = statusStat_after_sale;
	}
}
