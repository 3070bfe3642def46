/*
 * Adds only a constructor that passes the four region values straight to LocationResponse.Region;
 * it keeps no state of its own.
 */
package com.galmerex.v1.http.datatype;

import com.galmerex.network.gooddetail.LocationResponse;

/**
 * 地区选择用的一个省、市或区县，与地区数据的记录同样的字段
 */
public class RegionEntity extends LocationResponse.Region {

    public RegionEntity(String region_id, String parent_id, String region_name, String region_type) {
        super(region_id, parent_id, region_name, region_type);
    }
}
