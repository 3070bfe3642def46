package com.galmerex.network.model.gooddetail;

/**
 * 请求省市县列表
 */
public class LocationRequest {
}
