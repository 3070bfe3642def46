/*
 * Models the browsing categories from galmerex/goago as an array of categories, each with a name,
 * id, picture and text. The array has a setter, but the entries are read-only.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

/**
 * url: galmerex/goago 逛街的分类
 */
public class SeeAroundResponse extends CJWResponse<SeeAroundResponse.SeeAroundInfo> {

    public static class SeeAroundInfo {

        private Category[] category_list;

        public Category[] getCategory_list() {
            return category_list;
        }

        public void setCategory_list(Category[] category_list) {
            this.category_list = category_list;
        }

        public static class Category {

            private String name;
            /**
             * A String here, while SeeAroundBrandResponse.Brand keeps category_id as an int, so
             * passing one to the other needs a conversion.
             */
            private String category_id;
            private String pic;
            private String text;

            public String getName() {
                return name;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getPic() {
                return pic;
            }

            public String getText() {
                return text;
            }
        }
    }
}
