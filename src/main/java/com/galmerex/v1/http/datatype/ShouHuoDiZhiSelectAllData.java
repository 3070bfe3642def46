/*
 * Holds the address list reply: setError stores the error text and setData stores the list, with
 * each ShouHuoDiZhiSelectData entry carrying one address as text.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 收货地址列表
 */
public class ShouHuoDiZhiSelectAllData {
    private String error;
    private List<ShouHuoDiZhiSelectData> datas;

    public void setError(String error) { this.error = error; }
    /**
     * Named setData even though it takes only the list; the error is set separately through
     * setError.
     */
    public void setData(List<ShouHuoDiZhiSelectData> datas) { this.datas = datas; }

    public static class ShouHuoDiZhiSelectData {
        /**
         * All thirteen values, including def and the province, city and district parts, stay as
         * the text received and are set one at a time.
         */
        private String uid, id, zip, phone, def, created, address, tel, name, province, modify, district, city;

        public void setUid(String uid) { this.uid = uid; }
        public void setId(String id) { this.id = id; }
        public void setZip(String zip) { this.zip = zip; }
        public void setPhone(String phone) { this.phone = phone; }
        public void setDef(String def) { this.def = def; }
        public void setCreated(String created) { this.created = created; }
        public void setAddress(String address) { this.address = address; }
        public void setTel(String tel) { this.tel = tel; }
        public void setName(String name) { this.name = name; }
        public void setProvince(String province) { this.province = province; }
        public void setModify(String modify) { this.modify = modify; }
        public void setDistrict(String district) { this.district = district; }
        public void setCity(String city) { this.city = city; }
    }
}
