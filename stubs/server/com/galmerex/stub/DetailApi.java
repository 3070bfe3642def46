/*
 * Answers the goods detail, follow, cart add, buy now, freight, share and detail page requests
 * from data.json and the user's lists in user.extra.
 */
package com.galmerex.stub;

import static com.galmerex.stub.StubServer.map;
import static com.galmerex.stub.StubServer.ok;

import com.galmerex.stub.StubServer.Fail;
import com.galmerex.stub.StubServer.Req;
import com.galmerex.stub.Users.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Goods detail on api3.shop.example: a product's detail computed from data.json's goods (specs, stock,
 * freight, full_cut) and its "detail" key (stock of single spec combinations, free-mail thresholds, freight rules,
 * after-sale page); follows, history, cart count, add to cart, buy now, freight, share words, an own-shop owner's
 * brand follow and shelf-up, and the pages of the detail tabs. State in user.extra: "followGoods", "followBrands"
 * and "history" (product ids, newest first), "oshopGoods" (see OshopApi), "cart" and "buy" (the row of the last buy
 * now): rows of id, pid, attr (attr1 + "_" + attr2 as the app sends them, "0" for none), attrname (the value names,
 * space-separated), num (Integer), shopid (as sent, may be null).
 * Spec i (0, 1) of product p has the attribute id p*10+i+1 and its value j the id p*100+i*10+j+1; spec 0 has photos.
 */
public class DetailApi {
    private static int nextRow = 1;

    static void register() {
        api("modules/modules/sys_buy_goods2", DetailApi::detail);
        api("member/focus/followProducts", r -> ok(ids(r, "followGoods", true, "关注成功")));
        api("member/focus/unFollowProducts", r -> ok(ids(r, "followGoods", false, "取消关注成功")));
        api("member/scanhistory/addHistory", r -> ok(ids(r, "history", true, "添加成功")));
        api("member/appcart/get_num", r -> ok(map("num", cart(Users.byToken(r.p("token")), "cart").stream()
                .mapToInt(x -> (Integer) x.get("num")).sum())));
        api("member/appcart/add", r -> {
            List<Map<String, Object>> cart = cart(Users.byToken(r.p("token")), "cart");
            String attr = r.need("attr1") + "_" + r.need("attr2");
            Map<String, Object> same = cart.stream().filter(x -> x.get("pid").equals(r.p("pid")) && x.get("attr").equals(attr)
                    && Objects.equals(x.get("shopid"), r.p("shopid"))).findFirst().orElse(null), row = row(r, same == null ? 0 : (Integer) same.get("num"));
            if (same != null) same.put("num", row.get("num"));
            else cart.add(row);
            return ok("加入购物车成功");
        });
        api("member/appcart/addbuy", r -> {
            List<Map<String, Object>> buy = cart(Users.byToken(r.p("token")), "buy");
            Map<String, Object> row = row(r, 0);
            buy.clear();
            buy.add(row);
            return ok("操作成功");
        });
        api("freight", r -> {
            JsonObject g = find("goods", r.need("pid")), rule = data().getAsJsonObject("freight");
            int count = r.i("count", 1);
            if (count < 1) throw new Fail("购买数量错误");
            double base = g.get("freight").getAsDouble(), fee = base == 0 ? 0 : base + (count - 1) * rule.get("per_extra").getAsDouble()
                    + (r.need("province").equals(s(rule, "home_province")) ? 0 : rule.get("other_province").getAsDouble());
            Map<String, Object> fees = new LinkedHashMap<>();
            for (String ids : combos(g).keySet()) {
                String[] id = ids.split("_");
                fees.put("attr_" + (ids.isEmpty() ? "0_0" : id.length == 1 ? "0_" + ids : id[1] + "_" + id[0]), map("快递", money(fee)));
            }
            return ok(fees);
        });
        api("share/share/get_share_words", r -> {
            if (!"share_product".equals(r.p("share_type"))) throw new Fail("分享类型错误");
            JsonObject g = find("goods", r.need("product_id"));
            StringBuilder url = new StringBuilder("http://m.shop.example/goods/" + s(g, "id") + ".html");
            for (String k : new String[]{"oshop_id", "oid"}) {
                if (r.p(k) != null && !r.p(k).isEmpty()) url.append(url.indexOf("?") < 0 ? '?' : '&').append(k).append('=').append(r.p(k));
            }
            return ok(map("pic", s(g, "pic"), "keyword", s(g, "name") + " 仅售¥" + money(g.get("price").getAsDouble()) + "，快来看看吧！",
                    "url", url.toString()));
        });
        api("goods/index/follow_brand", r -> {
            User u = Users.byToken(r.p("token"));
            if (!u.id.equals(r.p("user_id"))) throw new Fail("用户信息错误");
            String brand = s(find("brands", r.need("brand_id")), "id");
            List<String> ids = BrowseApi.follows(u, "followBrands");
            if ("follow_brand".equals(r.p("type"))) {
                if (!ids.contains(brand)) ids.add(0, brand);
                return ok("关注成功");
            }
            if (!"unfollow_brand".equals(r.p("type"))) throw new Fail("操作类型错误");
            ids.remove(brand);
            return ok("已取消关注");
        });
        api("member/oshopproduct/oshopproductup", r -> {
            String pid = s(find("goods", r.need("pid")), "id");
            List<Map<String, Object>> goods = OshopApi.goods((User) OshopApi.mine(r.p("token")).get("owner"));
            Map<String, Object> g = goods.stream().filter(x -> pid.equals(x.get("pid"))).findFirst().orElse(null);
            if (g == null) goods.add(map("pid", pid, "status", "1", "recommend", "0", "created", System.currentTimeMillis() / 1000));
            else if ("1".equals(g.get("status"))) throw new Fail("产品已上架");
            else g.put("status", "1");
            return ok("产品上架成功");
        });
        api("modules/modules/sys_detail_content_html", r -> content(find("goods", r.need("id"))));
        StubServer.route("m.shop.example/goods/*", r -> content(find("goods", r.path.replaceAll("\\D", ""))));
        api("modules/modules/sys_get_product_attr", r -> {
            JsonObject g = find("goods", r.need("id"));
            StringBuilder rows = new StringBuilder("<tr><td>品牌</td><td>" + s(find("brands", s(g, "brand_id")), "name") + "</td></tr>");
            for (JsonElement e : g.getAsJsonArray("specs")) {
                List<String> values = new ArrayList<>();
                e.getAsJsonObject().getAsJsonArray("values").forEach(v -> values.add(v.getAsString()));
                rows.append("<tr><td>").append(s(e.getAsJsonObject(), "name")).append("</td><td>").append(String.join("、", values)).append("</td></tr>");
            }
            return html(s(g, "name"), "<table>" + rows + "<tr><td>库存</td><td>" + s(g, "stock") + "</td></tr></table>");
        });
        api("service/service/help_after_sale_service", r -> html("售后服务", s(data(), "after_sale")));
    }

    private static void api(String path, StubServer.Handler h) {
        StubServer.route("api3.shop.example/" + path, h);
    }

    /** The msg of sys_buy_goods2, in the keys GoodDetailManager reads. */
    @SuppressWarnings("unchecked")
    private static Object detail(Req r) {
        JsonObject g = find("goods", r.need("id")), brand = find("brands", s(g, "brand_id")), free = data().getAsJsonObject("free_mail_over");
        String pid = s(g, "id");
        User u = Users.optional(r.p("token"));
        double price = g.get("price").getAsDouble();
        JsonArray specs = g.getAsJsonArray("specs");
        Map<String, Object> attrs = new LinkedHashMap<>(), photos = new LinkedHashMap<>(), mainPics = new LinkedHashMap<>(), vals = new LinkedHashMap<>();
        for (int i = 0; i < specs.size(); i++) {
            JsonObject spec = specs.get(i).getAsJsonObject();
            List<Object> values = new ArrayList<>();
            for (int j = 0; j < spec.getAsJsonArray("values").size(); j++) {
                String id = String.valueOf(Integer.parseInt(pid) * 100 + i * 10 + j + 1);
                values.add(map("attr_val_id", id, "attr_val_name", spec.getAsJsonArray("values").get(j).getAsString()));
                if (i == 0) photos.put(id, Arrays.asList("goods" + pid + "_" + id + ".png", "goods" + pid + "_" + id + "b.png"));
            }
            attrs.put(String.valueOf(Integer.parseInt(pid) * 10 + i + 1), map("name", s(spec, "name"), "relative_photo", i == 0 ? "1" : "0", "attr_val", values));
        }
        Map<String, List<String>> combos = combos(g);
        for (Map.Entry<String, List<String>> c : combos.entrySet()) {
            String[] id = c.getKey().isEmpty() ? new String[]{"0", "0"} : c.getKey().split("_");
            vals.put(c.getKey(), map("product_attr_id", id[0], "product_attr_id_2", id[id.length - 1], "price", money(price),
                    "discountPrice", money(price), "stock_num", String.valueOf(stock(g, c.getValue()))));
        }
        Map<String, Object> first = (Map<String, Object>) vals.values().iterator().next();
        Object pics = specs.size() == 0 ? Arrays.asList("goods" + pid + "_1.png", "goods" + pid + "_2.png", "goods" + pid + "_3.png") : photos;
        if (pics instanceof List) mainPics.put("0", ((List<?>) pics).get(0));
        else photos.forEach((id, p) -> mainPics.put(id, ((List<?>) p).get(0)));
        boolean own = u != null && r.p("oshop_id") != null && !r.p("oshop_id").isEmpty();
        return ok(map("item_detail", map("id", pid, "name", s(g, "name"), "price", money(price), "discountPrice", money(price),
                        "price_on_tag", money(g.get("market_price").getAsDouble()), "soldCount", s(g, "sales"), "supplier_id", s(g, "store_id"),
                        "is_focus", u != null && BrowseApi.follows(u, "followGoods").contains(pid),
                        "full_mail", g.get("freight").getAsDouble() == 0 ? map("free_type", 2, "msg", "")
                                : free.has(pid) ? map("free_type", 1, "msg", s(free, pid)) : map("free_type", 0, "msg", "")),
                "brand_detail", map("id", s(brand, "id"), "name", s(brand, "name"), "logo", s(brand, "logo"), "supplier_id", s(g, "store_id")),
                "full_cut", g.get("full_cut"),
                "default_pro_price", map("product_attr_id", first.get("product_attr_id"), "product_attr_id_2", first.get("product_attr_id_2")),
                "attr_n", map("attr1", specs.size() > 0 ? attrs.keySet().toArray()[0] : "0", "attr2", specs.size() > 1 ? attrs.keySet().toArray()[1] : "0"),
                "pro_mul_attr", attrs, "pro_photo", pics, "getValByAttrs", specs.size() == 0 ? first : vals, "mainPicArr", mainPics,
                "is_add_oshop", own && OshopApi.goods(u).stream().anyMatch(x -> pid.equals(x.get("pid")) && "1".equals(x.get("status"))) ? 1 : 0,
                "is_follow_brand", u != null && BrowseApi.follows(u, "followBrands").contains(s(brand, "id")) ? 1 : 0,
                "bounds", money(price * StubServer.data().getAsJsonObject("oshop").get("bonus_rate").getAsDouble())));
    }

    /** The spec value combinations of a product: value ids joined by "_" ("" without specs) -> value names. */
    static Map<String, List<String>> combos(JsonObject g) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        out.put("", new ArrayList<>());
        JsonArray specs = g.getAsJsonArray("specs");
        for (int i = 0; i < specs.size(); i++) {
            JsonArray values = specs.get(i).getAsJsonObject().getAsJsonArray("values");
            Map<String, List<String>> next = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> c : out.entrySet()) {
                for (int j = 0; j < values.size(); j++) {
                    List<String> names = new ArrayList<>(c.getValue());
                    names.add(values.get(j).getAsString());
                    next.put((c.getKey().isEmpty() ? "" : c.getKey() + "_") + (Integer.parseInt(s(g, "id")) * 100 + i * 10 + j + 1), names);
                }
            }
            out = next;
        }
        return out;
    }

    /** Stock of a combination (its value names): data.json detail.spec_stock, else the product's stock. */
    static int stock(JsonObject g, List<String> names) {
        JsonObject own = data().getAsJsonObject("spec_stock").getAsJsonObject(s(g, "id"));
        String key = String.join("_", names);
        return own != null && own.has(key) ? own.get(key).getAsInt() : g.get("stock").getAsInt();
    }

    /** A cart row from add / addbuy's parameters, holding num more than had; fails past the combination's stock. */
    private static Map<String, Object> row(Req r, int had) {
        JsonObject g = find("goods", r.need("pid"));
        String a1 = r.need("attr1"), a2 = r.need("attr2"), shop = r.p("shopid");
        List<String> names = combos(g).get(a1.equals("0") ? "" : a2.equals("0") ? a1 : a1 + "_" + a2);
        int num = r.i("num", 0);
        if (names == null) throw new Fail("请选择商品规格");
        if (num < 1) throw new Fail("购买数量错误");
        if (shop != null && !shop.isEmpty() && !shop.equals(s(g, "store_id"))) throw new Fail("该门店没有此商品");
        if (had + num > stock(g, names)) throw new Fail("库存不足");
        synchronized (DetailApi.class) {
            return map("id", String.valueOf(nextRow++), "pid", s(g, "id"), "attr", a1 + "_" + a2, "attrname", String.join(" ", names),
                    "num", had + num, "shopid", shop);
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> cart(User u, String key) {
        return (List<Map<String, Object>>) u.extra.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    /** Adds (at the front) or removes product_ids' products in the user's id list key; answers done. */
    private static String ids(Req r, String key, boolean add, String done) {
        List<String> ids = BrowseApi.follows(Users.byToken(r.p("token")), key);
        for (String id : r.need("product_ids").split(",")) {
            String pid = s(find("goods", id.trim()), "id");
            ids.remove(pid);
            if (add) ids.add(0, pid);
        }
        return done;
    }

    private static StubServer.Raw content(JsonObject g) {
        return html(s(g, "name"), "<img src=\"" + s(g, "pic") + "\" width=\"100%\"/><p>" + s(find("brands", s(g, "brand_id")), "name")
                + " · " + s(find("stores", s(g, "store_id")), "name") + "</p><p>¥" + money(g.get("price").getAsDouble()) + "，已售"
                + s(g, "sales") + "件</p>");
    }

    private static StubServer.Raw html(String title, String body) {
        return StubServer.Raw.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>");
    }

    /** The entry of a data.json array (goods, brands, stores) with this id. */
    private static JsonObject find(String array, String id) {
        for (JsonElement e : StubServer.data().getAsJsonArray(array)) {
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(array.equals("goods") ? "商品不存在" : array.equals("brands") ? "品牌不存在" : "门店不存在");
    }

    private static JsonObject data() {
        return StubServer.data().getAsJsonObject("detail");
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }
}
