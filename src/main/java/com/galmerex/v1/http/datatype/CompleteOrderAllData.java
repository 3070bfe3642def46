/*
 * Holds one completed order together with the paging numbers of the list it came from. setDatas
 * writes the order-level text fields, line items, after-sale applications, consignee and parcel
 * tracking in one call. Paging, remark and operates each have their own setter. The nested
 * UserInfo, ExpressListData, ApplyListData and CompleteOrderListData are reused through empty
 * subclasses in the other order types, so a field added here appears there too.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;
import java.util.Map;

/**
 * 已完成订单列表里的一张订单，带分页信息；其他订单列表的收货人、物流、申请和商品都用这里的字段
 */
public class CompleteOrderAllData {
    /**
     * Paging values are text, not numbers, so callers must parse them before comparing or counting
     * pages.
     */
    private String page, pageSize, totalRecord, totalPage, remark;
    private String invoiceid, created, paytime, freight, coupon, balance, pinPaiName, status;
    /**
     * Operations for the whole order; each line item carries its own separate map in
     * CompleteOrderListData.
     */
    private Map<String, String> operates;
    private List<CompleteOrderListData> listDatas;
    private List<ApplyListData> applyListDatas;
    private UserInfo userInfo;
    private List<ExpressListData> expressListDatas;

    public void setPage(String page) { this.page = page; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
    public void setTotalRecord(String totalRecord) { this.totalRecord = totalRecord; }
    public void setTotalPage(String totalPage) { this.totalPage = totalPage; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setOperates(Map<String, String> operates) { this.operates = operates; }

    /**
     * Replaces every order-level field in one call and stores the list and object references as
     * passed, so later changes to those lists show here. Paging, remark and operates are left as
     * they were.
     */
    public void setDatas(String invoiceid, String created, String paytime, String freight, String coupon, String balance,
                         String pinPaiName, String status, List<CompleteOrderListData> listDatas,
                         List<ApplyListData> applyListDatas, UserInfo userInfo, List<ExpressListData> expressListDatas) {
        this.invoiceid = invoiceid;
        this.created = created;
        this.paytime = paytime;
        this.freight = freight;
        this.coupon = coupon;
        this.balance = balance;
        this.pinPaiName = pinPaiName;
        this.status = status;
        this.listDatas = listDatas;
        this.applyListDatas = applyListDatas;
        this.userInfo = userInfo;
        this.expressListDatas = expressListDatas;
    }

    /**
     * 收货人
     */
    public static class UserInfo {
        private String name, tel, addressName, address, zip;

        public void setName(String name) { this.name = name; }
        public void setTel(String tel) { this.tel = tel; }
        public void setAddressName(String addressName) { this.addressName = addressName; }
        public void setAddress(String address) { this.address = address; }
        public void setZip(String zip) { this.zip = zip; }
    }

    /**
     * 一个包裹的物流
     */
    public static class ExpressListData {
        /**
         * One parcel record; an order can hold several of them in expressListDatas.
         */
        private String id, status, created, expressid, express, modify;

        public void setId(String id) { this.id = id; }
        public void setStatus(String status) { this.status = status; }
        public void setCreated(String created) { this.created = created; }
        public void setExpressid(String expressid) { this.expressid = expressid; }
        public void setExpress(String express) { this.express = express; }
        public void setModify(String modify) { this.modify = modify; }
    }

    /**
     * 一条售后申请
     */
    public static class ApplyListData {
        private String id, status, type, pid;

        public void setId(String id) { this.id = id; }
        public void setStatus(String status) { this.status = status; }
        public void setType(String type) { this.type = type; }
        public void setPid(String pid) { this.pid = pid; }
    }

    /**
     * 订单里的一件商品，attr1/attr2是所选规格的名字和值，operates是这件商品可做的操作
     */
    public static class CompleteOrderListData {
        /**
         * market_price, price and active_cut are all text and are never parsed here.
         */
        private String id, pid, pic, name, market_price, price, num, credittype, active_cut;
        /**
         * Only two specification name and value pairs fit, so an item with a third attribute has
         * no place to keep it.
         */
        private String attr1Name, attr1Value, attr2Name, attr2Value;
        private Map<String, String> operates;

        public void setId(String id) { this.id = id; }
        public void setPid(String pid) { this.pid = pid; }
        public void setPic(String pic) { this.pic = pic; }
        public void setName(String name) { this.name = name; }
        public void setMarket_price(String market_price) { this.market_price = market_price; }
        public void setPrice(String price) { this.price = price; }
        public void setNum(String num) { this.num = num; }
        public void setCredittype(String credittype) { this.credittype = credittype; }
        public void setActive_cut(String active_cut) { this.active_cut = active_cut; }
        public void setAttr1Name(String attr1Name) { this.attr1Name = attr1Name; }
        public void setAttr1Value(String attr1Value) { this.attr1Value = attr1Value; }
        public void setAttr2Name(String attr2Name) { this.attr2Name = attr2Name; }
        public void setAttr2Value(String attr2Value) { this.attr2Value = attr2Value; }
        public void setOperates(Map<String, String> operates) { this.operates = operates; }
    }
}
