package com.galmerex.network.response;

/**
 * 请求失败时服务器返回的内容：{"error":true,"msg":"错误信息"}
 */
public class ResponseError extends CJWResponse<String> {
}
