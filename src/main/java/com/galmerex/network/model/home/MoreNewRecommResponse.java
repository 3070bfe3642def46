/*
 * Describes the paged payload of a new-product list: int paging values plus new_list, which reuses
 * GrouponResponse.Group.GroupItem entries.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class MoreNewRecommResponse extends CJWResponse<MoreNewRecommResponse.MoreNewRecomInfo> {

    public static class MoreNewRecomInfo {

        private int totalPage;
        private int page;
        /**
         * Shares the GroupItem class with GrouponResponse and BrandResponse, so its fields follow
         * any change there.
         */
        private List<GrouponResponse.Group.GroupItem> new_list;

        public List<GrouponResponse.Group.GroupItem> getNew_list() {
            return new_list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getPage() {
            return page;
        }
    }
}
