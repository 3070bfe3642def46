/*
 * Models the home page header ads as an array of entries. Each entry has a picture, title and
 * background color, and its ads_type decides which of the id or link fields applies. Only the
 * array has a setter, so the entries are read-only to callers.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

/**
 * url: galmerex/ads 首页头部广告
 */
public class HeadAdsResponse extends CJWResponse<HeadAdsResponse.HeadAdsInfo> {

    public static class HeadAdsInfo {

        /**
         * An array rather than a List, and null until assigned, so check it before reading length
         * or iterating.
         */
        private AdsList[] ads_list;

        public AdsList[] getAds_list() {
            return ads_list;
        }

        public void setAds_list(AdsList[] ads_list) {
            this.ads_list = ads_list;
        }

        /**
         * ads_type: 0 不可点击, 1 商品(product_id), 2 品牌(brand_id), 3 品类(category_id), 4 o2o品牌(store_id, brand_id), 5 网页(link)
         */
        public static class AdsList {

            /**
             * Held as a String, so compare it with string codes such as "1", not ints, when
             * choosing which id field to read.
             */
            private String ads_type;
            private String pic;
            private String link;
            /**
             * Background color kept as the raw text received, not parsed into a color value.
             */
            private String bgcolor;
            private String title;
            private String product_id;
            private String brand_id;
            private String category_id;
            private String store_id;

            public String getAds_type() {
                return ads_type;
            }

            public String getPic() {
                return pic;
            }

            public String getLink() {
                return link;
            }

            public String getBgcolor() {
                return bgcolor;
            }

            public String getTitle() {
                return title;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getBrand_id() {
                return brand_id;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getStore_id() {
                return store_id;
            }
        }
    }
}
