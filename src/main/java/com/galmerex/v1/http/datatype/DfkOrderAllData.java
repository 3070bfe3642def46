/*
 * Holds one order awaiting payment with list paging, consignee and line items. It has no
 * after-sale applications, no parcels and no operations map. Its nested types add nothing to the
 * CompleteOrderAllData types they extend.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 待付款订单列表里的一张订单，带分页信息和待付款的订单数
 */
public class DfkOrderAllData {
    private String page, pageSize, totalRecord, totalPage, remark;
    private String statusStat, invoiceid, created, paytime, freight, coupon, balance, pinPaiName, status;
    private UserInfo userInfo;
    private List<DfkOrderListData> listDatas;

    public void setPage(String page) { this.page = page; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
    public void setTotalRecord(String totalRecord) { this.totalRecord = totalRecord; }
    public void setTotalPage(String totalPage) { this.totalPage = totalPage; }
    public void setRemark(String remark) { this.remark = remark; }

    /**
     * Replaces all order-level fields per call and keeps the list reference as passed; a null
     * listDatas leaves the order with no items list.
     */
    public void setDatas(String statusStat, String invoiceid, String created, String paytime, String freight,
                         String coupon, String balance, String pinPaiName, String status, UserInfo userInfo,
                         List<DfkOrderListData> listDatas) {
        this.statusStat = statusStat;
        this.invoiceid = invoiceid;
        this.created = created;
        this.paytime = paytime;
        this.freight = freight;
        this.coupon = coupon;
        this.balance = balance;
        this.pinPaiName = pinPaiName;
        this.status = status;
        this.userInfo = userInfo;
        this.listDatas = listDatas;
    }

    public static class UserInfo extends CompleteOrderAllData.UserInfo {
    }

    public static class DfkOrderListData extends CompleteOrderAllData.CompleteOrderListData {
    }
}
