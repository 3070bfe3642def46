// Replacement for xUtils' request methods: the app sends only POST.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
