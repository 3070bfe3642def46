/*
 * Holds the paged payload for a brand listing: a title, paging values and a product list, all
 * exposed only through getters.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class BrandResponse extends CJWResponse<BrandResponse.BrandList> {

    public static class BrandList {
        private int totalPage;
        /**
         * page is a String here while totalPage is an int, so callers comparing the two must
         * convert one side.
         */
        private String page;
        private String title;

        /**
         * The list reuses GrouponResponse.Group.GroupItem, so a change to that class changes this
         * payload too.
         */
        private List<GrouponResponse.Group.GroupItem> product_list;

        public List<GrouponResponse.Group.GroupItem> getProduct_list() {
            return product_list;
        }

        public String getTitle() {
            return title;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public String getPage() {
            return page;
        }
    }
}
