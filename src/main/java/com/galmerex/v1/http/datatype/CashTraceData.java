/*
 * Holds a withdrawal-record reply: a boolean error flag, a message and the list of CashTraceEntity
 * records. Each entity keeps its values as text through setters, but only some fields have
 * getters. type is the one field set from an int code and read back as a display label.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 提现记录列表
 */
public class CashTraceData {
    /**
     * Unlike the text error flags in the other reply types, this is a real boolean, so it reads
     * false when setError is never called.
     */
    private boolean error;
    private String msg;
    /**
     * Null until setCashTraceEntities is called; callers iterating getCashTraceEntities must
     * handle that case.
     */
    private List<CashTraceEntity> cashTraceEntities;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<CashTraceEntity> getCashTraceEntities() { return cashTraceEntities; }
    public void setCashTraceEntities(List<CashTraceEntity> cashTraceEntities) { this.cashTraceEntities = cashTraceEntities; }

    /**
     * 一条提现记录；time按所查的状态取申请、审核、完成或拒绝的时间
     */
    public static class CashTraceEntity {
        private String id;
        private String uid;
        private String actname;
        private String card;
        private String cardtype;
        /**
         * The field and its setter both use the spelling provice, and setProvice is the only way
         * to fill it.
         */
        private String provice;
        private String city;
        private String district;
        private String address;
        private String money;
        private String info;
        private String status;
        private String routine;
        private String type;
        private String time;
        private String remark;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public void setUid(String uid) { this.uid = uid; }
        public String getActname() { return actname; }
        public void setActname(String actname) { this.actname = actname; }
        public String getCard() { return card; }
        public void setCard(String card) { this.card = card; }
        public String getCardtype() { return cardtype; }
        public void setCardtype(String cardtype) { this.cardtype = cardtype; }
        public void setProvice(String provice) { this.provice = provice; }
        public void setCity(String city) { this.city = city; }
        public void setDistrict(String district) { this.district = district; }
        public void setAddress(String address) { this.address = address; }
        public String getMoney() { return money; }
        public void setMoney(String money) { this.money = money; }
        public String getInfo() { return info; }
        public void setInfo(String info) { this.info = info; }
        public void setStatus(String status) { this.status = status; }
        public String getRoutine() { return routine; }
        public void setRoutine(String routine) { this.routine = routine; }
        /**
         * Returns the label stored by setType, or null if setType was never called.
         */
        public String getType() { return type; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getRemark() { return remark; }
        public void setRemark(String remark) { this.remark = remark; }

        /**
         * 1分红，2退款，4分享分红；存为界面显示和取消提现时用的名字
         */
        public void setType(int type) {
            // Code 1 maps to the dividend label, 2 to the refund label and 4 to the share-dividend
            // label. Any other value, such as 0 or 3, stores an empty string, never null, so a
            // check for an unknown type must test for empty.
            this.type = type == 1 ? "分红提现" : type == 2 ? "退款提现" : type == 4 ? "分享分红提现" : "";
        }
    }
}
