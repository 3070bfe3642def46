/*
 * Holds a store list reply; setData assigns total, error and the list in one call, and each
 * O2OListData entry is filled field by field through its setters.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * O2O门店列表
 */
public class O2OAllData {
    private String total;
    private String error;
    private List<O2OListData> datas;

    public void setData(String total, String error, List<O2OListData> datas) {
        this.total = total;
        this.error = error;
        this.datas = datas;
    }

    /**
     * One store, with every value kept as text.
     */
    public static class O2OListData {
        private String id, phone, pic, address, store_name;

        public void setId(String id) { this.id = id; }
        public void setPhone(String phone) { this.phone = phone; }
        public void setPic(String pic) { this.pic = pic; }
        public void setAddress(String address) { this.address = address; }
        public void setStore_name(String store_name) { this.store_name = store_name; }
    }
}
