// Stand-in for the Weibo SDK: a failed Weibo request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
