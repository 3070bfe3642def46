// Stand-in for the Weibo SDK: the app's Weibo registration. The stand-in signs in without a Weibo
// app or web page, so nothing in it is read.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
