/*
 * Describes the paged payload of a recommended product list. Msg holds paging values and
 * ProductItem entries. Each ProductItem can carry a CGroup, a time window with an int status and a
 * long systime, and a FullArr, whose full, cut and fulltype values are text. Only these two nested
 * classes have setters. Every other field is read-only through getters.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class GuessLikeResp extends CJWResponse<GuessLikeResp.Msg> {

    public static class Msg {

        private int totalPage;
        /**
         * page is a String while totalPage is an int, so comparing them needs a conversion.
         */
        private String page;
        /**
         * No default is set, so the list is null unless populated from outside this class.
         */
        private List<ProductItem> product_list;


        public int getTotalPage() {
            return totalPage;
        }

        public String getPage() {
            return page;
        }

        public List<ProductItem> getProduct_list() {
            return product_list;
        }

        /**
         * Most fields are Strings, including prices and discount, while the two flags are
         * booleans.
         */
        public static class ProductItem {

            private String id;
            private String price_id;
            private String product_id;
            private String name;
            private String old_price;
            private String price;
            private String cat_id;
            private String brand_id;
            /**
             * A nested object rather than a flat field, so it is null when absent and callers must
             * check before reading its times.
             */
            private CGroup c_group;
            /**
             * Also a nested object that may be null, holding the full, cut and fulltype texts.
             */
            private FullArr full_arr;
            private String pic;
            private String discountPrice;
            private String discount;
            /**
             * Both flags are primitive booleans, so a missing value reads as false rather than
             * null.
             */
            private boolean isdouble;
            /**
             * The field keeps the spelling isavctive_full, and its getter is isIsavctive_full.
             */
            private boolean isavctive_full;

            public String getOld_price() {
                return old_price;
            }

            public String getPrice() {
                return price;
            }

            public String getId() {
                return id;
            }

            public String getPrice_id() {
                return price_id;
            }

            public String getPic() {
                return pic;
            }

            public String getName() {
                return name;
            }

            public String getCat_id() {
                return cat_id;
            }

            public String getBrand_id() {
                return brand_id;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            /**
             * The getter name doubles the "is" because the field itself is named isdouble.
             */
            public boolean isIsdouble() {
                return isdouble;
            }

            public String getProduct_id() {
                return product_id;
            }

            public CGroup getC_group() {
                return c_group;
            }

            public boolean isIsavctive_full() {

                return isavctive_full;
            }

            public FullArr getFull_arr() {
                return full_arr;
            }

            public String getDiscount() {
                return discount;
            }

            /**
             * Unlike the other payload classes here, it has setters, so its values can be changed
             * after construction.
             */
            public static class FullArr {
                private String full;
                private String cut;
                private String fulltype;

                public String getFull() {
                    return full;
                }

                public void setFull(String full) {
                    this.full = full;
                }

                public String getCut() {
                    return cut;
                }

                public void setCut(String cut) {
                    this.cut = cut;
                }

                public String getFulltype() {
                    return fulltype;
                }

                public void setFulltype(String fulltype) {
                    this.fulltype = fulltype;
                }
            }

            /**
             * status is an int and systime a long here, while the Time classes in GrouponResponse
             * and MoreDisTodayResponse hold systime as a String.
             */
            public static class CGroup {
                private String start_time;
                private String end_time;
                private int status;
                /**
                 * A primitive long, so it reads 0 when no value was set.
                 */
                private long systime;

                public String getStart_time() {
                    return start_time;
                }

                public void setStart_time(String start_time) {
                    this.start_time = start_time;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public void setEnd_time(String end_time) {
                    this.end_time = end_time;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public long getSystime() {
                    return systime;
                }

                public void setSystime(long systime) {
                    this.systime = systime;
                }

            }

        }
    }
}
