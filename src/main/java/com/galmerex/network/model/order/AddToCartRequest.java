/*
 * Builds a GET call to member/appcart/add that sends a product id, two attributes, a quantity and
 * the token, and adds a shop id when one is given.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class AddToCartRequest extends CJWGetRequest {
	private String mPid;
	private String mAttr1;
	private String mAttr2;
	private int mNum;
	private String mSid;
	
	public AddToCartRequest(String pid, String attr1, String attr2, int num, String token,String sid) {
		super("member/appcart/add");
		mPid = pid;
		mAttr1 = attr1;
		mAttr2 = attr2;
		mSid = sid;
		mNum = num;
		mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("pid", mPid);
		// A null attribute is sent as the text null by String.valueOf.
		mParams.put("attr1", String.valueOf(mAttr1));
		mParams.put("attr2", String.valueOf(mAttr2));
		mParams.put("num", String.valueOf(mNum));
		mParams.put("token", mToken);
		// Only a null shop id is skipped here; an empty shop id is still sent as shopid.
		if(mSid!=null){
			mParams.put("shopid", mSid);
		}
		return mParams;
	}

}
