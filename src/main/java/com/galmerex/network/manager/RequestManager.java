/*
 * Runs HTTP work on a shared pool of five threads and offers blocking calls for form GET/POST and
 * multipart upload over HttpURLConnection. Connect and read timeouts are 15 seconds. Callers pass
 * a Runnable to execute and call sendRequest or uploadFile inside it, since those block. The
 * charset encodes what is sent and decodes the reply, and responses of 400 or above still come
 * back as text.
 */
package com.galmerex.network.manager;

import com.galmerex.common.Utils;
import com.galmerex.network.request.CJWRequest.RequestType;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行网络请求，并负责发送GET、POST和文件上传
 */
public class RequestManager {
	private static final int TIMEOUT = 15000;
	private static final String BOUNDARY = "----CJWFormBoundary";
	/**
	 * Static pool: at most five tasks run at once, and further tasks wait in its queue.
	 */
	private static final ExecutorService mExecutor = Executors.newFixedThreadPool(5);

	public static void execute(Runnable task) {
		mExecutor.execute(task);
	}

	/**
	 * GET时参数拼在地址后，POST时以表单提交；值为null的参数不发送
	 */
	public static String sendRequest(RequestType type, String url, Map<String, String> params, String charset) throws IOException {
		String query = encode(params, charset);
		boolean get = type == RequestType.GET;
		if (get && query.length() > 0) {
			// Uses & when the address already has a query. "list?page=1" plus sort=price gives
			// "list?page=1&sort=price".
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = open(url);
		if (!get) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// For POST, the encoded pairs form the body instead of being added to the address.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes(charset));
			out.close();
		}
		return read(conn, charset);
	}

	/**
	 * 以multipart/form-data上传文件和参数
	 */
	public static String uploadFile(String url, Map<String, String> params, Map<String, File> files, String charset) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Each part below starts with --BOUNDARY, and the body ends with --BOUNDARY--.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Parameters with null values are skipped, as in encode.
				if (e.getValue() != null) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
							+ e.getValue() + "\r\n").getBytes(charset));
				}
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
						+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
				InputStream in = new FileInputStream(e.getValue());
				// Each file is read fully into memory before it is written to the connection.
				out.write(Utils.inputStreamToBytes(in));
				in.close();
				out.write("\r\n".getBytes(charset));
			}
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(charset));
		out.close();
		return read(conn, charset);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn, String charset) throws IOException {
		try {
			// A status below 400 reads the normal stream, otherwise the error stream. Server
			// errors therefore come back as text instead of an exception, or as null when there is
			// no stream.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			byte[] data = Utils.inputStreamToBytes(in);
			return data == null ? null : new String(data, charset);
		} finally {
			// disconnect runs even when reading throws.
			conn.disconnect();
		}
	}

	private static String encode(Map<String, String> params, String charset) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					// & goes only between pairs. Null or empty params give an empty string, so a
					// GET leaves the address unchanged.
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(e.getKey(), charset)).append('=').append(URLEncoder.encode(e.getValue(), charset));
				}
			}
		}
		return sb.toString();
	}
}
