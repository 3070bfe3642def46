/*
 * Models one page of products under a brand: a page count plus a list of products, each with id,
 * name, picture and price as strings. Neither level has setters, so callers only read it.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: goods/index/get_product_by_brand 品牌下的商品
 */
public class GetProductByBrandResponse extends CJWResponse<GetProductByBrandResponse.ShopList> {

    public static class ShopList {

        /**
         * Primitive int, so it reads 0 rather than null when unset; shop_list holds the products
         * that go with it.
         */
        private int totalPage;
        private List<Shop> shop_list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<Shop> getShop_list() {
            return shop_list;
        }

        public static class Shop {

            private String id;
            private String name;
            private String pic;
            private String price;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
