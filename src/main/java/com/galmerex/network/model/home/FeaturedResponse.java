/*
 * Describes the payload of a paged product listing: paging values plus a list of Product entries,
 * each a flat set of String fields.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class FeaturedResponse extends CJWResponse<FeaturedResponse.Msg> {

    /**
     * The paging fields totalPage and page are both ints here, unlike some sibling payloads where
     * page is a String.
     */
    public static class Msg {

        private int totalPage;
        private int page;

        /**
         * Stays null if nothing ever sets it, because this class declares no setter or initializer
         * for it.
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
         * Every field is a String, prices and stock_num included, so arithmetic or comparisons
         * need parsing first; a value such as "12.50" must become a number before any total is
         * computed.
         */
        public static class Product {

            private String id;
            private String name;
            private String supplier_id;
            private String brand_id;
            /**
             * Both price and old_price are kept as text exactly as received.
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
