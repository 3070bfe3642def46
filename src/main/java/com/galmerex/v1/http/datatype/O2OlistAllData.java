/*
 * Holds a product list reply, where setData stores the error text and the product entries
 * together. Each entry is a flat object with one setter per value, so whoever parses the reply
 * must copy values from the nested JSON into full, cut, fulltype, systime, status, start_time and
 * end_time.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * O2O商品列表
 */
public class O2OlistAllData {
    private String error;
    private List<O2OlistAllData_ListData> datas;

    /**
     * Both arguments are stored as given, so each call replaces the earlier list, and a null datas
     * leaves the list null.
     */
    public void setData(String error, List<O2OlistAllData_ListData> datas) {
        this.error = error;
        this.datas = datas;
    }

    /**
     * 一件商品；full、cut、fulltype来自满减full_arr，时间和status来自拼团c_group
     */
    public static class O2OlistAllData_ListData {
        /**
         * Prices, flags and times are all kept as text exactly as received; nothing here parses or
         * checks them, so isdouble, isavctive_full and status must be compared as strings.
         */
        private String product_id, discountPrice, isdouble, pic, discount, sale, id, price, isavctive_full, price_id,
                name, price_on_tag, fulltype, full, cut, systime, status, end_time, start_time;

        public void setProduct_id(String product_id) { this.product_id = product_id; }
        public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }
        public void setIsdouble(String isdouble) { this.isdouble = isdouble; }
        public void setPic(String pic) { this.pic = pic; }
        public void setDiscount(String discount) { this.discount = discount; }
        public void setSale(String sale) { this.sale = sale; }
        public void setId(String id) { this.id = id; }
        public void setPrice(String price) { this.price = price; }
        public void setIsavctive_full(String isavctive_full) { this.isavctive_full = isavctive_full; }
        public void setPrice_id(String price_id) { this.price_id = price_id; }
        public void setName(String name) { this.name = name; }
        public void setPrice_on_tag(String price_on_tag) { this.price_on_tag = price_on_tag; }
        public void setFulltype(String fulltype) { this.fulltype = fulltype; }
        public void setFull(String full) { this.full = full; }
        public void setCut(String cut) { this.cut = cut; }
        public void setSystime(String systime) { this.systime = systime; }
        public void setStatus(String status) { this.status = status; }
        public void setEnd_time(String end_time) { this.end_time = end_time; }
        public void setStart_time(String start_time) { this.start_time = start_time; }
    }
}
