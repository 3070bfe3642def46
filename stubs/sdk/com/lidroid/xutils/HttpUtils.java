// Replacement for xUtils' HttpUtils: sends the request params as a real multipart/form-data request
// over HttpURLConnection on a worker thread, and calls back on the main thread: onSuccess with the
// body for status 200, else onFailure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class HttpUtils {
    /**
     * Returns nothing, unlike xUtils' send, which returns an HttpHandler for cancelling the
     * request.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String boundary = UUID.randomUUID().toString();
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod(method.name());
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = c.getOutputStream()) {
                    // Only file parameters are written. xUtils also sends plain string body
                    // parameters, which this stub's RequestParams cannot hold.
                    for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"; filename=\"" + e.getValue().getName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        Files.copy(e.getValue().toPath(), out);
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                    out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                }
                if (c.getResponseCode() != 200) {
                    throw new IOException("HTTP " + c.getResponseCode());
                }
                Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
                final String body = s.hasNext() ? s.next() : "";
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
            } catch (final IOException e) {
                final HttpException error = new HttpException(e.toString());
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        }).start();
    }
}
