/*
 * Holds the product-detail payload as nested plain types. The top level links brand, breadcrumb
 * trail, default attribute pair, full-cut offers, item detail, discount timing and attribute
 * names. The constructor and setters set almost none of the fields, so they are filled by
 * reflection through field names that match the payload keys. Renaming a field therefore changes
 * which key fills it. Prices, ids and stock figures are held as strings, so callers must parse
 * them before doing arithmetic.
 */
package com.galmerex.network.model.gooddetail;

import java.util.List;

/**
 * 商品详情响应
 */
public class GoodDetailResponse {
    public static final String PRO_PHOTO_NO_RELATED = "0";
    //规格元素
    public static class SpecAttr {
        private String name;
        private String relative_photo;
        /**
         * The list of selectable values for this spec. It stays null when the payload has no such
         * key.
         */
        private List<AttrVal> attr_val;

        public String getName() {
            return name;
        }

        public String getRelative_photo() {
            return relative_photo;
        }

        public List<AttrVal> getAttr_val() {
            return attr_val;
        }

        //定制属性
        public static class AttrVal {

            private String attr_val_id;
            private String attr_val_name;

            public String getAttr_val_id() {
                return attr_val_id;
            }

            public String getAttr_val_name() {
                return attr_val_name;
            }
        }
    }

    //商品详情
    public static class ItemDetail {
        /**
         * Its value is "item_detail", the same text as the outer field that holds this type.
         */
        public static final String ITEM_DETAIL = "item_detail";
        private String id;

        private String number;
        private String status;
        private String is_del;
        private String price;
        private String discountPrice;
        private String previewPrice;
        private String price_id;
        private String price_on_tag;
        private String start_time;
        /**
         * A primitive boolean, read through isFocus, so it is false when absent.
         */
        private boolean is_focus;
        private FullMail full_mail;
        private String name;
        private String supplier_id;
        private String soldCount;
        private String photo_color_id;


        private String stock_number_limit;
        private String stock_number_limit_sale;


        /**
         * This is the only way code can change the free-shipping info after the item is filled.
         */
        public void setFull_mail(FullMail full_mail) {
            this.full_mail = full_mail;
        }

        public boolean isFocus() {
            return is_focus;
        }

        public String getPhoto_color_id() {
            return photo_color_id;
        }

        public String getPrice_on_tag() {
            return price_on_tag;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getPreviewPrice() {
            return previewPrice;
        }

        public String getStock_number_limit() {
            return stock_number_limit;
        }

        public String getStock_number_limit_sale() {
            return stock_number_limit_sale;
        }

        public String getNumber() {
            return number;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public FullMail getFull_mail() {
            return full_mail;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getSoldCount() {
            return soldCount;
        }

        /**
         * Free-shipping info for the item. It is a separate type from ExactAttrVal.FullMail even
         * though the shape is the same, so the two are not interchangeable.
         */
        public static class FullMail {
            /**
             * An Integer rather than an int, so it is null, not 0, when the payload leaves it out.
             */
            private Integer free_type;
            private String msg;

            public Integer getFree_type() {
                return free_type;
            }

            public String getMsg() {
                return msg;
            }
        }
    }

    //定制属性
    public static class ExactAttrVal {
        private String product_attr_id;
        /**
         * Together with product_attr_id, this identifies the attribute pair that this price and
         * stock entry applies to.
         */
        private String product_attr_id_2;
        private String price;
        private String price_on_tag;
        private String discountPrice;
        private String stock_number_limit;
        private String stock_number_limit_sale;
        private String previewPrice;
        private String stock_num;
        private String is_show;
        /**
         * The same shape as ItemDetail.FullMail but a separate type, and it also has a setter.
         */
        private FullMail full_mail;

        public void setFull_mail(FullMail full_mail) {
            this.full_mail = full_mail;
        }

        public String getProduct_attr_id() {
            return product_attr_id;
        }

        public String getProduct_attr_id_2() {
            return product_attr_id_2;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_on_tag() {
            return price_on_tag;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getStock_number_limit() {
            return stock_number_limit;
        }

        public String getStock_number_limit_sale() {
            return stock_number_limit_sale;
        }

        public String getPreviewPrice() {
            return previewPrice;
        }

        public String getStock_num() {
            return stock_num;
        }

        public String getIs_show() {
            return is_show;
        }

        public FullMail getFull_mail() {
            return full_mail;
        }

        public static class FullMail {
            private Integer free_type;
            private String msg;

            public Integer getFree_type() {
                return free_type;
            }

            public String getMsg() {
                return msg;
            }
        }
    }

    //默认定制属性
    public static class DefaultProPrice {
        private String product_attr_id;
        private String product_attr_id_2;

        public String getProduct_attr_id() {
            return product_attr_id;
        }

        public String getProduct_attr_id_2() {
            return product_attr_id_2;
        }
    }

    //满减
    public static class FullCut {
        private String full;
        private String cut;

        public String getFull() {
            return full;
        }

        public String getCut() {
            return cut;
        }
    }

    //品牌
    public static class BrandDetail {
        /**
         * Its value is "brand_detail", matching the name of the outer field of this type.
         */
        public static final String BRAND_DETAIL = "brand_detail";
        private String id;
        private String name;
        private String logo;
        private String brand_des;
        private String is_lock;
        private String supplier_id;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getBrand_des() {
            return brand_des;
        }

        public String getIs_lock() {
            return is_lock;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    //面包屑导航
    public static class BreadCrumb {
        /**
         * Despite the name, its value is "breadCrumb", the name of the outer list field.
         */
        public static final String BRAND_DETAIL = "breadCrumb";
        private String id;
        private String parent_id;
        private String name;

        /**
         * Returns the same literal as the constant above, written out again rather than read from
         * it.
         */
        public static String getBrandDetail() {
            return "breadCrumb";
        }

        public String getId() {
            return id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getName() {
            return name;
        }
    }

    //折扣信息
    public static class DisBase {
        private String previewIsAllowBuy;
        private String previewShowTime;
        private String end_time_string;
        private String start_time_string;

        public String getPreviewIsAllowBuy() {
            return previewIsAllowBuy;
        }

        public String getPreviewShowTime() {
            return previewShowTime;
        }

        public String getEnd_time_string() {
            return end_time_string;
        }

        public String getStart_time_string() {
            return start_time_string;
        }
    }

    //自定义属性 attr_n这项中attr_n所对应的值  没有指定
    public static class AttrN {
        private String attr1;
        private String attr2;

        public String getAttr1() {
            return attr1;
        }

        public String getAttr2() {
            return attr2;
        }
    }

    /**
     * The top-level fields. Object and list fields stay null when their key is absent, while the
     * int, long and boolean fields fall back to 0 or false.
     */
    private BrandDetail brand_detail;
    private List<BreadCrumb> breadCrumb;
    private DefaultProPrice default_pro_price;
    private List<FullCut> full_cut;
    private ItemDetail item_detail;
    private DisBase discount_base;
    /**
     * A primitive boolean, so it reads false when the payload omits it.
     */
    private boolean mainPicArr_has_data;
    private String bounds;
    /**
     * A long, so it stays 0 when missing.
     */
    private long now_time;
    private String end_time_string;
    private AttrN attr_n;
    /**
     * An int read through getHas_double, and 0 when absent.
     */
    private int has_double;
    private int is_add_oshop;//0|1 判断买家使用多买的时候是否已经绑定店铺
    private int is_follow_brand;//0|1 当前品牌是否被关注  ，1 已经关注，0未关注

    public BrandDetail getBrand_detail() {
        return brand_detail;
    }

    public List<BreadCrumb> getBreadCrumb() {
        return breadCrumb;
    }

    public DefaultProPrice getDefault_pro_price() {
        return default_pro_price;
    }

    public List<FullCut> getFull_cut() {
        return full_cut;
    }

    public int getHas_double() {
        return has_double;
    }

    public ItemDetail getItem_detail() {
        return item_detail;
    }

    public DisBase getDiscount_base() {
        return discount_base;
    }

    public boolean isMainPicArr_has_data() {
        return mainPicArr_has_data;
    }

    public long getNow_time() {
        return now_time;
    }

    public String getEnd_time_string() {
        return end_time_string;
    }

    public AttrN getAttr_n() {
        return attr_n;
    }

    public String getBounds() {
        return bounds;
    }

    public int getIs_add_oshop() {
        return is_add_oshop;
    }

    public int getIs_follow_brand() {
        return is_follow_brand;
    }
}
