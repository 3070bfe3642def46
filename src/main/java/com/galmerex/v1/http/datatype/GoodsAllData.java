package com.galmerex.v1.http.datatype;

/**
 * 结算清单里的一件商品，由MyJsonObject.toBean生成；没有读取它的地方，所以不留字段
 */
public class GoodsAllData {
}
