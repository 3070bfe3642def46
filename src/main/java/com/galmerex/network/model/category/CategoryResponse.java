/*
 * Holds the first-level category reply. CateItemList is the type argument given to CJWResponse and
 * wraps a list of CateItem, each with id, name, level, an image name and an AppAds pair. These
 * classes only store and return values; MenuUtils turns each CateItem into one menu entry in list
 * order.
 */
package com.galmerex.network.model.category;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: galmerex/category 一级分类, 每个分类带一张广告图
 */
public class CategoryResponse extends CJWResponse<CategoryResponse.CateItemList> {

    public static class CateItemList {

        /**
         * Its order becomes the order of the menu entries MenuUtils builds.
         */
        private List<CateItem> category_list;

        public List<CateItem> getCategory_list() {
            return category_list;
        }

        public void setCategory_list(List<CateItem> category_list) {
            this.category_list = category_list;
        }

        public static class CateItem {

            private String id;
            private String name;
            /**
             * Kept as text, not as a number.
             */
            private String level;
            /**
             * Has a getter but no setter, unlike the other CateItem fields.
             */
            private String app_img;
            private AppAds app_ads;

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

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getApp_img() {
                return app_img;
            }

            public AppAds getApp_ads() {
                return app_ads;
            }

            public void setApp_ads(AppAds app_ads) {
                this.app_ads = app_ads;
            }

            /**
             * Pairs an image path with a link, both stored as text.
             */
            public static class AppAds {

                private String img_link;
                private String img_path;

                public String getImg_link() {
                    return img_link;
                }

                public void setImg_link(String img_link) {
                    this.img_link = img_link;
                }

                public String getImg_path() {
                    return img_path;
                }

                public void setImg_path(String img_path) {
                    this.img_path = img_path;
                }
            }
        }
    }
}
