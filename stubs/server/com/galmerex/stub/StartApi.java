package com.galmerex.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The start's calls: device info upload, version check with the package download, and login. */
public class StartApi {
    /** Device info rows the app uploaded. */
    public static final List<Map<String, String>> DEVICES = new ArrayList<>();

    static void register() {
        Users.seed();
        StubServer.route("api2.shop.example/galmerex/device/saveDeviceInfo", r -> {
            r.need("devId");
            synchronized (DEVICES) {
                DEVICES.add(new java.util.LinkedHashMap<>(r.params));
            }
            return StubServer.ok("保存成功");
        });
        StubServer.route("appversion", r -> {
            JsonObject v = StubServer.data().getAsJsonObject("version");
            String current = r.need("version");
            if (compare(current, v.get("latest").getAsString()) >= 0) {
                return StubServer.ok(StubServer.map("last_version", true));
            }
            return StubServer.ok(StubServer.map("last_version", false, "nextversion",
                    StubServer.map("version", v.get("latest").getAsString(), "info", v.get("info").getAsString(),
                            "downurl", "http://m.shop.example/app_down/galmerex.apk")));
        });
        // This stub's download is a short UTF-8 text naming the latest version, not an installable
        // Android package, though it is sent with the package content type.
        StubServer.route("m.shop.example/app_down/galmerex.apk", r -> new StubServer.Raw(
                ("stand-in package of version " + StubServer.data().getAsJsonObject("version").get("latest").getAsString())
                        .getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive"));
        StubServer.route("static.shop.example/img/*", r -> picture(image(r.path)));
        StubServer.route("user/login", r -> {
            Users.User u = Users.find(r.need("username"));
            if (u == null || !u.password.equals(r.need("password"))) throw new StubServer.Fail("用户名或密码错误");
            return StubServer.ok(Users.login(u));
        });
    }

    /**
     * A picture sent as plain bytes: the JDK's URL.getContent (under Robolectric) would turn an image/*
     * reply into an AWT image source, where Android hands ImageManager the stream.
     */
    static StubServer.Raw picture(byte[] bytes) {
        return new StubServer.Raw(bytes, "application/octet-stream");
    }

    /** A picture for any image name: a square in a colour made from the name. */
    static byte[] image(String name) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0x404040 | (name.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, 64, 64);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Compares dotted version names part by part. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
