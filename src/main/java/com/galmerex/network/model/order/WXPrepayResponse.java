/*
 * Models a WeChat Pay prepay order: app id, partner id, prepay id, nonce, timestamp and signature,
 * all read-only.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.response.CJWResponse;

/**
 * url: payment/weixin 微信预支付单, 字段即调起微信支付所需的参数
 */
public class WXPrepayResponse extends CJWResponse<WXPrepayResponse.PrePay> {

	public static class PrePay {
		private String appid;
		private String partnerid;
		private String prepayid;
		private String noncestr;
		/**
		 * A long, while the other fields are strings; convert it with String.valueOf before
		 * passing it to an API that takes text.
		 */
		private long timestamp;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public String getSign() {
			return sign;
		}
	}
}
