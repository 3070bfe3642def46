/*
 * Holds the double-credit brand list. ShipList wraps shop_list, and each Shop carries id, name,
 * icon and image as text.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * 双倍积分的品牌列表
 */
public class DoubleCreditResponse extends CJWResponse<DoubleCreditResponse.ShipList> {

    public static class ShipList {

        private List<Shop> shop_list;

        public List<Shop> getShop_list() {
            return shop_list;
        }

        /**
         * Exposes getters only; there are no setters.
         */
        public static class Shop {

            private String id;
            private String name;
            private String icon;
            private String image;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
