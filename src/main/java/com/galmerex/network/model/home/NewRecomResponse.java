/*
 * Models new-product recommendations as an array of entries, each with a product id, name and
 * picture. Only the array has a setter, so the list can be replaced while the entries stay
 * read-only.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

/**
 * url: galmerex/newon 新品推荐
 */
public class NewRecomResponse extends CJWResponse<NewRecomResponse.NewRecomInfo> {

    public static class NewRecomInfo {

        /**
         * Null until assigned; check it before using length.
         */
        private NewRecoms[] new_list;

        public NewRecoms[] getNew_list() {
            return new_list;
        }

        public void setNew_list(NewRecoms[] new_list) {
            this.new_list = new_list;
        }

        public static class NewRecoms {

            private String product_id;
            private String name;
            private String pic;

            public String getProduct_id() {
                return product_id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
