/*
 * Models the hot-item list reply in three nested levels. The outer object holds one Shop_listData,
 * which holds the list of Shop_listListData items, and each item may carry a Self_discountData
 * with its discount window. Every value, prices, flags and sales counts included, is a string, so
 * callers must parse it before doing arithmetic or comparisons.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 爆款商品列表
 */
public class BaoKuanAllData {
    private Shop_listData data;

    public void setData(Shop_listData data) { this.data = data; }

    public static class Shop_listData {
        private List<Shop_listListData> shop_listListDatas;

        public void setShop_listListDatas(List<Shop_listListData> shop_listListDatas) { this.shop_listListDatas = shop_listListDatas; }
    }

    public static class Shop_listListData {
        /**
         * Prices, the stock flag and sales are stored as raw text exactly as set; nothing here
         * checks that price or discountPrice parse as numbers.
         */
        private String show_img, id, self_type, price, product_id, price_id, name, discountPrice, pic, is_empty, sale;
        /**
         * Stays null unless setSelf_discountData is called, so an item with no time-limited
         * discount has no window object.
         */
        private Self_discountData self_discountData;

        public void setShow_img(String show_img) { this.show_img = show_img; }
        public void setId(String id) { this.id = id; }
        public void setSelf_type(String self_type) { this.self_type = self_type; }
        public void setPrice(String price) { this.price = price; }
        public void setProduct_id(String product_id) { this.product_id = product_id; }
        public void setPrice_id(String price_id) { this.price_id = price_id; }
        public void setName(String name) { this.name = name; }
        public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }
        public void setPic(String pic) { this.pic = pic; }
        public void setIs_empty(String is_empty) { this.is_empty = is_empty; }
        public void setSale(String sale) { this.sale = sale; }
        public void setSelf_discountData(Self_discountData self_discountData) { this.self_discountData = self_discountData; }
    }

    /**
     * 限时折扣的起止时间和服务器时间
     */
    public static class Self_discountData {
        /**
         * systime is stored beside the window, so code comparing start_time and end_time can use
         * the server time instead of the device clock.
         */
        private String start_time, end_time, systime;

        public void setStart_time(String start_time) { this.start_time = start_time; }
        public void setEnd_time(String end_time) { this.end_time = end_time; }
        public void setSystime(String systime) { this.systime = systime; }
    }
}
