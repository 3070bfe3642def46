/*
 * Holds the second-level category reply. CateList wraps named CateItem groups, and each group
 * lists Cate entries with id, name and image name. All classes expose getters only.
 */
package com.galmerex.network.model.category;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: galmerex/category/getChildCategory 二级分类, 每个带它的三级分类
 */
public class SeconCateResponse extends CJWResponse<SeconCateResponse.CateList> {

    public static class CateList {

        private List<CateItem> category_list;

        public List<CateItem> getCategory_list() {
            return category_list;
        }

        public static class CateItem {

            private String name;
            private List<Cate> list;

            public String getName() {
                return name;
            }

            public List<Cate> getList() {
                return list;
            }

            /**
             * A third-level entry inside a second-level group.
             */
            public static class Cate {

                private String id;
                private String name;
                private String app_img;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getApp_img() {
                    return app_img;
                }
            }
        }
    }
}
