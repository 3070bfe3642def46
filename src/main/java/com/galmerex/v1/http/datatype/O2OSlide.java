/*
 * Holds one slide image with its store_id and product_id, all as text set through separate
 * setters.
 */
package com.galmerex.v1.http.datatype;

/**
 * O2O轮播图
 */
public class O2OSlide {
    private String store_id;
    private String pic;
    private String product_id;

    public void setStore_id(String store_id) { this.store_id = store_id; }
    public void setPic(String pic) { this.pic = pic; }
    public void setProduct_id(String product_id) { this.product_id = product_id; }
}
