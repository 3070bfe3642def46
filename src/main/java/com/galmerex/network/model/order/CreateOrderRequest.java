/*
 * Builds a GET call to member/apporder/create that sends the token, the address id and the goods
 * text, and adds receipt only when it is non-null.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class CreateOrderRequest extends CJWGetRequest {
	private String mAddId;
	private String mGoods;
	private String mReceipt;
	
	public CreateOrderRequest(String token, String addressid, String goods, String receipt) {
		super("member/apporder/create");
		mToken = token;
		mAddId = addressid;
		mGoods = goods;
		mReceipt = receipt;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		mParams.put("addressid", mAddId);
		// The goods value is passed through unchanged, so any encoding it needs must be done by
		// the caller.
		mParams.put("goods", mGoods);
		if(mReceipt!=null){
			mParams.put("receipt", mReceipt);
		}
		return mParams;
	}
}
