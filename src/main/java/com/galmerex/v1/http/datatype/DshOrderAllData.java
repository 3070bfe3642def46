/*
 * Holds one order awaiting receipt with list paging. It adds tradeno to the order fields and
 * carries the consignee, line items, after-sale applications and parcel tracking. Each nested type
 * is an empty subclass of the matching CompleteOrderAllData type.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 待收货订单列表里的一张订单，带分页信息
 */
public class DshOrderAllData {
    private String page, pageSize, totalRecord, totalPage, remark;
    /**
     * Unlike the shipment and payment types there is no statusStat here; tradeno takes its place
     * as the extra order field.
     */
    private String invoiceid, created, paytime, freight, coupon, balance, tradeno, pinPaiName, status;
    private UserInfo userInfo;
    private List<DshOrderListData> listDatas;
    private List<ApplyListData> applyListDatas;
    private List<ExpressListData> expressListDatas;

    public void setPage(String page) { this.page = page; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
    public void setTotalRecord(String totalRecord) { this.totalRecord = totalRecord; }
    public void setTotalPage(String totalPage) { this.totalPage = totalPage; }
    public void setRemark(String remark) { this.remark = remark; }

    /**
     * tradeno sits between balance and pinPaiName, so this positional order is specific to this
     * class. Paging and remark are left untouched.
     */
    public void setDatas(String invoiceid, String created, String paytime, String freight, String coupon, String balance,
                         String tradeno, String pinPaiName, String status, UserInfo userInfo,
                         List<DshOrderListData> listDatas, List<ApplyListData> applyListDatas,
                         List<ExpressListData> expressListDatas) {
        this.invoiceid = invoiceid;
        this.created = created;
        this.paytime = paytime;
        this.freight = freight;
        this.coupon = coupon;
        this.balance = balance;
        this.tradeno = tradeno;
        this.pinPaiName = pinPaiName;
        this.status = status;
        this.userInfo = userInfo;
        this.listDatas = listDatas;
        this.applyListDatas = applyListDatas;
        this.expressListDatas = expressListDatas;
    }

    public static class UserInfo extends CompleteOrderAllData.UserInfo {
    }

    public static class ExpressListData extends CompleteOrderAllData.ExpressListData {
    }

    public static class ApplyListData extends CompleteOrderAllData.ApplyListData {
    }

    public static class DshOrderListData extends CompleteOrderAllData.CompleteOrderListData {
    }
}
