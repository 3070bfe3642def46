/*
 * Describes the payload for nearby stores. OshopNearbyStoreObj holds an error message and a list
 * of OshopNearbyStore entries, each with an id, a name, a picture and a distance.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * 附近门店
 */
public class OshopNearbyStoreResponse extends CJWResponse<OshopNearbyStoreResponse.OshopNearbyStoreObj> {
    public final static class OshopNearbyStoreObj {
        private String errorMsg;
        /**
         * store stays null when never assigned, so getStore() can return null instead of an empty
         * list.
         */
        private List<OshopNearbyStore> store;

        public String getErrorMsg() {
            return errorMsg;
        }

        public List<OshopNearbyStore> getStore() {
            return store;
        }

        public final static class OshopNearbyStore {
            private String store_id;
            private String store_name;
            private String pic;
            /**
             * distance is the only numeric field, a double that reads 0.0 when absent, and its
             * unit is not stated here.
             */
            private double distance;

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getPic() {
                return pic;
            }

            public double getDistance() {
                return distance;
            }
        }
    }
}
