/*
 * POST to member/apporder/operate that performs one order action. A Builder collects the token,
 * target id and action type, plus an optional remark, receive flag, quantity and product id.
 * build() hands the Builder to the private constructor, which copies every field, and getParams
 * writes all seven keys.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWPostRequest;
import com.galmerex.protocol.mine.order.OrderOperate;

import java.util.Map;

/**
 * 订单操作请求 url: member/apporder/operate
 * id 随操作而定: 取消订单、退款、退换货为订单号, 确认收货为物流单id, 取消申请为售后申请id
 */
public class OrderOperaRequest extends CJWPostRequest {

	/**
	 * 操作类型, 发送的是 OrderOperate 中与订单 operate 列表相同的名字
	 */
	public static enum OrderOperaType {
		CANCEL(OrderOperate.CANCEL), REFUND(OrderOperate.REFUND), RECEIVE(OrderOperate.RECEIVE),
		REPLACE(OrderOperate.REPLACE), BACK(OrderOperate.BACK), APPLYCANCEL(OrderOperate.APPLYCANCEL);

		/**
		 * Text sent as the "type" parameter, taken from the matching OrderOperate constant.
		 */
		private final String mWireName;

		OrderOperaType(String wireName) {
			mWireName = wireName;
		}
	}

	private String mId;
	private OrderOperaType mType;
	private String mRemark;
	private String mReceive;
	private int mNum;
	private String mPid;

	/**
	 * 构造类, 退款、退换货时另设备注、是否收到货、数量和商品id
	 */
	public static class Builder {
		private String token;
		private String id;
		private OrderOperaType type;
		private String remark;
		private String receive;
		private int num;
		private String pid;

		public Builder(String token, String id, OrderOperaType type) {
			this.token = token;
			this.id = id;
			this.type = type;
		}

		public Builder setRemark(String remark) {
			this.remark = remark;
			return this;
		}

		public Builder setReceive(String receive) {
			this.receive = receive;
			return this;
		}

		public Builder setNum(int num) {
			this.num = num;
			return this;
		}

		public Builder setPid(String pid) {
			this.pid = pid;
			return this;
		}

		public OrderOperaRequest build() {
			return new OrderOperaRequest(this);
		}
	}

	/**
	 * Private, so instances come only from Builder.build(); the values are copied, so later setter
	 * calls on the same builder do not change a request already built.
	 */
	private OrderOperaRequest(Builder builder) {
		super("member/apporder/operate");
		mToken = builder.token;
		mId = builder.id;
		mType = builder.type;
		mRemark = builder.remark;
		mReceive = builder.receive;
		mNum = builder.num;
		mPid = builder.pid;
	}

	/**
	 * 未设置的可选参数为null, 不会发送(数量为0即未设置)
	 */
	@Override
	public Map<String, String> getParams() {
		mParams.put("token", mToken);
		mParams.put("id", mId);
		// mType must be non-null, because reading mWireName through null throws a
		// NullPointerException.
		mParams.put("type", mType.mWireName);
		mParams.put("remark", mRemark);
		mParams.put("receive", mReceive);
		// setNum(3) sends "3", and a negative value such as -1 would go out as "-1".
		mParams.put("num", mNum == 0 ? null : "" + mNum);
		mParams.put("pid", mPid);
		return mParams;
	}
}
