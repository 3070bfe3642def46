package com.galmerex.network.model.gooddetail;

/**
 * 商品详情的运费信息
 */
public class DeliFeeResponse {
}
