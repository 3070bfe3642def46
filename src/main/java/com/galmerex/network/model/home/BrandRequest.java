/*
 * Builds a paged GET request to a fixed path, sending a category id, a brand id and paging values
 * through the inherited mParams map.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class BrandRequest extends CJWGetRequest {
    private String mCcategoryId;
    private String mBrandId;

    private int page;
    private int pageSize;

    public BrandRequest(String category_id, String brand_id, int page, int pageSize) {
        super("galmerex/goago/getBrandCentent");
        mCcategoryId = category_id;
        mBrandId = brand_id;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("category_id", mCcategoryId);
        mParams.put("brand_id", mBrandId);
        // The ints are sent as decimal text, so page 3 and pageSize 20 become "3" and "20", under
        // the keys page and pageSize.
        mParams.put("page", String.valueOf(page));
        mParams.put("pageSize", String.valueOf(pageSize));
        return mParams;
    }
}
