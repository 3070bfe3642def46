/*
 * Holds the recommended supplier list reply: a boolean error and msg, plus the supplier entries,
 * each with id, name, pic and createtime as text.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 推荐的供应商列表
 */
public class SupplierListData {
    private boolean error;
    private String msg;
    /**
     * Null until setSupplierItems runs; the getter hands back the same list object, so changes
     * made through it show up here.
     */
    private List<SupplierItem> supplierItems;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<SupplierItem> getSupplierItems() { return supplierItems; }
    public void setSupplierItems(List<SupplierItem> supplierItems) { this.supplierItems = supplierItems; }

    /**
     * name是公司名
     */
    public static class SupplierItem {
        private String id;
        private String name;
        private String pic;
        /**
         * Stored as text, with no date parsing.
         */
        private String createtime;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public String getCreatetime() { return createtime; }
        public void setCreatetime(String createtime) { this.createtime = createtime; }
    }
}
