/*
 * Wraps one form field as a request parameter by handing its name and value straight to
 * BasicNameValuePair.
 */
package com.galmerex.v1.http;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数：一个表单字段的名字和值，HttpInterface按列表顺序发出
 */
public class HttpData extends BasicNameValuePair {

    public HttpData(String name, String value) {
        super(name, value);
    }
}
