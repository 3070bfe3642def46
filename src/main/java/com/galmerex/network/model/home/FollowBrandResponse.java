/*
 * Describes the payload of a paged brand list: paging ints plus a list of Brand entries whose
 * fields are exposed only through getters.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class FollowBrandResponse extends CJWResponse<FollowBrandResponse.Msg> {

    public static class Msg {

        private int totalPage;
        private int page;
        /**
         * No setter or initializer exists, so this list is null unless populated from outside the
         * class.
         */
        private List<Brand> brand_list;

        public List<Brand> getBrand_list() {
            return brand_list;
        }

        public int getTotalPage(){
            return totalPage;
        }

        public int getPage() {
            return page;
        }

        /**
         * All eight Brand fields are Strings, including is_lock and create_time, so flags and
         * times must be parsed by the caller before use.
         */
        public static class Brand {

            private String id;
            private String supplier_id;
            private String name;
            private String logo;
            private String brand_des;
            /**
             * is_lock is text, so a check on it compares strings rather than testing a boolean.
             */
            private String is_lock;
            /**
             * create_time stays as received text, with no conversion to a time type in this class.
             */
            private String create_time;
            private String subsite_id;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getLogo() {
                return logo;
            }

            public String getBrand_des() {
                return brand_des;
            }

            public String getIs_lock() {
                return is_lock;
            }

            public String getCreate_time() {
                return create_time;
            }
            public String getSubsite_id() {
                return subsite_id;
            }

        }
    }
}
