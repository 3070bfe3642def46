/*
 * Holds the reply to sharing a store: error as text, plus the keyword and url to share and the
 * store's name, address and phone, each set separately.
 */
package com.galmerex.v1.http.datatype;

/**
 * O2O门店分享的回复
 */
public class O2OFenXiangAllData {
    private String error;
    private String keyword;
    private String url;
    private String store_name;
    private String address;
    private String phone;

    public void setError(String error) { this.error = error; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public void setUrl(String url) { this.url = url; }
    public void setStore_name(String store_name) { this.store_name = store_name; }
    public void setAddress(String address) { this.address = address; }
    public void setPhone(String phone) { this.phone = phone; }
}
