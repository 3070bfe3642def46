/*
 * Collects a curated or flash-sale item list. setDatas appends one JingXuanData built from its
 * arguments plus a copy of the given CgroupData, and the public jingXuanDatas can also be replaced
 * wholesale. The public cgroupData can be rewritten between calls, which is why each item keeps
 * its own copy.
 */
package com.galmerex.v1.http.datatype;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选、一元秒杀的商品列表；精选每次setDatas追加一件商品，秒杀直接换掉整个列表
 */
public class JingXuanAllData {
    /**
     * 解析精选时各商品共用、逐件改写后传给setDatas的拼团时间
     */
    public CgroupData cgroupData = new CgroupData();
    /**
     * Public and starts empty. Assigning a new list drops the items setDatas already added.
     * Assigning null makes the next setDatas throw NullPointerException when it appends.
     */
    public List<JingXuanData> jingXuanDatas = new ArrayList<JingXuanData>();
    private String total;

    public void setDatas(String total, String product_id, String id, String name, String price, String pic,
                         String price_id, String discountPrice, String isdouble, CgroupData cgroupData) {
        // Overwritten by each call, so after several calls it holds the total passed in the last
        // one.
        this.total = total;
        JingXuanData data = new JingXuanData();
        data.product_id = product_id;
        data.id = id;
        data.name = name;
        data.price = price;
        data.pic = pic;
        data.price_id = price_id;
        data.discountPrice = discountPrice;
        data.isdouble = isdouble;
        data.cGroupData = copyOf(cgroupData);
        jingXuanDatas.add(data);
    }

    /**
     * Copies all five fields, type included, so a flash-sale item keeps its type. A null input
     * returns null, leaving that item with no group times.
     */
    private static CgroupData copyOf(CgroupData src) {
        if (src == null) return null;
        CgroupData copy = new CgroupData();
        copy.start_time = src.start_time;
        copy.end_time = src.end_time;
        copy.status = src.status;
        copy.systime = src.systime;
        copy.type = src.type;
        return copy;
    }

    /**
     * Only product_id, pic and cGroupData have setters; the other fields are filled directly by
     * setDatas.
     */
    public static class JingXuanData {
        private String product_id, id, name, price, pic, price_id, discountPrice, isdouble;
        private CgroupData cGroupData;

        public void setProduct_id(String product_id) { this.product_id = product_id; }
        public void setPic(String pic) { this.pic = pic; }
        public void setcGroupData(CgroupData cGroupData) { this.cGroupData = cGroupData; }
    }

    public static class CgroupData {
        private String start_time, end_time, status, systime;
        /**
         * 只有秒杀的商品带type
         */
        private int type;

        public void setStart_time(String start_time) { this.start_time = start_time; }
        public void setEnd_time(String end_time) { this.end_time = end_time; }
        public void setStatus(String status) { this.status = status; }
        public void setSystime(String systime) { this.systime = systime; }
        public void setType(int type) { this.type = type; }
    }
}
