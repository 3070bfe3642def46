// Stand-in for the Weibo SDK's request runner: a real HTTP request to the URL given (GET with the
// parameters in the query, POST with them as a form), on a worker thread; the answer comes back on
// the main thread, the body to onComplete for status 200, else a WeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, final WeiboParameters params, final String httpMethod,
            final RequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                boolean post = "POST".equals(httpMethod);
                String query = params.encode();
                HttpURLConnection c = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
                c.setRequestMethod(httpMethod);
                if (post) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    c.getOutputStream().write(query.getBytes("UTF-8"));
                }
                if (c.getResponseCode() != 200) {
                    throw new IOException("HTTP " + c.getResponseCode());
                }
                Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
                final String body = s.hasNext() ? s.next() : "";
                main.post(() -> listener.onComplete(body));
            } catch (final IOException e) {
                main.post(() -> listener.onWeiboException(new WeiboException(e.toString())));
            }
        }).start();
    }
}
