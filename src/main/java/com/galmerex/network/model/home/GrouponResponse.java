/*
 * Describes the paged payload for group-buy listings: paging ints, a discount text, a list of time
 * windows and GroupItem products. GroupItem is reused by BrandResponse and MoreNewRecommResponse,
 * so its fields shape those payloads too. Every field is read through getters only, and none is
 * set by code in this file.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class GrouponResponse extends CJWResponse<GrouponResponse.Group> {

    public static class Group {

        private int totalPage;
        private int page;
        /**
         * Held as text exactly as received, with no parsing here.
         */
        private String discount_text;

        /**
         * A list rather than a single window, so a caller reading one window must check the list
         * is non-null and non-empty.
         */
        private List<Time> time;
        private List<GroupItem> product_list;

        public List<GroupItem> getProduct_list() {
            return product_list;
        }

        public List<Time> getTime() {
            return time;
        }

        public String getDiscount_text() {
            return discount_text;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getPage() {
            return page;
        }

        /**
         * All ten fields are Strings, so price, discountPrice and stock_num need parsing before
         * any arithmetic.
         */
        public static class GroupItem {

            private String id;
            private String name;
            private String supplier_id;
            private String brand_id;
            private String status;
            private String price;
            private String stock_num;
            private String pic;
            /**
             * Kept separate from id, so the two identifiers can differ for the same item.
             */
            private String product_id;
            /**
             * Uses camelCase while the other fields use snake_case, so any field-name mapping must
             * match this spelling.
             */
            private String discountPrice;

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

            public String getProduct_id() {
                return product_id;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }
        }

        /**
         * start_time, end_time and systime are all Strings, so comparing the current time with the
         * window means parsing all three first.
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

            public String getSystime(){
                return systime;
            }
        }
    }
}
