/*
 * Holds one delivery address as thirteen text fields with no getters; setDatas is the only way to
 * fill them, and each call rewrites all thirteen.
 */
package com.galmerex.v1.http.datatype;

/**
 * 一条收货地址；setDatas整条改写
 */
public class DeliveryAddressAllData {
    private String uid, id, zip, phone, def, created, address, tel, name, province, modify, district, city;

    /**
     * Every argument is a String in a fixed order, so swapping two of them, such as tel and phone,
     * still compiles but stores each value in the other's field.
     */
    public void setDatas(String uid, String id, String zip, String phone, String def, String created, String address,
                         String tel, String name, String province, String modify, String district, String city) {
        this.uid = uid;
        this.id = id;
        this.zip = zip;
        this.phone = phone;
        this.def = def;
        this.created = created;
        this.address = address;
        this.tel = tel;
        this.name = name;
        this.province = province;
        this.modify = modify;
        this.district = district;
        this.city = city;
    }
}
