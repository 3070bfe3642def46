/*
 * Describes the payload of a paged product list: paging ints plus Product entries whose fields are
 * read-only Strings.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class FollowGoodResponse extends CJWResponse<FollowGoodResponse.Msg> {

    public static class Msg{
        private int totalPage;
        private int page;
        /**
         * The list has no setter or default, so it is null unless filled from outside this class.
         */
        private List<Product> product_list;

        public List<Product> getProduct_list() {
            return product_list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getPage() {
            return page;
        }

        /**
         * Declared separately from FeaturedResponse.Msg.Product, though it has the same eight
         * fields, so changes to one are not seen by the other.
         */
        public static class Product {
            private String id;
            private String supplier_id;
            private String brand_id;
            private String name;
            /**
             * price, old_price and stock_num are text, so numeric work on them needs parsing
             * first.
             */
            private String price;
            private String old_price;
            private String stock_num;
            private String pic;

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

            public String getPrice() {
                return price;
            }

            public String getOld_price() {
                return old_price;
            }

            public String getStock_num() {
                return stock_num;
            }

            public String getPic() {
                return pic;
            }
        }
    }

}
