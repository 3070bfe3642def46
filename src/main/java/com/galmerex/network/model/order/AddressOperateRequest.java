/*
 * Builds a GET call to member/appaddress/operate that applies one operation, chosen by the nested
 * enum, to the address with the given id.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class AddressOperateRequest extends CJWGetRequest {
	private String mId;
	private OperaAddType mOat;

	public AddressOperateRequest(String token, String id, OperaAddType type) {
		super("member/appaddress/operate");
		mId = id;
		mOat = type;
		mToken = token;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		mParams.put("id", mId);
		// DEL sends type=del and DEF sends type=def; a null operation throws NullPointerException
		// at this switch.
		switch (mOat) {
		case DEL:
			mParams.put("type", "del");
			break;
		case DEF:
			mParams.put("type", "def");
		default:
			break;
		}
		return mParams;
	}

	public static enum OperaAddType {
		DEL, DEF
	}
}
