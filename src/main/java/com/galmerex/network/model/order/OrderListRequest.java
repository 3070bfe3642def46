/*
 * Builds the GET request for the member order list. A Builder takes the required token and status
 * plus an optional page, invoice id and from/to values, and build() passes the Builder to the
 * private constructor, which copies each value. getParams then writes these into the inherited
 * mParams map. Optional values are added only when set, and the status enum is turned into the
 * string code the endpoint expects.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 订单列表请求
 * 
 */
public class OrderListRequest extends CJWGetRequest {
	
	/**
     * 订单状态
     */
    public static enum OrderStatus {
        /**
         * getParams maps these to codes: WAIT_FOR_PAY "0", WAIT_FOR_DEL "1", WAIT_FOR_REV "2",
         * COMPLETE "11", APPLY "apply"; a constant added without its own case would be sent with a
         * null status.
         */
        WAIT_FOR_PAY, WAIT_FOR_DEL, WAIT_FOR_REV, COMPLETE, APPLY
    }
    
    /**
     * 初始化参数
     */
    private int mPage;
    /**
     * A null here means the matching key is left out of the request.
     */
    private String mInvoiceid;
    private String mFrom;
    private String mTo;
    
    /**
     * 初始化必选参数
     */
    private OrderStatus mOs;
    
    /**
     * 构造类
     */
    public static class Builder{
    	
    	 /**
         * 初始化参数
         */
        private int page;
        private String invoiceid;
        private String from;
        private String to;
        
        /**
         * 初始化必选参数
         */
        private OrderStatus os;
        private String mToken;

        /**
         * Token and status are the only values set here; page stays 0 unless setPage is called,
         * and getParams treats 0 as unset.
         */
        public Builder(String token, OrderStatus os) {
            mToken = token;
            this.os = os;
        }
        
        // 以下为设置可选参数
        public Builder setPage(int page) {
            this.page = page;
            return this;
        }

        public Builder setInvoiceid(String invoiceid) {
            this.invoiceid = invoiceid;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public OrderListRequest build() {
            return new OrderListRequest(this);
        }
    }
    
    private OrderListRequest(Builder builder){
    	// The endpoint path is fixed, so every instance targets the same list call.
    	super("member/apporder/list_android");
    	this.mToken = builder.mToken;
    	this.mOs = builder.os;
    	this.mPage = builder.page;
    	this.mInvoiceid = builder.invoiceid;
    	this.mFrom = builder.from;
    	this.mTo = builder.to;
    }
    
    //以下为get方法
    public int getmPage(){
    	return this.mPage;
    }
    
    public String getmInvoiceid(){
    	return this.mInvoiceid;
    }
    
    public String getmFrom(){
    	return this.mFrom;
    }
    
    public String getmTo(){
    	return this.mTo;
    }
    
    public OrderStatus getmOs(){
    	return this.mOs;
    }

    @Override
    public Map<String, String> getParams() {
        // The token is written on every call, whether or not it is null.
        mParams.put("token", mToken);
        String status = null;
        // A null status sends no status key at all; for example COMPLETE is sent as status "11".
        if (mOs != null) {
            switch (mOs) {
                case WAIT_FOR_PAY:
                    status = "0";
                    break;
                case WAIT_FOR_DEL:
                    status = "1";
                    break;
                case WAIT_FOR_REV:
                    status = "2";
                    break;
                case COMPLETE:
                    status = "11";
                    break;
                case APPLY:
                    status = "apply";
                    break;
            }
            mParams.put("status", status);
        }
        // Page 0 means no page key, so setPage(3) sends "3" but setPage(0) is the same as never
        // calling it.
        if (mPage != 0) {
            mParams.put("page", "" + mPage);
        }
        if (mInvoiceid != null) {
            mParams.put("invoiceid", mInvoiceid);
        }
        if (mFrom != null) {
            mParams.put("from", mFrom);
        }
        if (mTo != null) {
            mParams.put("to", mTo);
        }
        // The map is the inherited one, so repeated calls overwrite the same keys in place.
        return mParams;
    }

}
