/*
 * Builds a GET call to member/appcart/GetFreight that sends the token, province, city and a goods
 * JSON string, and adds district only when it is non-null.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class GetFreightRequest extends CJWGetRequest {
	private String mProvince;
	private String mCity;
	private String mDistrict;
	private String mGoodsJson;
	
	public GetFreightRequest(String token, String province, String city, String district, String goodsJson) {
		super("member/appcart/GetFreight");
		mToken = token;
		mProvince = province;
		mCity = city;
		mDistrict = district;
		mGoodsJson = goodsJson;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		mParams.put("province", mProvince);
		mParams.put("city", mCity);
		if(mDistrict!=null){
			mParams.put("district", mDistrict);
		}
		// The goods JSON is sent as given under the key goods.
		mParams.put("goods", mGoodsJson);
		return mParams;
	}
}
