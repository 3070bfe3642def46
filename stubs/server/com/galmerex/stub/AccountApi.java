/*
 * The WeChat and Weibo sign-in routes accept only the codes and tokens this class issues itself
 * (through weChatCode, weiboToken and the access_token route), all kept in SIGNED_IN. A WeChat
 * code is used once, as with WeChat. Access tokens here never lapse, although the reply says
 * expires_in 7200, while WeChat's own tokens stop working after that time.
 */
package com.galmerex.stub;

import com.galmerex.stub.StubServer.Fail;
import com.galmerex.stub.StubServer.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static com.galmerex.stub.StubServer.map;
import static com.galmerex.stub.StubServer.ok;
import static com.galmerex.stub.StubServer.route;

/**
 * Account: sign-up, passwords, social login, profile, avatar, history, feedback, help pages.
 * Also plain stand-ins of the WeChat and Weibo sign-in web APIs (api.weixin.qq.com, api.weibo.com),
 * served over HTTPS on 127.0.0.1:443 (with the shop's https pages on m.mall.example) with a certificate
 * made by the JDK's keytool at start; the JVM that starts the server trusts it through javax.net.ssl.trustStore.
 */
public class AccountApi {
    /** The last code sent to each phone or email: what the user reads in the SMS or the mail. */
    public static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** WeChat codes and WeChat/Weibo access tokens the sign-in stand-ins issued, to the profile. */
    private static final Map<String, Map<String, Object>> SIGNED_IN = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();
    /** Region id -> name, from the region list the app ships (CartApi names address regions with it too). */
    static final Map<String, String> REGIONS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static final String PASS = "changeit";

    static void register() throws Exception {
        try (InputStream in = Files.newInputStream(Paths.get("src/main/assets/location"))) {
            // the region list the app ships is the backend's too
            for (JsonElement e : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("region")) {
                REGIONS.put(s(e.getAsJsonObject(), "region_id"), s(e.getAsJsonObject(), "region_name"));
            }
        }
        route("verify", r -> {
            String phone = address(r, "phone");
            if (Users.find(phone) != null) throw new Fail("该手机号已注册");
            return send(phone);
        });
        route("user/reg", r -> {
            String phone = r.need("phone"), pwd = password(r, "password");
            check(phone, r.need("code"));
            if (Users.find(phone) != null) throw new Fail("该手机号已注册");
            if (!pwd.equals(r.p("repassword"))) throw new Fail("两次输入的密码不一致");
            String rec = r.p("recommend");
            Users.User referrer = rec == null || rec.isEmpty() ? null : Users.find(rec);
            if (referrer == null && rec != null && !rec.isEmpty()) throw new Fail("推荐人不存在");
            CODES.remove(phone);
            Users.User u = Users.add(phone, pwd);
            u.phone = phone;
            if (referrer != null) u.extra.put("referrer", referrer.id);
            return ok("注册成功");
        });
        route("user/logout", r -> {
            // a token replaced by a login elsewhere is already logged out
            Users.User u = Users.optional(r.p("token"));
            if (u != null) u.token = null;
            return ok("已退出登录");
        });
        // type 1 QQ, 2 WeChat, 3 Weibo; the first sign-in makes the account
        route("user/login/oAuth_Rsa", r -> {
            String name = "oauth" + r.need("type") + "_" + r.need("id");
            synchronized (AccountApi.class) {
                Users.User u = Users.find(name);
                if (u == null) {
                    u = Users.add(name, UUID.randomUUID().toString());
                    u.nickname = r.p("name");
                    u.img = r.p("img");
                }
                return ok(Users.login(u));
            }
        });
        // the CJW screens and their v1 twins send the same forms here
        route("forget/phone_find_code", r -> send(known(address(r, "phone"))));
        route("forget/email_find_code", r -> send(known(address(r, "email"))));
        route("forget/find_check", r -> {
            check(known(r.need("account")), r.need("code"));
            return ok("验证通过");
        });
        route("forget/find_pwd", r -> {
            String account = known(r.need("account"));
            check(account, r.need("code"));
            Users.User u = Users.find(account);
            if ("1".equals(r.p("tx"))) u.payPassword = password(r, "password");
            else u.password = password(r, "password");
            CODES.remove(account);
            return ok("密码已重置");
        });
        // CJW (GET) and v1 (POST) read the same profile, each its own keys
        route("member/appaccount/info", r -> {
            Users.User u = Users.byToken(r.p("token"));
            String[] reg = (u.region == null ? ",," : u.region).split(",", -1);
            return ok(map("uid", u.id, "account", u.username, "nickname", u.nickname, "realname", u.realname,
                    "email", u.email, "tel", u.phone == null ? "" : u.phone, "sex", u.sex, "birthday", u.birthday, "identity", u.idcard,
                    "address", u.address, "pic", u.img == null || u.img.startsWith("http") ? u.img : imageUrl(u.img),
                    "province", reg[0], "city", reg[1], "district", reg[2], "province_name", REGIONS.get(reg[0]),
                    "city_name", REGIONS.get(reg[1]), "district_name", REGIONS.get(reg[2]),
                    "email_verify", u.email == null ? "0" : "1", "tel_verify", u.phone == null ? "0" : "1",
                    "tx_verify", u.payPassword == null ? "0" : "1"));
        });
        route("api3.mall.example/member/appaccount/profile", r -> {
            Users.User u = Users.byToken(r.p("token"));
            String id = r.p("identity");
            if (id != null && !id.isEmpty() && !id.matches("\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
            u.realname = r.p("realname");
            u.nickname = r.p("nickname");
            u.idcard = id;
            u.sex = "".equals(r.p("sex")) ? null : r.p("sex");
            u.birthday = r.p("birthday");
            u.address = r.p("address");
            if (r.p("province") != null) u.region = r.p("province") + "," + r.p("city") + "," + r.p("district");
            return ok("保存成功");
        });
        // tx 0 the login password, 1 the withdrawal password (set without the old one the first time)
        route("api3.mall.example/member/appaccount/change_pwd", r -> {
            Users.User u = Users.byToken(r.p("token"));
            boolean tx = "1".equals(r.p("tx"));
            String old = tx ? u.payPassword : u.password, pwd = password(r, "newpwd");
            if (old != null && !old.equals(r.p("oldpwd"))) throw new Fail("原密码错误");
            if (!pwd.equals(r.p("newpwd2"))) throw new Fail("两次输入的密码不一致");
            if (tx) u.payPassword = pwd;
            else u.password = pwd;
            return ok("修改成功");
        });
        for (String kind : new String[] {"phone", "email"}) {
            route("api3.mall.example/member/appaccount/bind_" + kind + "_code", r -> {
                free(Users.byToken(r.p("token")), r, kind);
                return send(address(r, kind));
            });
            // is_edit 1: the bound address changes, proven by the code sent to the old one
            route("api3.mall.example/member/appaccount/bind_" + kind, r -> {
                Users.User u = Users.byToken(r.p("token"));
                String to = address(r, kind), old = kind.equals("phone") ? u.phone : u.email;
                if ("1".equals(r.p("is_edit"))) {
                    if (old == null || !old.equals(r.p("old_" + kind))) throw new Fail("原" + label(kind) + "不正确");
                    check(old, r.p("old_code"));
                }
                free(u, r, kind);
                check(to, r.p("code"));
                CODES.remove(to);
                if (kind.equals("phone")) u.phone = to;
                else u.email = to;
                return ok("绑定成功");
            });
        }
        route("api3.mall.example/member/appmessage/question_add", r -> {
            Users.User u = Users.byToken(r.p("token"));
            String content = r.p("content");
            if (content == null || content.trim().isEmpty()) throw new Fail("内容不能为空");
            synchronized (u.extra) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) u.extra.computeIfAbsent("questions", k -> new ArrayList<>());
                list.add(0, map("content", content, "createtime", String.valueOf(System.currentTimeMillis() / 1000),
                        "reply", "", "replytime", ""));
            }
            return ok("提问成功");
        });
        route("member/scanhistory/getHistory", r -> {
            Users.User u = Users.byToken(r.p("token"));
            List<String> ids;
            synchronized (u.extra) {
                @SuppressWarnings("unchecked")
                List<String> h = (List<String>) u.extra.get("history");
                ids = h == null ? new ArrayList<>() : new ArrayList<>(h);
            }
            int size = r.i("pageSize", 10), from = Math.max(0, (r.i("page", 1) - 1) * size);
            List<Object> rows = new ArrayList<>();
            for (String id : ids.subList(Math.min(from, ids.size()), Math.min(from + size, ids.size()))) {
                for (JsonElement e : StubServer.data().getAsJsonArray("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    if (id.equals(s(g, "id"))) rows.add(map("id", id, "name", s(g, "name"), "pic", s(g, "pic"),
                            "price", String.format("%.2f", g.get("price").getAsDouble())));
                }
            }
            return ok(map("totalPage", (ids.size() + size - 1) / size, "history_list", rows));
        });
        route("upload.shop.example/kissy_upload_json.php", r -> {
            Users.User u = Users.byToken(r.p("token"));
            byte[] img = r.files.get("imgFile");
            if (img == null) throw new Fail("请选择图片");
            String name = UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ".jpg";
            AVATARS.put(name, img);
            u.img = name;
            return map("name", name, "url", imageUrl(name));
        });
        // uploaded avatars, else a picture made from the name (the goods' photos named in replies)
        route("static.shop.example/image/*", r -> {
            byte[] img = AVATARS.get(r.path.replaceFirst(".*/", ""));
            return StartApi.picture(img != null ? img : StartApi.image(r.path));
        });
        // help pages: service/service/help_pay -> data.json help.pay
        route("api3.mall.example/service/*", r -> help(r.path.replaceFirst(".*/", "")));
        route("api3.mall.example/help_agreement", r -> help("help_agreement"));

        // Only code is read here: the appid, secret and grant_type that WeChat's real endpoint
        // requires are ignored. The reply also lacks the refresh_token that WeChat's own reply
        // carries.
        route("api.weixin.qq.com/sns/oauth2/access_token", r -> {
            Map<String, Object> who = SIGNED_IN.remove(r.need("code"));
            if (who == null) return map("errcode", 40029, "errmsg", "invalid code");
            return map("access_token", issue(who), "expires_in", 7200, "openid", who.get("openid"), "scope", "snsapi_userinfo");
        });
        // Gives back only openid, nickname and headimgurl, fewer fields than WeChat's userinfo
        // reply, which also has sex, province, city, country and privilege.
        route("api.weixin.qq.com/sns/userinfo", r -> {
            Map<String, Object> who = SIGNED_IN.get(r.need("access_token"));
            return who != null && who.get("openid").equals(r.p("openid")) ? who : map("errcode", 40001, "errmsg", "invalid credential");
        });
        // Requires uid, whereas Weibo's users/show also takes screen_name in its place. The reply
        // holds only idstr, screen_name and avatar_hd, a small part of the user fields Weibo
        // returns.
        route("api.weibo.com/2/users/show.json", r -> {
            Map<String, Object> who = SIGNED_IN.get(r.need("access_token"));
            return who != null && who.get("idstr").equals(r.p("uid")) ? who : map("error", "invalid_access_token", "error_code", 21332);
        });
        startHttps();
    }

    /** For tests: the user signs in to WeChat as this person; gives the code WeChat hands the app. */
    public static String weChatCode(String openid, String nickname, String headimgurl) {
        return issue(map("openid", openid, "nickname", nickname, "headimgurl", headimgurl));
    }

    /** For tests: the user signs in to Weibo as this person; gives the access token Weibo hands the app. */
    public static String weiboToken(String uid, String screenName, String avatar) {
        return issue(map("idstr", uid, "screen_name", screenName, "avatar_hd", avatar));
    }

    private static String issue(Map<String, Object> who) {
        String key = UUID.randomUUID().toString().replace("-", "");
        SIGNED_IN.put(key, who);
        return key;
    }

    private static void startHttps() throws Exception {
        String ks = Files.createTempDirectory("stub-tls").resolve("stub.p12").toString();
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-keystore", ks, "-storepass", PASS, "-alias", "stub", "-keyalg", "RSA", "-validity", "3650",
                "-dname", "CN=api.weixin.qq.com", "-ext", "SAN=dns:api.weixin.qq.com,dns:api.weibo.com,dns:m.mall.example").inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        // its own certificate is the one the JVM trusts (before its first HTTPS call)
        System.setProperty("javax.net.ssl.trustStore", ks);
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        tls.createSSLEngine(); // sets TLS up now, before a Robolectric sandbox puts its own provider first
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", StubServer::serve);
        https.start();
    }

    private static Object help(String page) {
        JsonElement html = StubServer.data().getAsJsonObject("help").get(page.replaceFirst("^help_", ""));
        if (html == null) throw new Fail("页面不存在");
        return StubServer.Raw.html("<html><head><meta charset=\"utf-8\"></head><body>" + html.getAsString() + "</body></html>");
    }

    /** The file-name path that the app's ImgUrlUtils makes for an uploaded picture. */
    private static String imageUrl(String name) {
        return "http://static.shop.example/image/" + name.substring(0, 2) + "/" + name.substring(2, 4) + "/"
                + name.substring(4, 6) + "/" + name;
    }

    private static String address(Req r, String kind) {
        String a = r.need(kind);
        if (!a.matches(kind.equals("phone") ? "1\\d{10}" : "[^@\\s]+@[^@\\s]+\\.\\w+")) throw new Fail(label(kind) + "格式不正确");
        return a;
    }

    private static String label(String kind) {
        return kind.equals("phone") ? "手机号" : "邮箱";
    }

    private static String known(String account) {
        if (Users.find(account) == null) throw new Fail("该账号不存在");
        return account;
    }

    /** The phone or email asked for belongs to no other account. */
    private static void free(Users.User u, Req r, String kind) {
        Users.User other = Users.find(r.need(kind));
        if (other != null && other != u) throw new Fail("该" + label(kind) + "已被其他账号绑定");
    }

    private static String password(Req r, String key) {
        String pwd = r.need(key);
        if (!pwd.matches("[\\x21-\\x7E]{6,18}")) throw new Fail("密码应为6-18位数字、字母或符号");
        return pwd;
    }

    private static Object send(String to) {
        CODES.put(to, String.format("%06d", RANDOM.nextInt(1000000)));
        return ok("验证码已发送至" + to);
    }

    private static void check(String to, String code) {
        if (code == null || !code.equals(CODES.get(to))) throw new Fail("验证码错误");
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
