/*
 * Builds a GET call to o2o/o2o/getO2oBrands for one store, sending the store id under store_id.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class O2OBrandRequest extends CJWGetRequest {
	private String mStoreId;
	
	public O2OBrandRequest(String storeId) {
		super("o2o/o2o/getO2oBrands");
		mStoreId = storeId;
	}

	@Override
	public Map<String, String> getParams() {
		// Concatenating with an empty string sends a null id as the text null.
		mParams.put("store_id", ""+mStoreId);
		return mParams;
	}

}
