/*
 * Describes the paged payload of a discount list: paging values, a list of time windows and
 * DisGood entries. DisGood and Time have their own declarations, even though they resemble
 * GrouponResponse.Group.GroupItem and its Time, so neither set of classes follows changes to the
 * other.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class MoreDisTodayResponse extends CJWResponse<MoreDisTodayResponse.DisGoodInfo> {

    public static class DisGoodInfo {

        private int totalPage;
        /**
         * page is a String while totalPage is an int.
         */
        private String page;
        /**
         * A list of windows, so callers must handle null or empty before reading one.
         */
        private List<Time> time;
        /**
         * No setter or default exists, so the list is null unless populated from outside this
         * class.
         */
        private List<DisGood> discount_list;

        public String getPage() {
            return page;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<Time> getTime() {
            return time;
        }

        public List<DisGood> getDiscount_list() {
            return discount_list;
        }

        /**
         * All fields are Strings, so price and stock_num need parsing for arithmetic; it has
         * price_id and number where GroupItem has product_id and discountPrice.
         */
        public static class DisGood {

            private String id;
            private String name;
            private String supplier_id;
            private String brand_id;
            private String status;
            private String price;
            private String stock_num;
            private String pic;
            private String price_id;
            /**
             * Kept as text like every other field, so numeric use needs parsing.
             */
            private String number;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getBrand_id() {
                return brand_id;
            }

            public String getStatus() {
                return status;
            }

            public String getPrice() {
                return price;
            }

            public String getStock_num() {
                return stock_num;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice_id() {
                return price_id;
            }

            public String getNumber() {
                return number;
            }
        }

        /**
         * All three values, systime included, are Strings that callers must parse before comparing
         * times.
         */
        public static class Time {

            private String start_time;
            private String end_time;
            private String systime;

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getSystime() {
                return systime;
            }

        }

    }

}
