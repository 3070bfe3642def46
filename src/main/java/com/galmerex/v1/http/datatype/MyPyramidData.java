/*
 * Holds level details as strings, a list of available bonuses, an expend flag, an upgrade
 * permission, a recommendtel value and an application status. Each field is reached through a
 * plain getter and setter.
 */
package com.galmerex.v1.http.datatype;

import java.util.ArrayList;
import java.util.List;

public class MyPyramidData {
    private String level;
	private String level_name;
	private String limit;
	/**
	 * Starts as an empty list, so getAvailable_bonus returns non-null until setAvailable_bonus is
	 * given null. The getter returns the live list.
	 */
	private List<String> available_bonus=new ArrayList<String>();
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int is_expend;
    /**
     * A boxed Boolean, so it is null when never set. Unboxing the result of getAllow_upgrade into
     * a boolean then throws NullPointerException.
     */
    private Boolean allow_upgrade;
    private String recommendtel;
	private String apply_status;// 申请状态 1冻结，0不冻结
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevel_name() {
		return level_name;
	}
	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public List<String> getAvailable_bonus() {
		return available_bonus;
	}
	public void setAvailable_bonus(List<String> available_bonus) {
		this.available_bonus = available_bonus;
	}
	public int getIs_expend() {
		return is_expend;
	}
	public void setIs_expend(int is_expend) {
		this.is_expend = is_expend;
	}
	public Boolean getAllow_upgrade() {
		return allow_upgrade;
	}
	public void setAllow_upgrade(Boolean allow_upgrade) {
		this.allow_upgrade = allow_upgrade;
	}
	public String getRecommendtel() {
		return recommendtel;
	}
	public void setRecommendtel(String recommendtel) {
		this.recommendtel = recommendtel;
	}
	public String getApply_status() {
		return apply_status;
	}
	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}
}
