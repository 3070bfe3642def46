package com.galmerex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the shop's backend (api*.shop.example, api3.mall.example, upload/m/www hosts ...):
 * one small HTTP server on 127.0.0.1 port 80 (stubs/hosts points every host the app names here).
 * Seed data comes from stubs/server/data.json; users, carts, orders and the rest live in memory.
 * Each area registers its endpoints in its own *Api class; a route is "path" or "host/path".
 */
public class StubServer {
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A request: host, path (no leading slash), method, merged query/form params, uploaded files. */
    public static class Req {
        public String host, path, method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public String p(String name) {
            return params.get(name);
        }

        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Fail("缺少参数" + name);
            return v;
        }

        public int i(String name, int dflt) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.trim());
        }
    }

    /** Thrown by a handler to answer {"error":true,"msg":message}. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** A raw answer: bytes with a content type (HTML pages, files). */
    public static class Raw {
        final byte[] body;
        final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }

        public static Raw html(String html) {
            return new Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static JsonObject data;
    private static HttpServer server;

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null || System.getProperty("stub.server.started") != null) return;
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        StartApi.register();
        BrowseApi.register();
        DetailApi.register();
        CartApi.register();
        AccountApi.register();
        OrderApi.register();
        OshopApi.register();
        WalletApi.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 80)), 50);
        server.createContext("/", StubServer::serve);
        server.start();
        System.setProperty("stub.server.started", "true");
    }

    public static JsonObject data() {
        return data;
    }

    public static void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    public static Map<String, Object> ok(Object msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", false);
        m.put("msg", msg);
        return m;
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void serve(HttpExchange ex) {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req r = parse(ex);
            Handler h = ROUTES.get(r.host + "/" + r.path);
            if (h == null) h = ROUTES.get(r.path);
            if (h == null) h = ROUTES.get(r.host + "/" + r.path.replaceFirst("/.*", "") + "/*");
            if (h == null) {
                status = 404;
                out = ("no stand-in for " + r.host + "/" + r.path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object result;
                try {
                    result = h.handle(r);
                } catch (Fail f) {
                    result = map("error", true, "msg", f.getMessage());
                }
                if (result instanceof Raw) {
                    out = ((Raw) result).body;
                    type = ((Raw) result).type;
                } else {
                    out = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        }
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "").replaceFirst("/+$", "");
        form(ex.getRequestURI().getRawQuery(), r.params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(body.toByteArray(), ct.replaceFirst(".*boundary=", ""), r);
        } else {
            form(body.toString(StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) r.files.put(name, bytes);
            else r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** Runs the server alone until killed (the README's start command starts it in the test JVM). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on 127.0.0.1:" + Integer.getInteger("stub.port", 80));
    }
}
