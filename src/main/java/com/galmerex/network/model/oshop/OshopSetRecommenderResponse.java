/*
 * Models one page of shops that can be picked as a recommender. total counts every shop, data
 * holds this page's entries, and each entry pairs an id with name, notice and picture.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: oshop/shop_recommend/get_shop_list 可选为推荐人的微店(分页), total 为微店总数
 */
public class OshopSetRecommenderResponse extends CJWResponse<OshopSetRecommenderResponse.OshopRecommenderInfo> {

    public static class OshopRecommenderInfo {
        /**
         * Counts all shops, not just this page, so comparing it with the rows loaded so far tells
         * whether more pages remain.
         */
        private int total;
        private List<OshopRecommender> data;

        public int getTotal() {
            return total;
        }

        public List<OshopRecommender> getData() {
            return data;
        }

        public static class OshopRecommender {
            /**
             * The only field that identifies a shop; the other three are display text and image.
             */
            private String id;
            private String name;
            private String notice;
            private String pic;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNotice() {
                return notice;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
