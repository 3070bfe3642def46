/*
 * Holds a region list plus a version string. Each Region stores an id, a parent id, a name and a
 * type. Region can be built by its constructor as well as filled from a payload, while the outer
 * class has only getters.
 */
package com.galmerex.network.model.gooddetail;

import java.util.List;

/**
 * 位置信息
 */
public class LocationResponse {
    private List<Region> region;
    /**
     * The version string that comes with the region list. It is a String, so it stays null when
     * absent.
     */
    private String version;

    public List<Region> getRegion() {
        return region;
    }

    public String getVersion() {
        return version;
    }

    public static class Region {

        /**
         * The parameters are stored in the order region_id, parent_id, region_name and
         * region_type, which matches the getters.
         */
        public Region(String region_id, String parent_id, String region_name, String region_type) {
            this.region_id = region_id;
            this.parent_id = parent_id;
            this.region_name = region_name;
            this.region_type = region_type;
        }

        private String region_id;
        private String parent_id;
        private String region_name;
        private String region_type;

        public String getRegion_id() {
            return region_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public String getRegion_type() {
            return region_type;
        }
    }
}
