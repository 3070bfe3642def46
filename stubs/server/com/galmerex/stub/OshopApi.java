/*
 * Keeps every own shop as a mutable map in the static SHOPS list. register seeds the shops from
 * the "oshop" section of the data, then routes the shop, upload, shop goods, order, partner,
 * statistics and recommender calls. mine returns the caller's shop, creating an empty one with the
 * next numeric id on first use, and most handlers start from it. Money and visit figures come from
 * figure, which sums a shop's orders or its per-day visit counts over a date range; statistics
 * splits a week, month or year into buckets for it. Views of a shop's HTML page add to those visit
 * counts, and the recommender chain is walked upward to reject cycles.
 */
package com.galmerex.stub;

import static com.galmerex.stub.StubServer.map;
import static com.galmerex.stub.StubServer.ok;
import static com.galmerex.stub.StubServer.route;

import com.galmerex.stub.StubServer.Fail;
import com.galmerex.stub.Users.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Own shop. Every shop (O店) lives here in memory: the seeded ones of data.json "oshop.shops" and one
 * per user, opened empty when the user first asks. A shop is a map: id, owner (its User; null for a seeded
 * stranger's shop), name, notice, pic, store_id (bound store), recommend_id (the recommender's shop id), owner_name,
 * tel, joined (when it took its recommender), orders (bonus orders), visits (day -> {uv, pv}), seen (today's visitors).
 * A shop's partners are the shops whose recommender it is. The user's shop goods are in user.extra "oshopGoods",
 * shared with DetailApi: a List of Map with pid, status ("1" on shelf, "0" off), recommend ("1"/"0"), created
 * (epoch seconds).
 */
public class OshopApi {
    static final List<Map<String, Object>> SHOPS = new ArrayList<>();
    private static final Map<String, byte[]> AVATARS = new HashMap<>();
    private static final List<String> TYPES = Arrays.asList("income", "order", "turnover", "uv", "pv");
    private static final String[] TITLES = {"收入", "订单数", "成交额", "访客数", "浏览量"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static int nextId = 100;

    static void register() {
        for (JsonElement e : seed().getAsJsonArray("shops")) seedShop(e.getAsJsonObject());
        route("oshop/shop", r -> {
            Map<String, Object> s = mine(r.p("token"));
            LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
            long clients = orders(s).stream().map(o -> o.get("realname")).distinct().count();
            return ok(map("shopInfo", map("oId", s.get("id"), "name", s.get("name"), "notice", s.get("notice"),
                    "pic", s.get("pic"), "bonus", fmt("income", figure(s, "income", LocalDate.MIN, LocalDate.MAX)),
                    "client", String.valueOf(clients), "visitors", fmt("uv", figure(s, "uv", today, today)),
                    "today_income", fmt("turnover", figure(s, "turnover", today, today)),
                    "monthly_sales", fmt("order", figure(s, "order", first, today)),
                    "monthly_income", fmt("turnover", figure(s, "turnover", first, today)),
                    "total_partner", String.valueOf(partners(s).size()), "recommend_id", s.get("recommend_id"),
                    "bind_store_id", s.get("store_id")), "ads_list", seed().get("ads")));
        });
        route("oshop/shop/isOpen", r -> ok(map("isOpen", !mine(r.p("token")).get("name").toString().isEmpty())));
        route("oshop/shop/update", OshopApi::update);
        route("upload.shopapp.example/kissy_upload_json.php", r -> {
            Map<String, Object> s = mine(r.p("token"));
            byte[] img = r.files.get("imgFile");
            if (!"shop_image".equals(r.p("pic_type"))) throw new Fail("不支持的图片类型");
            if (img == null || img.length == 0) throw new Fail("请选择图片");
            // a new name for each upload, so that pictures cached under the old address are not shown again
            String name = s.get("id") + "-" + System.nanoTime() + ".jpg";
            AVATARS.put(name, img);
            s.put("pic", "http://upload.shopapp.example/oshop/" + name);
            return map("error", false, "url", s.get("pic"));
        });
        route("upload.shopapp.example/oshop/*", r -> {
            byte[] img = AVATARS.get(r.path.substring("oshop/".length()));
            if (img == null) throw new Fail("图片不存在");
            return StartApi.picture(img);
        });
        for (String host : new String[]{"m.shop.example", "m.mall.example", "m.shopapp.example"}) {
            route(host + "/o_shop/*", OshopApi::page);
        }
        route("oshop/product/getNearbyStore", r -> {
            Users.byToken(r.p("token"));
            double lat = Double.parseDouble(r.need("latitude")), lng = Double.parseDouble(r.need("longitude"));
            List<Map<String, Object>> stores = new ArrayList<>();
            for (JsonElement e : StubServer.data().getAsJsonArray("stores")) {
                JsonObject o = e.getAsJsonObject();
                stores.add(map("store_id", str(o, "id"), "store_name", str(o, "name"), "pic", str(o, "pic"), "distance",
                        (double) Math.round(metres(lat, lng, o.get("lat").getAsDouble(), o.get("lng").getAsDouble()))));
            }
            stores.sort(Comparator.comparing(o -> (Double) o.get("distance")));
            return ok(map("store", stores));
        });
        route("oshop/product/getProducts", OshopApi::products);
        route("member/oshopproduct/oshopproductdownup", r -> {
            List<Map<String, Object>> goods = goods(Users.byToken(r.p("token")));
            String status = r.need("status");
            if (!status.matches("[012]")) throw new Fail("操作类型错误");
            List<String> ids = Arrays.asList(r.need("ids").split(","));
            List<Map<String, Object>> hit = goods.stream().filter(g -> ids.contains(g.get("pid"))).collect(Collectors.toList());
            if (hit.size() != new HashSet<>(ids).size()) throw new Fail("商品不在店铺中");
            if (status.equals("2")) goods.removeAll(hit);
            else hit.forEach(g -> g.put("status", status));
            return ok(new String[]{"下架成功", "上架成功", "删除成功"}[Integer.parseInt(status)]);
        });
        route("member/oshopproduct/oshopproducrecommend", r -> {
            String pid = r.need("id"), recommend = r.need("recommend");
            if (!recommend.matches("[01]")) throw new Fail("推荐状态错误");
            Map<String, Object> g = goods(Users.byToken(r.p("token"))).stream().filter(x -> pid.equals(x.get("pid")))
                    .findFirst().orElseThrow(() -> new Fail("商品不在店铺中"));
            g.put("recommend", recommend);
            return ok(recommend.equals("1") ? "推荐成功" : "已取消推荐");
        });
        route("oshop/order/searchCustomersNew", r -> {
            String type = r.p("type") == null ? "all" : r.p("type");
            int status = r.i("status", 2);
            List<Map<String, Object>> rows = orders(mine(r.p("token"))).stream()
                    .filter(o -> (type.equals("all") || type.equals(o.get("type"))) && (status == 2 || o.get("status").equals(status)))
                    .sorted(Comparator.comparing(o -> (LocalDateTime) o.get("time"), Comparator.reverseOrder()))
                    .collect(Collectors.toList());
            double gp = rows.stream().mapToDouble(o -> (Double) o.get("gp")).sum();
            return ok(page(r, 10, rows, o -> map("realname", o.get("realname"), "price", fmt("turnover", (Double) o.get("price")),
                    "gp", fmt("income", (Double) o.get("gp")), "paytime", TIME.format((LocalDateTime) o.get("time"))),
                    "orderList", "totalRecords", String.valueOf(rows.size()), "totalGp", fmt("income", gp)));
        });
        route("oshop/shop/getPartner", r -> {
            List<Map<String, Object>> partners = partners(mine(r.p("token")));
            partners.sort(Comparator.comparing(p -> p.get("joined").toString(), Comparator.reverseOrder()));
            return ok(page(r, 20, partners, p -> map("name", ownerName(p), "tel", tel(p), "created", p.get("joined")),
                    "data", "totalPartner", partners.size()));
        });
        for (String period : new String[]{"week", "month", "year", "lastWeek", "lastMonth", "lastYear"}) {
            route("oshop/statistical/" + period, r -> statistics(mine(r.p("token")), period, r.need("type")));
        }
        route("oshop/shop_recommend/get_recommend", r -> {
            Users.byToken(r.p("token"));
            Map<String, Object> s = byId(r.need("oshop_id"));
            if (s == null) throw new Fail("店铺不存在");
            Map<String, Object> rec = byId((String) s.get("recommend_id"));
            if (rec == null) throw new Fail("还没有设置推荐人");
            return ok(List.of(map("name", rec.get("name"), "notice", rec.get("notice"), "pic", rec.get("pic"))));
        });
        route("oshop/shop_recommend/get_shop_list", r -> {
            Map<String, Object> me = mine(r.p("token"));
            String name = r.p("shop_name") == null ? "" : r.p("shop_name").trim();
            List<Map<String, Object>> rows = SHOPS.stream().filter(s -> s != me && !s.get("name").toString().isEmpty()
                    && s.get("name").toString().contains(name)).collect(Collectors.toList());
            if (rows.isEmpty() && !name.isEmpty()) throw new Fail("没有找到该店铺");
            return ok(page(r, 10, rows, s -> map("id", s.get("id"), "name", s.get("name"), "notice", s.get("notice"),
                    "pic", s.get("pic")), "data", "total", rows.size()));
        });
        route("oshop/shop_recommend/add_recommend", r -> {
            Map<String, Object> me = mine(r.p("token"));
            if (!me.get("id").equals(r.need("oshop_id"))) throw new Fail("只能为自己的店铺设置推荐人");
            if (me.get("recommend_id") != null) throw new Fail("已经设置过推荐人");
            Map<String, Object> rec = byId(r.need("recommend_id"));
            if (rec == null || rec.get("name").toString().isEmpty()) throw new Fail("推荐人的店铺不存在");
            // the recommender must not be this shop nor one of the shops it recommended, directly or further down
            for (Map<String, Object> s = rec; s != null; s = byId((String) s.get("recommend_id"))) {
                if (s == me) throw new Fail("不能选择自己或自己的合伙人作为推荐人");
            }
            me.put("recommend_id", rec.get("id"));
            me.put("joined", TIME.format(LocalDateTime.now()));
            return ok("设置成功");
        });
    }

    private static JsonObject seed() {
        return StubServer.data().getAsJsonObject("oshop");
    }

    private static void seedShop(JsonObject o) {
        Map<String, Object> s = shop(str(o, "id"), "http://static.shop.example/img/oshop" + str(o, "id") + ".png");
        for (String k : new String[]{"name", "notice", "store_id", "recommend_id", "owner_name", "tel", "joined"}) {
            if (o.has(k)) s.put(k, str(o, k));
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : o.has("orders") ? o.getAsJsonArray("orders") : new com.google.gson.JsonArray()) {
            JsonObject x = e.getAsJsonObject();
            orders(s).add(map("realname", str(x, "realname"), "price", x.get("price").getAsDouble(), "gp", x.get("gp").getAsDouble(),
                    "type", str(x, "type"), "status", x.get("status").getAsInt(),
                    "time", today.minusDays(x.get("days_ago").getAsInt()).atTime(LocalTime.parse(str(x, "time")))));
        }
        for (JsonElement e : o.has("visits") ? o.getAsJsonArray("visits") : new com.google.gson.JsonArray()) {
            JsonObject x = e.getAsJsonObject();
            visits(s).put(today.minusDays(x.get("days_ago").getAsInt()), new int[]{x.get("uv").getAsInt(), x.get("pv").getAsInt()});
        }
        if (o.has("owner")) {
            User u = Users.find(str(o, "owner"));
            s.put("owner", u);
            u.extra.put("oshop", s);
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                goods(u).add(map("pid", str(g, "pid"), "status", str(g, "status"), "recommend", str(g, "recommend"),
                        "created", g.get("created").getAsLong()));
            }
        }
    }

    private static Map<String, Object> shop(String id, String pic) {
        Map<String, Object> s = map("id", id, "name", "", "notice", "", "pic", pic, "orders", new ArrayList<Map<String, Object>>(),
                "visits", new TreeMap<LocalDate, int[]>(), "seen", new HashSet<String>());
        SHOPS.add(s);
        return s;
    }

    /** The shop of the token's user, opened empty on first use. */
    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> mine(String token) {
        User u = Users.byToken(token);
        Map<String, Object> s = (Map<String, Object>) u.extra.get("oshop");
        if (s == null) {
            s = shop(String.valueOf(nextId++), "");
            s.put("owner", u);
            u.extra.put("oshop", s);
        }
        return s;
    }

    /** The user's shop goods (user.extra "oshopGoods"), shared with DetailApi's put-on-shelf. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> goods(User u) {
        return (List<Map<String, Object>>) u.extra.computeIfAbsent("oshopGoods", k -> new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> orders(Map<String, Object> s) {
        return (List<Map<String, Object>>) s.get("orders");
    }

    @SuppressWarnings("unchecked")
    private static Map<LocalDate, int[]> visits(Map<String, Object> s) {
        return (Map<LocalDate, int[]>) s.get("visits");
    }

    private static Map<String, Object> byId(String id) {
        return SHOPS.stream().filter(s -> s.get("id").equals(id)).findFirst().orElse(null);
    }

    private static List<Map<String, Object>> partners(Map<String, Object> s) {
        return SHOPS.stream().filter(p -> s.get("id").equals(p.get("recommend_id"))).collect(Collectors.toList());
    }

    private static String ownerName(Map<String, Object> s) {
        User u = (User) s.get("owner");
        return u == null ? (String) s.get("owner_name") : u.realname != null ? u.realname : u.nickname != null ? u.nickname : u.username;
    }

    private static String tel(Map<String, Object> s) {
        return s.get("owner") == null ? (String) s.get("tel") : ((User) s.get("owner")).phone;
    }

    /** The data.json entry of the array (goods, stores) with this id, or null. */
    private static JsonObject find(String array, String id) {
        for (JsonElement e : StubServer.data().getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static Map<String, Object> update(StubServer.Req r) {
        User u = Users.optional(r.p("token"));
        String name = r.p("name"), notice = r.p("notice"), store = r.p("store_id"), error = null;
        if (u == null) error = "请先登录";
        else if (name != null && (name.trim().isEmpty() || name.trim().length() > 20)) error = "店铺名称须为1到20个字";
        else if (notice != null && notice.length() > 100) error = "店铺公告不能超过100个字";
        else if (store != null && find("stores", store) == null) error = "门店不存在";
        // this endpoint's errors carry {errorMsg} in msg, as the app reads them
        if (error != null) return map("error", true, "msg", map("errorMsg", error));
        Map<String, Object> s = mine(u.token);
        if (name != null) s.put("name", name.trim());
        if (notice != null) s.put("notice", notice);
        if (store != null) s.put("store_id", store);
        return ok(map("successMsg", "保存成功"));
    }

    private static Map<String, Object> products(StubServer.Req r) {
        User u = Users.byToken(r.p("token"));
        String status = r.p("status"), recommend = r.p("recommend"), order = r.p("order") == null ? "time" : r.p("order");
        double rate = seed().get("bonus_rate").getAsDouble();
        List<Map<String, Object>> rows = goods(u).stream().filter(g -> find("goods", (String) g.get("pid")) != null
                && (status == null || status.equals(g.get("status"))) && (recommend == null || recommend.equals(g.get("recommend"))))
                .collect(Collectors.toList());
        // price: cheapest first, sales: best-selling first, time: newest first; a leading "_" turns the order round
        Comparator<Map<String, Object>> by = order.endsWith("price")
                ? Comparator.comparing(g -> find("goods", (String) g.get("pid")).get("price").getAsDouble())
                : order.endsWith("sales")
                ? Comparator.comparing(g -> -find("goods", (String) g.get("pid")).get("sales").getAsDouble())
                : Comparator.comparing(g -> -((Number) g.get("created")).longValue());
        rows.sort(order.startsWith("_") ? by.reversed() : by);
        return ok(page(r, 10, rows, g -> {
            JsonObject x = find("goods", (String) g.get("pid"));
            double price = x.get("price").getAsDouble();
            return map("id", g.get("pid"), "name", str(x, "name"), "pic", str(x, "pic"), "price", fmt("turnover", price),
                    "bonus", fmt("income", price * rate), "sale", str(x, "sales"), "o2o_id", str(x, "store_id"), "o2o_pid", g.get("pid"));
        }, "products"));
    }

    /** One page (page/pageSize of the request) of rows, as key, with totalPage and the given extra keys and values. */
    private static Map<String, Object> page(StubServer.Req r, int size, List<Map<String, Object>> rows,
            Function<Map<String, Object>, Object> row, String key, Object... extra) {
        int pageSize = Math.max(1, r.i("pageSize", size)), page = r.i("page", 1);
        Map<String, Object> m = map(extra);
        m.put("totalPage", (rows.size() + pageSize - 1) / pageSize);
        m.put(key, rows.stream().skip((long) (page - 1) * pageSize).limit(pageSize).map(row).collect(Collectors.toList()));
        return m;
    }

    /** A figure of the shop summed over the days from..to: income (bonus), order (count), turnover (paid), uv, pv. */
    private static double figure(Map<String, Object> s, String type, LocalDate from, LocalDate to) {
        double sum = 0;
        if (type.equals("uv") || type.equals("pv")) {
            for (Map.Entry<LocalDate, int[]> e : visits(s).entrySet()) {
                if (!e.getKey().isBefore(from) && !e.getKey().isAfter(to)) sum += e.getValue()[type.equals("uv") ? 0 : 1];
            }
        } else {
            for (Map<String, Object> o : orders(s)) {
                LocalDate day = ((LocalDateTime) o.get("time")).toLocalDate();
                if (!day.isBefore(from) && !day.isAfter(to)) {
                    sum += type.equals("order") ? 1 : (Double) o.get(type.equals("income") ? "gp" : "price");
                }
            }
        }
        return sum;
    }

    private static String fmt(String type, double v) {
        return type.equals("income") || type.equals("turnover") ? String.format("%.2f", v) : String.valueOf(Math.round(v));
    }

    /** A figure over this or the last week (7 days), month (days 1-7, 8-14, 15-21, 22-27, 28-end) or year (4 quarters). */
    private static Map<String, Object> statistics(Map<String, Object> s, String period, String type) {
        int t = TYPES.indexOf(type);
        if (t < 0) throw new Fail("统计类型错误");
        LocalDate today = LocalDate.now(), first, end;
        int back = period.startsWith("last") ? 1 : 0;
        List<LocalDate> starts = new ArrayList<>();
        String[] labels;
        if (period.toLowerCase().endsWith("week")) {
            first = today.with(DayOfWeek.MONDAY).minusWeeks(back);
            end = first.plusWeeks(1);
            for (int i = 0; i < 7; i++) starts.add(first.plusDays(i));
            labels = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        } else if (period.toLowerCase().endsWith("month")) {
            first = today.withDayOfMonth(1).minusMonths(back);
            end = first.plusMonths(1);
            for (int d : new int[]{1, 8, 15, 22, 28}) starts.add(first.withDayOfMonth(d));
            labels = new String[]{"1-7日", "8-14日", "15-21日", "22-27日", "28-" + first.lengthOfMonth() + "日"};
        } else {
            first = today.withDayOfYear(1).minusYears(back);
            end = first.plusYears(1);
            for (int i = 0; i < 4; i++) starts.add(first.plusMonths(3 * i));
            labels = new String[]{"1-3月", "4-6月", "7-9月", "10-12月"};
        }
        List<Map<String, Object>> data = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < starts.size(); i++) {
            double v = figure(s, type, starts.get(i), (i + 1 < starts.size() ? starts.get(i + 1) : end).minusDays(1));
            total += v;
            data.add(map("title", labels[i], "value", fmt(type, v)));
        }
        return ok(map("title", TITLES[t], "total", fmt(type, total), "data", data));
    }

    /** The shop's page (o_shop/home/index/<id>-0-0-1.html) or its partner invitation (o_shop/partner/...). */
    @SuppressWarnings("unchecked")
    private static StubServer.Raw page(StubServer.Req r) {
        Matcher m = Pattern.compile("o_shop/(home|partner)/index/(\\w+)-0-0-1\\.html").matcher(r.path);
        Map<String, Object> s = m.matches() ? byId(m.group(2)) : null;
        if (s == null) return StubServer.Raw.html("<html><body><p>店铺不存在</p></body></html>");
        // a view of the shop's page by anyone but its owner counts as a visit (pv), once a day per visitor (uv)
        User visitor = Users.optional(r.p("token"));
        boolean partner = m.group(1).equals("partner");
        if (!partner && (visitor == null || visitor != s.get("owner"))) {
            LocalDate today = LocalDate.now();
            int[] f = visits(s).computeIfAbsent(today, d -> new int[2]);
            f[1]++;
            if (((Set<String>) s.get("seen")).add(today + "/" + (visitor == null ? "guest" : visitor.id))) f[0]++;
        }
        StringBuilder html = new StringBuilder("<html><body><h1>").append(esc(s.get("name"))).append("</h1><p>")
                .append(esc(s.get("notice"))).append("</p>");
        if (partner) {
            html.append("<p>成为").append(esc(ownerName(s))).append("的合伙人，一起赚分红</p>");
        } else if (s.get("owner") != null) {
            for (Map<String, Object> g : goods((User) s.get("owner"))) {
                JsonObject x = find("goods", (String) g.get("pid"));
                if ("1".equals(g.get("status")) && x != null) {
                    html.append("<li>").append(esc(str(x, "name"))).append(" ¥").append(str(x, "price")).append("</li>");
                }
            }
        }
        return StubServer.Raw.html(html.append("</body></html>").toString());
    }

    /**
     * A store's page visited from the own shop oshop_id's 加货品, whose owner the token must be: each goods row not on
     * that shop's shelf links back here with add=<pid>, which puts those goods on the shelf.
     */
    static StubServer.Raw storeForShop(StubServer.Req r, JsonObject store) {
        Map<String, Object> s = byId(r.p("oshop_id"));
        User u = Users.optional(r.p("token"));
        if (s == null || u == null || s.get("owner") != u) return StubServer.Raw.html("<html><body><p>只能为自己的店铺加货品</p></body></html>");
        List<Map<String, Object>> goods = goods(u);
        JsonObject add = r.p("add") == null ? null : find("goods", r.p("add"));
        if (add != null && str(add, "store_id").equals(str(store, "id"))) {
            Map<String, Object> g = goods.stream().filter(x -> str(add, "id").equals(x.get("pid"))).findFirst().orElse(null);
            if (g == null) goods.add(map("pid", str(add, "id"), "status", "1", "recommend", "0", "created", System.currentTimeMillis() / 1000));
            else g.put("status", "1");
        }
        StringBuilder html = new StringBuilder("<html><body><h1>").append(esc(str(store, "name"))).append("</h1>");
        for (JsonElement e : StubServer.data().getAsJsonArray("goods")) {
            JsonObject x = e.getAsJsonObject();
            if (!str(x, "store_id").equals(str(store, "id"))) continue;
            boolean shelved = goods.stream().anyMatch(g -> str(x, "id").equals(g.get("pid")) && "1".equals(g.get("status")));
            html.append("<li>").append(esc(str(x, "name"))).append(" ¥").append(fmt("turnover", x.get("price").getAsDouble()))
                    .append(shelved ? " 已加入店铺" : " <a href=\"http://" + r.host + "/" + r.path + "?oshop_id=" + s.get("id") + "&token="
                            + r.p("token") + "&add=" + str(x, "id") + "\">加入店铺</a>").append("</li>");
        }
        return StubServer.Raw.html(html.append("</body></html>").toString());
    }

    private static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Distance in metres between two points given in degrees. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
