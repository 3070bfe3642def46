/*
 * Holds wallet figures in three parallel groups: unsuffixed fields, fields ending in 1, and fields
 * starting with oshop_. Each group has two double amounts and four string values. The object also
 * carries an error flag, a message and a pre-tax bonus string. Every member is a plain getter or
 * setter with no computation, so nothing keeps the groups consistent with each other.
 */
package com.galmerex.v1.http.datatype;

public class MywalletDetailData {

    /**
     * Double fields default to 0.0 when never set, while the string fields default to null, so an
     * unset amount cannot be told apart from a real zero.
     */
    private double sucessmoney;
     private double aotumoney;
     
     private double oshop_sucessmoney;
     private double oshop_aotumoney;
     

     private String count;
     private String cancash;
     private String djcash;
     private String allcash;
     
    /**
     * Named coun1 rather than count1, and the accessors follow that spelling, so the bean property
     * is coun1.
     */
    private String coun1;
    private String cancash1;
    private String djcash1;
    private String allcash1;
    
    private String oshop_count;
    private String oshop_cancash;
    private String oshop_djcash;
    private String oshop_allcash;
    
	private String msg;

    private boolean  error;
    /**
     * The m prefix is only on the field; getPreTaxBonus and setPreTaxBonus expose it as the bean
     * property preTaxBonus.
     */
    private String mPreTaxBonus;

    public String getPreTaxBonus() {
        return mPreTaxBonus;
    }

    public void setPreTaxBonus(String preTaxBonus) {
        this.mPreTaxBonus = preTaxBonus;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public double getSucessmoney() {
		return sucessmoney;
	}

	public void setSucessmoney(double sucessmoney) {
		this.sucessmoney = sucessmoney;
	}

	public double getAotumoney() {
		return aotumoney;
	}

	public void setAotumoney(double aotumoney) {
		this.aotumoney = aotumoney;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCancash() {
		return cancash;
	}

	public void setCancash(String cancash) {
		this.cancash = cancash;
	}

	public String getDjcash() {
		return djcash;
	}

	public void setDjcash(String djcash) {
		this.djcash = djcash;
	}

	public String getAllcash() {
		return allcash;
	}

	public void setAllcash(String allcash) {
		this.allcash = allcash;
	}

	public double getSucessmoney1() {
		return sucessmoney1;
	}

	public void setSucessmoney1(double sucessmoney1) {
		this.sucessmoney1 = sucessmoney1;
	}

	public double getAotumoney1() {
		return aotumoney1;
	}

	public void setAotumoney1(double aotumoney1) {
		this.aotumoney1 = aotumoney1;
	}

	public String getCoun1() {
		return coun1;
	}

	public void setCoun1(String coun1) {
		this.coun1 = coun1;
	}

	public String getCancash1() {
		return cancash1;
	}

	public void setCancash1(String cancash1) {
		this.cancash1 = cancash1;
	}

	public String getDjcash1() {
		return djcash1;
	}

	public void setDjcash1(String djcash1) {
		this.djcash1 = djcash1;
	}

	public String getAllcash1() {
		return allcash1;
	}

	/**
	 * These fields are declared after the methods that use them, which Java allows because field
	 * order inside a class does not affect access from methods.
	 */
	private double sucessmoney1;
    private double aotumoney1;

	public void setAllcash1(String allcash1) {
		this.allcash1 = allcash1;
	}
	/**
	 * The oshop_ accessors list setters before getters, but otherwise mirror the other two groups
	 * one to one.
	 */
	public void setOshop_aotumoney(double oshop_aotumoney) {
		this.oshop_aotumoney = oshop_aotumoney;
	}
	public void setOshop_allcash(String oshop_allcash) {
		this.oshop_allcash = oshop_allcash;
	}
	public void setOshop_cancash(String oshop_cancash) {
		this.oshop_cancash = oshop_cancash;
	}
	public void setOshop_count(String oshop_count) {
		this.oshop_count = oshop_count;
	}
	public void setOshop_djcash(String oshop_djcash) {
		this.oshop_djcash = oshop_djcash;
	}
	public void setOshop_sucessmoney(double oshop_sucessmoney) {
		this.oshop_sucessmoney = oshop_sucessmoney;
	}
	public double getOshop_aotumoney() {
		return oshop_aotumoney;
	}
	public double getOshop_sucessmoney() {
		return oshop_sucessmoney;
	}
	public String getOshop_allcash() {
		return oshop_allcash;
	}
	public String getOshop_cancash() {
		return oshop_cancash;
	}
	public String getOshop_count() {
		return oshop_count;
	}
	public String getOshop_djcash() {
		return oshop_djcash;
	}
}
