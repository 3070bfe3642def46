/*
 * Holds one order awaiting shipment along with its list paging numbers. It has the same shape as
 * CompleteOrderAllData but adds a statusStat count and has no parcel tracking. Its nested types
 * are empty subclasses of the CompleteOrderAllData ones, so they carry the same fields and
 * setters.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;
import java.util.Map;

/**
 * 待发货订单列表里的一张订单，带分页信息和待发货的订单数
 */
public class DfhOrderAllData {
    private String page, pageSize, totalRecord, totalPage, remark;
    /**
     * Every order value, statusStat included, is text and is stored only by setDatas.
     */
    private String statusStat, invoiceid, created, paytime, freight, coupon, balance, pinPaiName, status;
    private Map<String, String> operates;
    private UserInfo userInfo;
    private List<DfhOrderListData> listDatas;
    private List<ApplyListData> applyListDatas;

    public void setPage(String page) { this.page = page; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
    public void setTotalRecord(String totalRecord) { this.totalRecord = totalRecord; }
    public void setTotalPage(String totalPage) { this.totalPage = totalPage; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setOperates(Map<String, String> operates) { this.operates = operates; }

    /**
     * statusStat is the first argument here, unlike in CompleteOrderAllData.setDatas, so argument
     * order differs from one order type to another. Paging, remark and operates are not touched by
     * this call.
     */
    public void setDatas(String statusStat, String invoiceid, String created, String paytime, String freight,
                         String coupon, String balance, String pinPaiName, String status, UserInfo userInfo,
                         List<DfhOrderListData> listDatas, List<ApplyListData> applyListDatas) {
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
        this.applyListDatas = applyListDatas;
    }

    public static class UserInfo extends CompleteOrderAllData.UserInfo {
    }

    public static class ApplyListData extends CompleteOrderAllData.ApplyListData {
    }

    public static class DfhOrderListData extends CompleteOrderAllData.CompleteOrderListData {
    }
}
