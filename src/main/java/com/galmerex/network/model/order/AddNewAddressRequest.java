/*
 * Builds a POST call to member/appaddress/store that carries one address. The two constructors
 * differ only in whether an address id is given. getParams sends token, name, province, city,
 * address, tel and zip every time, and adds id and district only when their own conditions hold.
 */
package com.galmerex.network.model.order;

import android.text.TextUtils;

import com.galmerex.network.request.CJWPostRequest;

import java.util.Map;

public class AddNewAddressRequest extends CJWPostRequest {
	private String mName;
	private String mProvince;
	private String mCity;
	private String mDistrict;
	private String mAddress;
	private String mTel;
	private String mZip;
	/**
	 * This stays null when the constructor without an id is used, so no id key is sent in that
	 * case.
	 */
	private String mId;

	public AddNewAddressRequest(String token, String name, String province,
			String city, String district, String address,String tel,String zip) {
		super("member/appaddress/store");
		mToken = token;
		mName = name;
		mProvince = province;
		mCity = city;
		mDistrict = district;
		mAddress = address;
		mTel = tel;
		mZip = zip;
	}
	
	public AddNewAddressRequest(String token, String id, String name, String province,
			String city, String district, String address,String tel,String zip) {
		super("member/appaddress/store");
		mToken = token;
		mName = name;
		mProvince = province;
		mCity = city;
		mDistrict = district;
		mAddress = address;
		mTel = tel;
		mZip = zip;
		mId = id;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		mParams.put("name", mName);
		mParams.put("province", mProvince);
		mParams.put("city", mCity);
		mParams.put("address", mAddress);
		mParams.put("tel", mTel);
		mParams.put("zip", mZip);
		// id is sent only when it is non-null and non-empty.
		if(!TextUtils.isEmpty(mId)){
			mParams.put("id", mId);
		}
		// district is sent whenever it is non-null, even if it is an empty string, which differs
		// from the check on id.
		if(mDistrict!=null){
			mParams.put("district", mDistrict);
		}
		return mParams;
	}

}
