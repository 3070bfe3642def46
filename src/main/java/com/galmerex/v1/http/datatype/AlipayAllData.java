/*
 * A single-field holder for the order-info string returned when an Alipay order is placed.
 */
package com.galmerex.v1.http.datatype;

/**
 * 支付宝下单的回复：msg整段就是订单信息
 */
public class AlipayAllData {
    private String orderInfo;

    public void setOrderInfo(String orderInfo) { this.orderInfo = orderInfo; }
}
