/*
 * Plain holder for one page of income and expense records. It carries an error flag and message,
 * type names with a name-to-id map, an optional monthly summary, paging numbers and the page's
 * items. hasMonths is stored apart from months, so callers check it before reading months. Months
 * holds overall totals and a list of OneMonth, keyed by year_month; items whose created text
 * starts with that value belong to that month.
 */
package com.galmerex.v1.db.entity;

import java.util.List;
import java.util.Map;

/**
 * 收支明细的一页：类型名（以及名字到类型编号的对照）、按月汇总和明细
 */
public class SZData {
    private boolean error;
    private String msg;
    private List<String> typeName;
    private Map<String, String> typeMap;
    /**
     * Set on its own; setMonths does not change it, so whoever fills this object keeps the two
     * consistent.
     */
    private boolean hasMonths;
    private Months months;
    private int page;
    /**
     * When page equals totalPage there is no further page to request.
     */
    private int totalPage;
    private List<Item> items;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<String> getTypeName() { return typeName; }
    public void setTypeName(List<String> typeName) { this.typeName = typeName; }
    public Map<String, String> getTypeMap() { return typeMap; }
    public void setTypeMap(Map<String, String> typeMap) { this.typeMap = typeMap; }
    public Months getMonths() { return months; }
    public void setMonths(Months months) { this.months = months; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getTotalPage() { return totalPage; }
    public void setTotalPage(int totalPage) { this.totalPage = totalPage; }
    public List<Item> getItems() { return items; }
    public void setItems(List<Item> items) { this.items = items; }

    /**
     * 回复里有按月汇总months时为true
     */
    public boolean hasMonths() { return hasMonths; }
    public void setHasMonths(boolean hasMonths) { this.hasMonths = hasMonths; }

    /**
     * 全部收入、支出和每月的汇总
     */
    public static class Months {
        /**
         * The overall totals are doubles, while the per-month values in OneMonth are strings.
         */
        private double allsr;
        private double allzc;
        private List<OneMonth> month;

        public double getAllsr() { return allsr; }
        public void setAllsr(double allsr) { this.allsr = allsr; }
        public double getAllzc() { return allzc; }
        public void setAllzc(double allzc) { this.allzc = allzc; }
        public List<OneMonth> getMonth() { return month; }
        public void setMonth(List<OneMonth> month) { this.month = month; }
    }

    /**
     * year_month是"2015-03"这样的年月，明细的created以它开头
     */
    public static class OneMonth {
        /**
         * An item belongs to this month when its created text starts with this value.
         */
        private String year_month;
        private String srMonth;
        private String zcMonth;

        public String getYear_month() { return year_month; }
        public void setYear_month(String year_month) { this.year_month = year_month; }
        public String getSrMonth() { return srMonth; }
        public void setSrMonth(String srMonth) { this.srMonth = srMonth; }
        public String getZcMonth() { return zcMonth; }
        public void setZcMonth(String zcMonth) { this.zcMonth = zcMonth; }
    }

    /**
     * 一条收支
     */
    public static class Item {
        private String balance;
        private String created;
        private String id;
        private String type;
        private String uname;

        public String getBalance() { return balance; }
        public void setBalance(String balance) { this.balance = balance; }
        public String getCreated() { return created; }
        public void setCreated(String created) { this.created = created; }
        public void setId(String id) { this.id = id; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getUname() { return uname; }
        public void setUname(String uname) { this.uname = uname; }
    }
}
