/*
 * Typed response for the share call: the generic argument makes CJWResponse carry a Share payload.
 */
package com.galmerex.network.model.gooddetail;

import com.galmerex.network.response.CJWResponse;

/**
 * 商品分享
 */
public class ShareResponse extends CJWResponse<ShareResponse.Share> {
    /**
     * The share payload: a picture, a keyword and two URL strings. All four are read-only and stay
     * null when absent from the payload.
     */
    public static class Share {
        private String pic;
        private String keyword;
        private String redict_url;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getRedict_url() {
            return redict_url;
        }

        public String getUrl() {
            return url;
        }
    }
}
