/*
 * Models the shop's recommender reply, whose payload is a list of entries with a name, a notice
 * text and a picture, read back through getters only.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: oshop/shop_recommend/get_recommend 微店的推荐人, msg 为只有一项的列表
 */
public class OshopRecommendedInfoResponse extends CJWResponse<List<OshopRecommendedInfoResponse.OshopRecommendedInfo>> {

    /**
     * One recommender; the wrapper's list holds these, and callers read the first entry.
     */
    public static class OshopRecommendedInfo {
        private String name;
        private String notice;
        private String pic;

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
