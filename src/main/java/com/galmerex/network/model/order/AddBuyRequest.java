/*
 * Builds a GET call to member/appcart/addbuy that sends a product id, two attribute values, a
 * quantity and the token, which is stored in the inherited mToken field, plus an optional shop id.
 */
package com.galmerex.network.model.order;

import android.text.TextUtils;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class AddBuyRequest extends CJWGetRequest {
	private String mPid;
	private String mAttr1;
	private String mAttr2;
	private int mNum;
	private String mShopId;
	
	public AddBuyRequest(String shopId, String pid, String attr1, String attr2, int num, String token) {
		super("member/appcart/addbuy");
		mShopId = shopId;
		mPid = pid;
		mAttr1 = attr1;
		mAttr2 = attr2;
		mNum = num;
		mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("pid", mPid);
		// String.valueOf sends a null attribute as the text null, so both attribute keys are
		// always present.
		mParams.put("attr1", String.valueOf(mAttr1));
		mParams.put("attr2", String.valueOf(mAttr2));
		mParams.put("num", String.valueOf(mNum));
		mParams.put("token", mToken);
		// shopid is added only when the shop id is neither null nor empty, as judged by
		// TextUtils.isEmpty.
		if (!TextUtils.isEmpty(mShopId)) {
			mParams.put("shopid", mShopId);
		}
		return mParams;
	}

}
