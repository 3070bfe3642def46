package com.galmerex.v1.http;

/**
 * 二进制请求体；只作为HttpInterface那个不发送参数的构造方法的参数类型，没有字段或方法
 */
public class HttpBinData {
}
