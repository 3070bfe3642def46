/*
 * Reads the region data once with getJsonObjectFromTxt; getInfo then lists one id's children, so
 * repeated calls walk down the levels.
 */
package com.galmerex.v1.http.datatype;

import com.galmerex.v1.util.FileUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读地区数据：{"region":[{"region_id","parent_id","region_name","region_type"},...]}，
 * 中国的region_id为"1"，省的parent_id为"1"，市、区县的parent_id为上一级的region_id
 */
public class RegionUtil {

    /**
     * 读不出或不是JSON时返回null
     */
    public static JSONObject getJsonObjectFromTxt(InputStream inputStream) {
        try {
            // Decodes the bytes as UTF-8 before parsing; any read or parse failure ends up in the
            // catch.
            return new JSONObject(new String(FileUtil.InputStreamToByte(inputStream), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * parentId下一级的地区，按数据里的顺序
     */
    public static List<RegionEntity> getInfo(JSONObject region, String parentId) {
        List<RegionEntity> list = new ArrayList<RegionEntity>();
        JSONArray all = region.optJSONArray("region");
        // Scans the whole array on every call, so listing one city's districts costs a full pass.
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            // Calls equals on parentId, so parentId must not be null; a record without parent_id
            // yields "" and matches only an empty parentId.
            if (parentId.equals(o.optString("parent_id"))) {
                list.add(new RegionEntity(o.optString("region_id"), parentId, o.optString("region_name"), o.optString("region_type")));
            }
        }
        return list;
    }
}
