package com.galmerex.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in server's accounts: registered users, their passwords and login tokens, in memory. */
public class Users {
    public static class User {
        public String id, username, password, phone, email, nickname, realname, sex, birthday, idcard, region, address, img, token;
        public String payPassword;
        /** Per-area state of this user (carts, follows, wallet ...), keyed by the area's own names. */
        public final Map<String, Object> extra = new LinkedHashMap<>();
    }

    /** Seconds a login token stays valid. */
    public static final long TOKEN_LIFE = 7 * 24 * 3600;
    private static final List<User> USERS = new ArrayList<>();
    private static int nextId = 1000;

    static synchronized void seed() {
        USERS.clear();
        for (JsonElement e : StubServer.data().getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = add(o.get("username").getAsString(), o.get("password").getAsString());
            u.phone = o.has("phone") ? o.get("phone").getAsString() : null;
            u.email = o.has("email") ? o.get("email").getAsString() : null;
            u.nickname = o.has("nickname") ? o.get("nickname").getAsString() : null;
        }
    }

    public static synchronized User add(String username, String password) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.username = username;
        u.password = password;
        USERS.add(u);
        return u;
    }

    /** A user by user name, phone or email; null when none. */
    public static synchronized User find(String name) {
        for (User u : USERS) {
            if (name != null && (name.equals(u.username) || name.equals(u.phone) || name.equals(u.email))) return u;
        }
        return null;
    }

    public static synchronized List<User> all() {
        return new ArrayList<>(USERS);
    }

    public static synchronized User byId(String id) {
        for (User u : USERS) if (u.id.equals(id)) return u;
        return null;
    }

    /** The user that a token belongs to, or a Fail answer asking to log in. */
    public static synchronized User byToken(String token) {
        User u = optional(token);
        if (u == null) throw new StubServer.Fail("请先登录");
        return u;
    }

    public static synchronized User optional(String token) {
        for (User u : USERS) if (token != null && token.equals(u.token)) return u;
        return null;
    }

    /** Gives the user a new token and answers what user/login answers. */
    public static synchronized Map<String, Object> login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return StubServer.map("token", u.token, "userid", u.id, "userName", u.username, "img", u.img, "expire", TOKEN_LIFE);
    }
}
