/*
 * Holds a product detail snapshot as a tree of nested holder objects, each wrapping strings or
 * lists of smaller holders. setData fills thirteen top-level values in one call. It leaves
 * common_attr, customer_one, discount_baseData, full_cut_list, id_photo and isChangePhoto
 * untouched, so those need their own setter or a direct field write. Every collection and
 * sub-object is stored and returned by reference, with no copying, validation or null checks, so
 * the holders only carry data between whoever fills them and whoever reads them. Prices, stock
 * counts and times are all kept as strings, so any comparison or arithmetic needs parsing by the
 * caller.
 */
package com.galmerex.v1.http.datatype;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Product detail aggregate assembled from several response sections; the nested classes mirror
 * those sections. Serializable, and the nested static classes implement it as well.
 */
public class ShopDetailShuXingAllData implements Serializable {
    /**
     * Has a getter and setter, but as a public field it can also be written directly; both paths
     * reach the same storage.
     */
    public String now_time;
    /**
     * Independent of the end_time_string inside Discount_baseData; setting one never changes the
     * other.
     */
    public String end_time_string;
    public String has_double;
    /**
     * This and the following section fields have no getters here, so readers use the public fields
     * directly after setData has assigned them.
     */
    public Pro_mul_attrData pro_mul_attrData;
    public Brand_detailData brand_detailData;
    public Pro_photoData pro_photoData;
    public GetValByAttrsData getValByAttrsData;
    public BreadCrumbData breadCrumbData;
    public Item_detailData item_detailData;
    public Default_pro_priceData default_pro_priceData;
    /**
     * Written only by setData or by direct assignment; the spelling of the name stands as
     * declared.
     */
    public String pruduct_nameString;
    public String brand_des;
    public String products_timeString;
    /**
     * Neither this field nor customer_one is touched by setData or by any setter, so they stay
     * null unless code writes the public field.
     */
    public String common_attr;
    public String customer_one;
    /**
     * A list of maps from string keys to Double values, kept private and reachable only through
     * its accessors, which pass the same list object in and out.
     */
    private List<Map<String, Double>> full_cut_list;
    /**
     * Maps each string key to a list of strings; the map is stored by reference, so later changes
     * by the caller show through getId_photo.
     */
    private Map<String, List<String>> id_photo;
    /**
     * A primitive boolean, so it reads false until setChangePhoto is called, even though every
     * other field defaults to null.
     */
    private boolean isChangePhoto;
    /**
     * Public and also behind a getter and setter; setData never assigns it, so it must be set
     * separately.
     */
    public Discount_baseData discount_baseData;

    public Discount_baseData getDiscount_baseData() {
        return discount_baseData;
    }

    public void setDiscount_baseData(Discount_baseData discount_baseData) {
        this.discount_baseData = discount_baseData;
    }

    public boolean isChangePhoto() {
        return isChangePhoto;
    }

    /**
     * The boolean getter is named isChangePhoto while the setter drops the prefix, so bean-style
     * tools see a property called changePhoto.
     */
    public void setChangePhoto(boolean changePhoto) {
        isChangePhoto = changePhoto;
    }

    public Map<String, List<String>> getId_photo() {
        return id_photo;
    }

    public void setId_photo(Map<String, List<String>> id_photo) {
        this.id_photo = id_photo;
    }

    public void setFull_cut_list(List<Map<String, Double>> full_cut_list) {
        this.full_cut_list = full_cut_list;
    }

    public List<Map<String, Double>> getFull_cut_list() {
        return full_cut_list;
    }

    /**
     * Several adjacent parameters share the type String, so swapping two of them, such as now_time
     * and end_time_string, still compiles and silently stores each value in the other field.
     */
    public void setData(String now_time,
                        String end_time_string,
                        String has_double,
                        Pro_mul_attrData pro_mul_attrData,
                        Brand_detailData brand_detailData,
                        Pro_photoData pro_photoData,
                        GetValByAttrsData getValByAttrsData,
                        BreadCrumbData breadCrumbData,
                        Item_detailData item_detailData,
                        Default_pro_priceData data,
                        String pruduct_nameString,
                        String brand_des,
                        String products_timeString) {
        this.now_time = now_time;
        this.end_time_string = end_time_string;
        this.has_double = has_double;
        this.pro_mul_attrData = pro_mul_attrData;
        this.brand_detailData = brand_detailData;
        this.pro_photoData = pro_photoData;
        this.getValByAttrsData = getValByAttrsData;
        this.breadCrumbData = breadCrumbData;
        this.item_detailData = item_detailData;
        // The tenth parameter, named only data, is the one that ends up in default_pro_priceData.
        this.default_pro_priceData = data;
        this.pruduct_nameString = pruduct_nameString;
        this.brand_des = brand_des;
        this.products_timeString = products_timeString;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getEnd_time_string() {
        return end_time_string;
    }

    public void setEnd_time_string(String end_time_string) {
        this.end_time_string = end_time_string;
    }

    public String getHas_double() {
        return has_double;
    }

    public void setHas_double(String has_double) {
        this.has_double = has_double;
    }

    /**
     * One selectable value of an attribute, holding a display name and an id string.
     */
    public static class Pro_mul_attrListDataForAttr_valListData implements Serializable {
        private String attr_val_name;
        private String attr_val_id;

        public String getAttr_val_name() {
            return attr_val_name;
        }

        public void setAttr_val_name(String attr_val_name) {
            this.attr_val_name = attr_val_name;
        }

        public String getAttr_val_id() {
            return attr_val_id;
        }

        public void setAttr_val_id(String attr_val_id) {
            this.attr_val_id = attr_val_id;
        }
    }

    /**
     * One attribute group: its name, a relative_photo string, and the list of its selectable
     * values, which is null until set.
     */
    public static class Pro_mul_attrListData implements Serializable {
        private String name;
        private String relative_photo;
        private List<Pro_mul_attrListDataForAttr_valListData> dataForAttr_valListDatas;

        public String getRelative_photo() {
            return relative_photo;
        }

        public void setRelative_photo(String relative_photo) {
            this.relative_photo = relative_photo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Pro_mul_attrListDataForAttr_valListData> getDataForAttr_valListDatas() {
            return dataForAttr_valListDatas;
        }

        /**
         * Stores the caller's list directly, so later edits to that list change this group's
         * values.
         */
        public void setDataForAttr_valListDatas(List<Pro_mul_attrListDataForAttr_valListData> valListData) {
            dataForAttr_valListDatas = valListData;
        }
    }

    /**
     * Wraps the list of attribute groups so it can travel as one section of the aggregate.
     */
    public static class Pro_mul_attrData implements Serializable {
        private List<Pro_mul_attrListData> pro_mul_attrListDatas;

        public List<Pro_mul_attrListData> getPro_mul_attrListDatas() {
            return pro_mul_attrListDatas;
        }

        public void setPro_mul_attrListDatas(List<Pro_mul_attrListData> pro_mul_attrListDatas) {
            this.pro_mul_attrListDatas = pro_mul_attrListDatas;
        }
    }

    /**
     * A brand record; its brand_des is separate from the outer brand_des field, and setData copies
     * neither into the other.
     */
    public static class Brand_detailData implements Serializable {
        private String create_time;
        private String brand_des;
        private String id;
        private String supplier_id;
        private String logo;
        private String is_lock;
        private String name;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getBrand_des() {
            return brand_des;
        }

        public void setBrand_des(String brand_des) {
            this.brand_des = brand_des;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getIs_lock() {
            return is_lock;
        }

        public void setIs_lock(String is_lock) {
            this.is_lock = is_lock;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The strings list is both public and behind accessors, so direct writes and setStrings
     * replace the same reference.
     */
    public static class Pro_photoData implements Serializable {
        public List<String> strings;

        public List<String> getStrings() {
            return strings;
        }

        public void setStrings(List<String> strings) {
            this.strings = strings;
        }
    }

    /**
     * Has the same two fields as Item_detail_full_mail, but the two are distinct types, so an
     * instance of one cannot be passed to the other's setter.
     */
    public static class GetValByAttrs_full_mail implements Serializable {
        private String msg;
        private String free_type;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getFree_type() {
            return free_type;
        }

        public void setFree_type(String free_type) {
            this.free_type = free_type;
        }
    }

    /**
     * One priced stock row, keyed by two attribute id strings, carrying stock, price, display and
     * limit values as text.
     */
    public static class GetValByAttrsListData implements Serializable {
        private String product_attr_id_2;
        private String product_attr_id;
        private String stock_num;
        private String price;
        private String discountPrice;
        private String is_show;
        private String price_on_tag;
        private String stock_number_limit;
        private String stock_number_limit_sale;
        private String previewPrice;

        public String getStock_number_limit() {
            return stock_number_limit;
        }

        public void setStock_number_limit(String stock_number_limit) {
            this.stock_number_limit = stock_number_limit;
        }

        public String getStock_number_limit_sale() {
            return stock_number_limit_sale;
        }

        public void setStock_number_limit_sale(String stock_number_limit_sale) {
            this.stock_number_limit_sale = stock_number_limit_sale;
        }

        public String getPreviewPrice() {
            return previewPrice;
        }

        public void setPreviewPrice(String previewPrice) {
            this.previewPrice = previewPrice;
        }

        /**
         * Declared in the middle of the class but still an ordinary instance field that starts as
         * null.
         */
        private GetValByAttrs_full_mail getValByAttrs_full_mail;

        public GetValByAttrs_full_mail getGetValByAttrs_full_mail() {
            return getValByAttrs_full_mail;
        }

        public void setGetValByAttrs_full_mail(GetValByAttrs_full_mail getValByAttrs_full_mail) {
            this.getValByAttrs_full_mail = getValByAttrs_full_mail;
        }


        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProduct_attr_id() {
            return product_attr_id;
        }

        public void setProduct_attr_id(String product_attr_id) {
            this.product_attr_id = product_attr_id;
        }

        public String getProduct_attr_id_2() {
            return product_attr_id_2;
        }

        public void setProduct_attr_id_2(String product_attr_id_2) {
            this.product_attr_id_2 = product_attr_id_2;
        }

        public String getStock_num() {
            return stock_num;
        }

        public void setStock_num(String stock_num) {
            this.stock_num = stock_num;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getPrice_on_tag() {
            return price_on_tag;
        }

        public void setPrice_on_tag(String price_on_tag) {
            this.price_on_tag = price_on_tag;
        }
    }

    /**
     * Wraps the list of priced stock rows; the list is null until set and is not copied.
     */
    public static class GetValByAttrsData implements Serializable {
        private List<GetValByAttrsListData> getValByAttrsListDatas;

        public List<GetValByAttrsListData> getGetValByAttrsListDatas() {
            return getValByAttrsListDatas;
        }

        public void setGetValByAttrsListDatas(List<GetValByAttrsListData> getValByAttrsListDatas) {
            this.getValByAttrsListDatas = getValByAttrsListDatas;
        }
    }

    /**
     * One breadcrumb entry with its own id and a parent_id string; nothing here checks that the
     * parent appears in the same list.
     */
    public static class BreadCrumbListData implements Serializable {
        private String name;
        private String id;
        private String parent_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }
    }

    /**
     * Holds breadcrumb entries in whatever order the caller stores them; no sorting or linking by
     * parent_id happens here.
     */
    public static class BreadCrumbData implements Serializable {
        private List<BreadCrumbListData> breadCrumbListDatas;

        public List<BreadCrumbListData> getBreadCrumbListDatas() {
            return breadCrumbListDatas;
        }

        public void setBreadCrumbListDatas(List<BreadCrumbListData> breadCrumbListDatas) {
            this.breadCrumbListDatas = breadCrumbListDatas;
        }
    }

    /**
     * Carries a message and a free_type string for the item as a whole, alongside the per-row
     * version in GetValByAttrsListData.
     */
    public static class Item_detail_full_mail implements Serializable {
        private String msg;
        private String free_type;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getFree_type() {
            return free_type;
        }

        public void setFree_type(String free_type) {
            this.free_type = free_type;
        }
    }

    /**
     * Shares several field names with GetValByAttrsListData, such as price, discountPrice,
     * previewPrice, the stock limits and price_on_tag, but the two objects are not linked, and
     * updating one leaves the other unchanged.
     */
    public static class Item_detailData implements Serializable {
        private String id;
        private String price;
        private String supplier_id;
        private String status;
        private String price_id;
        private String name;
        private String discountPrice;
        private String photo_color_id;
        private String is_del;
        private String previewPrice;
        private String stock_number_limit;
        private String soldCount;
        private String stock_number_limit_sale;
        private String price_on_tag;

        public String getStock_number_limit_sale() {
            return stock_number_limit_sale;
        }

        public void setStock_number_limit_sale(String stock_number_limit_sale) {
            this.stock_number_limit_sale = stock_number_limit_sale;
        }

        public String getStock_number_limit() {
            return stock_number_limit;
        }

        public void setStock_number_limit(String stock_number_limit) {
            this.stock_number_limit = stock_number_limit;
        }

        public String getPreviewPrice() {
            return previewPrice;
        }

        public void setPreviewPrice(String previewPrice) {
            this.previewPrice = previewPrice;
        }

        /**
         * Declared mid-class like its counterpart in GetValByAttrsListData; it stays null until
         * setItem_detail_full_mail is called.
         */
        private Item_detail_full_mail item_detail_full_mail;

        public Item_detail_full_mail getItem_detail_full_mail() {
            return item_detail_full_mail;
        }

        public void setItem_detail_full_mail(Item_detail_full_mail item_detail_full_mail) {
            this.item_detail_full_mail = item_detail_full_mail;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto_color_id() {
            return photo_color_id;
        }

        public void setPhoto_color_id(String photo_color_id) {
            this.photo_color_id = photo_color_id;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getSoldCount() {
            return soldCount;
        }

        public void setSoldCount(String soldCount) {
            this.soldCount = soldCount;
        }

        public String getPrice_on_tag() {
            return price_on_tag;
        }

        public void setPrice_on_tag(String price_on_tag) {
            this.price_on_tag = price_on_tag;
        }
    }

    /**
     * Its two id fields have the same names and String type as those in GetValByAttrsListData; no
     * code here links or compares them.
     */
    public static class Default_pro_priceData implements Serializable {
        private String product_attr_id;
        private String product_attr_id_2;

        public String getProduct_attr_id_2() {
            return product_attr_id_2;
        }

        public void setProduct_attr_id_2(String product_attr_id_2) {
            this.product_attr_id_2 = product_attr_id_2;
        }

        public String getProduct_attr_id() {
            return product_attr_id;
        }

        public void setProduct_attr_id(String product_attr_id) {
            this.product_attr_id = product_attr_id;
        }
    }

    /**
     * All four values, including the two times, are stored as text; its end_time_string is
     * separate from the outer class's field of the same name.
     */
    public static class Discount_baseData implements Serializable {
        private String start_time_string;
        private String end_time_string;
        private String previewIsAllowBuy;
        private String previewShowTime;

        public String getPreviewShowTime() {
            return previewShowTime;
        }

        public void setPreviewShowTime(String previewShowTime) {
            this.previewShowTime = previewShowTime;
        }

        public String getStart_time_string() {
            return start_time_string;
        }

        public void setStart_time_string(String start_time_string) {
            this.start_time_string = start_time_string;
        }

        public String getPreviewIsAllowBuy() {
            return previewIsAllowBuy;
        }

        public void setPreviewIsAllowBuy(String previewIsAllowBuy) {
            this.previewIsAllowBuy = previewIsAllowBuy;
        }

        public String getEnd_time_string() {
            return end_time_string;
        }

        public void setEnd_time_string(String end_time_string) {
            this.end_time_string = end_time_string;
        }
    }
}
