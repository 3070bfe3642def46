/*
 * Registers handlers that answer browsing requests from the in-memory data of StubServer.data().
 * register first walks the category tree into PARENT and NAME, which under, path, children and
 * search rely on, so it must run before any handler is called. Each handler filters goods, brands,
 * stores or categories with a predicate, may order them with sort by orderString, and shapes each
 * row through item or an inline map. Paged lists go through page, which reads page and pageSize
 * from the request. Follow lists read id lists kept in a user's extra map, web routes return HTML
 * built from the same data, and errors are raised as StubServer.Fail.
 */
package com.galmerex.stub;

import static com.galmerex.stub.StubServer.map;
import static com.galmerex.stub.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Browsing: O2O home, search, categories, goods lists, follows, all on api3.shop.example, and
 * the web pages of stores, best match and ads on m.shop.example. Answers are computed from data.json's
 * goods, categories, brands, stores, ads and hot keywords; followed goods and brands are the user's
 * extra "followGoods" / "followBrands" (lists of ids, shared with the goods detail's follow calls).
 */
public class BrowseApi {
    private static final String API = "api3.shop.example/";
    /** Category id -> parent id (absent at the top level) and -> name. */
    private static final Map<String, String> PARENT = new HashMap<>(), NAME = new HashMap<>();

    static void register() {
        walk(StubServer.data().getAsJsonArray("categories"), null);
        StubServer.Handler ads = r -> ok(map("ads_list", list("ads").stream().map(a -> {
            String type = s(a, "ads_type"), target = s(a, "target");
            return map("ads_type", type, "pic", s(a, "pic"), "title", s(a, "title"), "link", s(a, "url"),
                    "product_id", "1".equals(type) ? target : null, "brand_id", "2".equals(type) || "3".equals(type) ? target : s(a, "brand_id"),
                    "category_id", s(a, "category_id"), "store_id", "4".equals(type) ? target : null);
        }).collect(Collectors.toList())));
        api("o2ozone/ads", ads);
        api("galmerex/ads", ads);
        api("o2ozone/newon", r -> ok(map("product_list", items(sort(goods(g -> bool(g, "newon")), "newOn").stream().limit(3)))));
        api("o2ozone/collocation", r -> ok(map("product_list", items(goods(g -> bool(g, "hot")).stream()))));
        api("o2ozone/stores", r -> ok(map("store_list", list("stores").stream().map(st -> {
            List<JsonObject> own = goods(g -> s(st, "id").equals(s(g, "store_id")));
            String low = lowest(own);
            return map("id", s(st, "id"), "store_name", s(st, "name"), "pic", s(st, "pic"),
                    "desc", "在售商品" + own.size() + "件", "discount", low.equals("10") ? "" : low + "折起");
        }).collect(Collectors.toList()))));
        api("o2ozone/stores/getmorestore", r -> ok(page(r, list("stores"), "store_list", st -> map("id", s(st, "id"),
                "store_name", s(st, "name"), "pic", s(st, "pic"), "address", s(st, "address"), "phone", s(st, "tel")))));

        // search and categories
        api("galmerex/search/hotKeyword", r -> ok(map("keywords", strings(StubServer.data().getAsJsonArray("hot_keywords")))));
        api("galmerex/search/keywordSearch", r -> {
            String key = r.need("keyword");
            Set<String> words = new LinkedHashSet<>(strings(StubServer.data().getAsJsonArray("hot_keywords")));
            words.addAll(NAME.values());
            list("brands").forEach(b -> words.add(s(b, "name")));
            list("goods").forEach(g -> words.add(s(g, "name")));
            return ok(map("keyword_list", words.stream().filter(w -> w.contains(key))
                    .map(w -> map("keyword", w, "count", String.valueOf(search(w).size())))
                    .filter(m -> !"0".equals(m.get("count"))).collect(Collectors.toList())));
        });
        api("galmerex/search", r -> ok(page(r, sort(search(r.need("query_val")), r.p("orderString")), "data", BrowseApi::item)));
        api("galmerex/category", r -> ok(map("category_list", list("categories").stream().map(c -> map("id", s(c, "id"),
                "name", s(c, "name"), "level", "1", "app_img", s(c, "pic"), "app_ads", map("img_link", "", "img_path", s(c, "pic"))))
                .collect(Collectors.toList()))));
        api("galmerex/category/getChildCategory", r -> ok(map("category_list", children(r.need("category_id")).stream()
                .map(c -> map("name", s(c, "name"), "list", children(s(c, "id")).stream().map(t -> map("id", s(t, "id"),
                        "name", s(t, "name"), "app_img", s(t, "pic"))).collect(Collectors.toList())))
                .collect(Collectors.toList()))));
        api("galmerex/category/getProduct", r -> {
            String cid = r.need("category_id");
            return ok(page(r, sort(goods(g -> under(s(g, "category_id"), cid)), r.p("orderString")), "product_list", BrowseApi::item));
        });

        // brands, featured and new goods
        api("goods/index/get_data/app_one/tshop-um-sys_recom_brand/recom_brand", r -> ok(map("shop_list",
                brands(b -> strings(StubServer.data().getAsJsonArray("double_credit_brands")).contains(s(b, "id"))).stream()
                        .map(b -> map("id", s(b, "id"), "name", s(b, "name"), "icon", s(b, "logo"),
                                "image", "http://static.shop.example/img/brand" + s(b, "id") + "_banner.png"))
                        .collect(Collectors.toList()))));
        api("goods/index/get_product_by_brand", r -> {
            String bid = r.need("brand_id");
            return ok(page(r, sort(goods(g -> bid.equals(s(g, "brand_id"))), r.p("orderString")), "shop_list", BrowseApi::item));
        });
        api("galmerex/goods/selected", r -> ok(page(r, sort(goods(g -> bool(g, "selected")), r.p("orderString")), "product_list", BrowseApi::item)));
        api("goods/index/moreNewOn", r -> ok(page(r, sort(goods(g -> bool(g, "newon")), r.p("orderString")), "shop_list", BrowseApi::item)));
        api("galmerex/goago", r -> ok(map("category_list", list("categories").stream().map(c -> map("name", s(c, "name"),
                "category_id", s(c, "id"), "pic", s(c, "pic"), "text", brands(b -> s(c, "id").equals(s(b, "category_id"))).size() + "个品牌"))
                .collect(Collectors.toList()))));
        api("galmerex/goago/getBrandList", r -> {
            String cid = r.need("category_id");
            return ok(map("brand_list", brands(b -> cid.equals(s(b, "category_id"))).stream().map(b -> map("brand_id", s(b, "id"),
                    "category_id", Integer.parseInt(cid), "des", s(b, "name"), "icon", s(b, "logo"),
                    "pic", "http://static.shop.example/img/brand" + s(b, "id") + "_banner.png")).collect(Collectors.toList())));
        });
        api("galmerex/goago/getBrandCentent", r -> {
            String cid = r.need("category_id"), bid = r.need("brand_id");
            List<JsonObject> brand = brands(b -> bid.equals(s(b, "id")));
            if (brand.isEmpty()) throw new StubServer.Fail("品牌不存在");
            Map<String, Object> m = page(r, goods(g -> bid.equals(s(g, "brand_id")) && ("0".equals(cid) || under(s(g, "category_id"), cid))),
                    "product_list", BrowseApi::item);
            m.put("title", s(brand.get(0), "name"));
            return ok(m);
        });

        // a store's brands and goods
        api("o2o/o2o/getO2oBrands", r -> {
            JsonObject st = store(r.need("store_id"));
            List<String> ids = strings(st.getAsJsonArray("brand_ids"));
            return ok(map("brand_list", brands(b -> ids.contains(s(b, "id"))).stream().map(b -> map("id", Integer.parseInt(s(b, "id")),
                    "logo", s(b, "logo"), "name", s(b, "name"), "stroe_id", Integer.parseInt(s(st, "id")))).collect(Collectors.toList())));
        });
        api("o2o/o2o/getO2oGoodsList", r -> {
            String sid = s(store(r.need("store_id")), "id"), bid = r.need("brand_id");
            return ok(page(r, sort(goods(g -> sid.equals(s(g, "store_id")) && bid.equals(s(g, "brand_id"))), r.p("orderString")),
                    "shop_list", BrowseApi::item));
        });

        // my follows
        api("member/focus/getProduct", r -> ok(page(r, followed(r, "followGoods", "goods"), "product_list", BrowseApi::item)));
        api("member/focus/getBrand", r -> ok(page(r, followed(r, "followBrands", "brands"), "brand_list", b -> map("id", s(b, "id"),
                "name", s(b, "name"), "logo", s(b, "logo"), "brand_des", NAME.get(s(b, "category_id")) + "品牌", "is_lock", "0"))));

        // the superseded home page's screens: group purchase, new goods, today's discount
        api("galmerex/groupon", r -> {
            List<JsonObject> group = sort(goods(g -> !((JsonArray) g.get("full_cut")).isEmpty()), r.p("orderString"));
            Map<String, Object> m = page(r, group, "product_list", BrowseApi::item);
            m.put("discount_text", lowest(group));
            m.put("time", List.of(today()));
            return ok(m);
        });
        api("galmerex/newon", r -> ok(map("new_list", items(sort(goods(g -> bool(g, "newon")), "newOn").stream()))));
        api("galmerex/newon/getAllNewProduct", r -> ok(page(r, sort(goods(g -> bool(g, "newon")), r.p("orderString")), "new_list", BrowseApi::item)));
        api("galmerex/discount", r -> ok(map("discount_list", items(goods(g -> bool(g, "discount")).stream()), "time", List.of(today()))));
        api("galmerex/discount/getAllDiscount", r -> {
            Map<String, Object> m = page(r, sort(goods(g -> bool(g, "discount")), r.p("orderString")), "discount_list", BrowseApi::item);
            m.put("time", List.of(today()));
            return ok(m);
        });

        // web pages: best match, each store's page (OshopApi's when an own shop visits it), each ad's page
        StubServer.route("m.shop.example/o2o/collocation.html", r -> html("最佳搭配", names(goods(g -> bool(g, "hot")))));
        for (JsonObject st : list("stores")) {
            StubServer.route("m.shop.example/o2o/store/" + s(st, "id") + ".html", r -> r.p("oshop_id") != null ? OshopApi.storeForShop(r, st) : html(s(st, "name"),
                    "<p>" + s(st, "address") + " " + s(st, "tel") + "</p>" + names(goods(g -> s(st, "id").equals(s(g, "store_id"))))));
        }
        for (JsonObject ad : list("ads")) {
            if (ad.has("url")) StubServer.route(s(ad, "url").replaceFirst("^http://", ""), r -> html(s(ad, "title"), "<img src=\"" + s(ad, "pic") + "\"/>"));
        }
    }

    private static void api(String path, StubServer.Handler h) {
        StubServer.route(API + path, h);
    }

    private static StubServer.Raw html(String title, String body) {
        return StubServer.Raw.html("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    private static String names(List<JsonObject> goods) {
        return goods.stream().map(g -> "<li>" + s(g, "name") + " ¥" + money(g, "price") + "</li>").collect(Collectors.joining());
    }

    private static void walk(JsonArray cats, String parent) {
        for (JsonElement e : cats) {
            JsonObject c = e.getAsJsonObject();
            NAME.put(s(c, "id"), s(c, "name"));
            if (parent != null) PARENT.put(s(c, "id"), parent);
            if (c.has("children")) walk(c.getAsJsonArray("children"), s(c, "id"));
        }
    }

    /** Whether category cat is root or below it. */
    private static boolean under(String cat, String root) {
        for (String c = cat; c != null; c = PARENT.get(c)) if (c.equals(root)) return true;
        return false;
    }

    private static List<JsonObject> children(String id) {
        List<JsonObject> level = list("categories");
        for (String c : path(id)) {
            JsonObject found = level.stream().filter(o -> c.equals(s(o, "id"))).findFirst().orElseThrow(() -> new StubServer.Fail("分类不存在"));
            level = found.has("children") ? objects(found.getAsJsonArray("children")) : new ArrayList<>();
        }
        return level;
    }

    /** The ids from the top category down to id. */
    private static List<String> path(String id) {
        List<String> p = new ArrayList<>();
        for (String c = id; c != null; c = PARENT.get(c)) p.add(0, c);
        return p;
    }

    /** Goods whose name, brand or category (or a category above it) holds the words. */
    private static List<JsonObject> search(String words) {
        return goods(g -> s(g, "name").contains(words)
                || brands(b -> b.get("id").equals(g.get("brand_id")) && s(b, "name").contains(words)).size() > 0
                || path(s(g, "category_id")).stream().anyMatch(c -> NAME.get(c).contains(words)));
    }

    private static JsonObject store(String id) {
        return list("stores").stream().filter(st -> s(st, "id").equals(id)).findFirst().orElseThrow(() -> new StubServer.Fail("门店不存在"));
    }

    @SuppressWarnings("unchecked")
    public static List<String> follows(Users.User u, String key) {
        return (List<String>) u.extra.computeIfAbsent(key, k -> new ArrayList<String>());
    }

    /** The user's followed goods or brands, the latest followed first. */
    private static List<JsonObject> followed(StubServer.Req r, String key, String array) {
        List<String> ids = follows(Users.byToken(r.p("token")), key);
        return list(array).stream().filter(o -> ids.contains(s(o, "id")))
                .sorted(Comparator.comparingInt(o -> ids.indexOf(s(o, "id")))).collect(Collectors.toList());
    }

    /** Sorts by orderString: hotsell most sold first, price cheapest first, newOn newest first; "_" turns it round. */
    private static List<JsonObject> sort(List<JsonObject> goods, String order) {
        if (order == null || order.isEmpty()) return goods;
        Comparator<JsonObject> c;
        switch (order.replaceFirst("^_", "")) {
            case "hotsell": c = Comparator.comparingInt((JsonObject g) -> g.get("sales").getAsInt()).reversed(); break;
            case "price": c = Comparator.comparingDouble(g -> g.get("price").getAsDouble()); break;
            case "newOn": c = Comparator.comparing((JsonObject g) -> s(g, "created")).reversed(); break;
            default: throw new StubServer.Fail("排序方式错误");
        }
        goods.sort(order.startsWith("_") ? c.reversed() : c);
        return goods;
    }

    /** One page of rows (page, pageSize from the request) with the page count. */
    private static Map<String, Object> page(StubServer.Req r, List<JsonObject> rows, String key, Function<JsonObject, Object> row) {
        int page = r.i("page", 1), size = r.i("pageSize", 10);
        if (page < 1 || size < 1) throw new StubServer.Fail("分页参数错误");
        return map(key, rows.stream().skip((long) (page - 1) * size).limit(size).map(row).collect(Collectors.toList()),
                "page", page, "totalPage", (rows.size() + size - 1) / size, "total", rows.size());
    }

    /** A product in the fields the app's goods lists read. */
    private static Map<String, Object> item(JsonObject g) {
        String id = s(g, "id");
        return map("id", id, "product_id", id, "price_id", id, "name", s(g, "name"), "pic", s(g, "pic"),
                "price", money(g, "price"), "old_price", money(g, "market_price"), "discountPrice", money(g, "price"),
                "discount", discount(g), "stock_num", s(g, "stock"), "number", s(g, "sales"), "status", "1",
                "brand_id", s(g, "brand_id"), "supplier_id", s(g, "store_id"), "osp_id", s(g, "store_id") + "-" + id, "isUp", false,
                "isdouble", strings(StubServer.data().getAsJsonArray("double_credit_brands")).contains(s(g, "brand_id")),
                "isavctive_full", !((JsonArray) g.get("full_cut")).isEmpty());
    }

    private static List<Map<String, Object>> items(Stream<JsonObject> goods) {
        return goods.map(BrowseApi::item).collect(Collectors.toList());
    }

    /** Price over market price in tenths ("7.5"); "10" when not reduced. */
    private static String discount(JsonObject g) {
        double d = g.get("price").getAsDouble() * 10 / g.get("market_price").getAsDouble();
        return d >= 10 ? "10" : String.format("%.1f", d);
    }

    /** The lowest discount among the goods ("10" when none is reduced). */
    private static String lowest(List<JsonObject> goods) {
        return goods.stream().map(BrowseApi::discount).min(Comparator.comparingDouble(Double::parseDouble)).orElse("10");
    }

    private static String money(JsonObject g, String key) {
        return String.format("%.2f", g.get(key).getAsDouble());
    }

    /** Today's sale, from midnight to midnight, in seconds. */
    private static Map<String, Object> today() {
        long now = System.currentTimeMillis() / 1000, start = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        return map("start_time", start, "end_time", start + 24 * 3600, "systime", now);
    }

    private static List<JsonObject> goods(Predicate<JsonObject> p) {
        return list("goods").stream().filter(p).collect(Collectors.toList());
    }

    private static List<JsonObject> brands(Predicate<JsonObject> p) {
        return list("brands").stream().filter(p).collect(Collectors.toList());
    }

    private static List<JsonObject> list(String key) {
        return objects(StubServer.data().getAsJsonArray(key));
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsString()));
        return l;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
