/*
 * Builds a GET request for "galmerex/category". Its only parameter, "icon", is the int given to
 * the constructor, sent as text.
 */
package com.galmerex.network.model.category;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class CategoryRequest extends CJWGetRequest {

    private int mIcon = 0;

    public CategoryRequest(int icon) {
        super("galmerex/category");
        this.mIcon = icon;
    }

    @Override
    public Map<String, String> getParams() {
        // The int is sent as text, so icon 1 is sent as "1".
        mParams.put("icon", mIcon + "");
        return mParams;
    }
}
