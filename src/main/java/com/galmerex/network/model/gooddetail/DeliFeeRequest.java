/*
 * Builds a delivery-fee GET request to a caller-chosen endpoint. It sends the product id, the
 * destination province and city, and the purchase count, all as strings.
 */
package com.galmerex.network.model.gooddetail;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * 商品详情的运费信息
 */
public class DeliFeeRequest extends CJWGetRequest {
    //商品的id
    private String mPid;

    //运送到的省份
    private String mProvince;

    //运送到的城市
    private String mCity;

    //购买数量
    private int mCount;

    /**
     * The method argument becomes the endpoint path, and the other four values are stored until
     * getParams runs.
     */
    public DeliFeeRequest(String method, String pid, String province, String city, int count) {
        super(method);
        mPid = pid;
        mProvince = province;
        mCity = city;
        mCount = count;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("pid", mPid);
        mParams.put("province", mProvince);
        mParams.put("city", mCity);
        // String.valueOf turns the count into decimal text, so 2 becomes "2".
        mParams.put("count", String.valueOf(mCount));
        return mParams;
    }
}
