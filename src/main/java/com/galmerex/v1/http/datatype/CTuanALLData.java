/*
 * Builds the group-buy list one item at a time. Each setDatas call creates a CTuanData from its
 * arguments and appends it, so list order is call order. The public cgroupData can be rewritten
 * between calls, so setDatas stores a field-by-field copy. If the reference were stored instead,
 * each rewrite would change every item already added.
 */
package com.galmerex.v1.http.datatype;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团商品列表；每次setDatas追加一件商品，total取最后一次传入的值
 */
public class CTuanALLData {
    /**
     * 解析时各商品共用、逐件改写后传给setDatas的拼团时间
     */
    public CgroupData cgroupData = new CgroupData();
    private String total;
    /**
     * Starts empty, so the first setDatas call can append without a null check.
     */
    private List<CTuanData> datas = new ArrayList<CTuanData>();

    public void setDatas(String total, String product_id, String id, String name, String price, String pic,
                         String price_id, String discountPrice, String isdouble, CgroupData cgroupData) {
        this.total = total;
        CTuanData data = new CTuanData();
        data.product_id = product_id;
        data.id = id;
        data.name = name;
        data.price = price;
        data.pic = pic;
        data.price_id = price_id;
        data.discountPrice = discountPrice;
        data.isdouble = isdouble;
        data.cgroupData = copyOf(cgroupData);
        datas.add(data);
    }

    /**
     * Returns null for null input, so an item added without group times keeps a null cgroupData
     * rather than an empty one.
     */
    private static CgroupData copyOf(CgroupData src) {
        if (src == null) return null;
        CgroupData copy = new CgroupData();
        copy.start_time = src.start_time;
        copy.end_time = src.end_time;
        copy.status = src.status;
        copy.systime = src.systime;
        return copy;
    }

    /**
     * Has no setters; only the enclosing class fills these fields, directly inside setDatas.
     */
    public static class CTuanData {
        private String product_id, id, name, price, pic, price_id, discountPrice, isdouble;
        private CgroupData cgroupData;
    }

    public static class CgroupData {
        private String start_time, end_time, status, systime;

        public void setStart_time(String start_time) { this.start_time = start_time; }
        public void setEnd_time(String end_time) { this.end_time = end_time; }
        public void setStatus(String status) { this.status = status; }
        public void setSystime(String systime) { this.systime = systime; }
    }
}
