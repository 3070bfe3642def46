/*
 * Models the brands inside one browsing category: a list of brands with id, description, icon and
 * picture, plus a category id held as an int. There are no setters at any level, so instances are
 * only read.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: galmerex/goago/getBrandList 某个逛街分类下的品牌
 */
public class SeeAroundBrandResponse extends CJWResponse<SeeAroundBrandResponse.BrandList> {

    public static class BrandList {

        private List<Brand> brand_list;

        public List<Brand> getBrand_list() {
            return brand_list;
        }

        /**
         * Unlike SeeAroundResponse.Category, whose category_id is a String, this class holds a
         * primitive int that reads 0 when unset.
         */
        public static class Brand {

            private String brand_id;
            /**
             * int, as BrandListActivity reads the "category_id" extra with getIntExtra
             */
            private int category_id;
            private String des;
            private String icon;
            private String pic;

            public String getBrand_id() {
                return brand_id;
            }

            public int getCategory_id() {
                return category_id;
            }

            public String getDes() {
                return des;
            }

            public String getIcon() {
                return icon;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
