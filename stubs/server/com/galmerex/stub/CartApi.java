/*
 * Serves the cart, checkout, address and payment-order requests from per-user lists in user.extra
 * and the order list of OrderApi, answering each route through StubServer.ok or a Fail message.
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
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cart and checkout: the cart (user extra "cart", rows as DetailApi makes them), the buy list
 * (extra "buy": the rows chosen at check out, or DetailApi's one row of a buy now), freight by the goods
 * detail's rule (data.json detail.freight / free_mail_over), addresses (extra "addresses"), order
 * creation through OrderApi.create, and the payment orders that the cashier hands to the Alipay, WeChat
 * Pay and UnionPay stand-ins. Only Alipay's result comes back through the app (payment/alipayapp/revals),
 * which marks the orders paid.
 */
@SuppressWarnings("unchecked")
public class CartApi {
    private static final String EXPRESS = "快递", PICK_UP = "门店自提";
    /** The Alipay order strings handed out, by invoice ids: revals accepts only a result of one of these. */
    private static final Map<String, String> ALIPAY = new ConcurrentHashMap<>();
    private static int nextId = 1;

    static void register() {
        StubServer.route("member/appcart", r -> ok(stores(DetailApi.cart(user(r), "cart"))));
        StubServer.route("member/appcart/update", r -> {
            User u = user(r);
            int num = r.i("num", 0);
            synchronized (u) {
                for (Map<String, Object> row : DetailApi.cart(u, "cart")) {
                    if (row.get("pid").equals(r.p("pid")) && row.get("attr").equals(r.p("attr1") + "_" + r.p("attr2"))) {
                        if (num < 1 || num > stock(row)) throw new Fail("数量超出范围");
                        row.put("num", num);
                        return ok("修改成功");
                    }
                }
            }
            throw new Fail("购物车中没有该商品");
        });
        StubServer.route("member/appcart/del_batch", r -> {
            User u = user(r);
            synchronized (u) {
                DetailApi.cart(u, "cart").removeAll(chosen(u, r));
            }
            return ok("删除成功");
        });
        StubServer.route("member/appcart/IsBuy", r -> {
            User u = user(r);
            synchronized (u) {
                List<Map<String, Object>> buy = chosen(u, r);
                for (Map<String, Object> row : buy) {
                    if ((Integer) row.get("num") > stock(row)) throw new Fail(goods(row).get("name").getAsString() + "库存不足");
                }
                u.extra.put("buy", buy);
            }
            return ok("可以购买");
        });
        StubServer.route("member/appcart/GetBuyList_android", r -> {
            List<Map<String, Object>> buy = DetailApi.cart(user(r), "buy");
            if (buy.isEmpty()) throw new Fail("没有要结算的商品");
            double total = 0;
            int cut = 0;
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> st : stores(buy)) {
                total += (Double) st.get("allprice");
                cut += cut(st);
                list.add(map("tpl_id", st.get("sid"), "sid", st.get("sid"), "name", st.get("name"), "goods", st.get("goods")));
            }
            return ok(map("totalprice", total, "cut", cut, "list", list));
        });
        StubServer.route("member/appcart/GetFreight", r -> {
            user(r);
            JsonObject g = JsonParser.parseString(r.need("goods")).getAsJsonObject();
            return ok(map(g.get("sid").getAsString(), map(g.get("tpl_id").getAsString(), ways(g.getAsJsonArray("goods"), r.need("province")))));
        });
        StubServer.route("member/apporder/create", CartApi::create);
        StubServer.route("member/appaddress", r -> ok(DetailApi.cart(user(r), "addresses")));
        StubServer.route("member/appaddress/store", r -> {
            User u = user(r);
            String province = r.need("province"), city = r.p("city"), district = r.p("district");
            Map<String, Object> a = map("name", r.need("name"), "tel", r.need("tel"), "zip", r.p("zip") == null ? "" : r.p("zip"),
                    "province", province, "city", city, "district", district, "province_name", AccountApi.REGIONS.get(province),
                    "city_name", AccountApi.REGIONS.get(city), "district_name", district == null ? "" : AccountApi.REGIONS.get(district),
                    "address", r.need("address"));
            if (!r.p("tel").matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
            synchronized (u) {
                List<Map<String, Object>> all = DetailApi.cart(u, "addresses");
                Map<String, Object> old = r.p("id") == null ? null : address(u, r.p("id"));
                if (old != null) {
                    old.putAll(a);
                } else {
                    a.put("id", newId());
                    a.put("def", all.isEmpty() ? "1" : "0");
                    all.add(a);
                }
            }
            return ok("保存成功");
        });
        StubServer.route("member/appaddress/operate", r -> {
            User u = user(r);
            String type = r.need("type");
            synchronized (u) {
                Map<String, Object> a = address(u, r.need("id"));
                if ("del".equals(type)) {
                    if ("1".equals(a.get("def"))) throw new Fail("默认地址不能删除");
                    DetailApi.cart(u, "addresses").remove(a);
                } else if ("def".equals(type)) {
                    for (Map<String, Object> o : DetailApi.cart(u, "addresses")) o.put("def", o == a ? "1" : "0");
                } else {
                    throw new Fail("不支持的操作" + type);
                }
            }
            return ok("操作成功");
        });

        // payment orders: the amount is what the invoices (comma-separated) still wait for
        StubServer.route("payment/alipayapp", r -> {
            // The order string carries no sign or sign_type field, while Alipay's mobile payment
            // expects an order string that the merchant has signed with RSA.
            String ids = r.need("invoiceid"), info = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + ids
                    + "\"&subject=\"订单" + ids + "\"&total_fee=\"" + String.format("%.2f", due(user(r), ids))
                    + "\"&notify_url=\"http://api3.shop.example/payment/alipayapp/notify\"&service=\"mobile.securitypay.pay\"";
            ALIPAY.put(ids, info);
            return ok(info);
        });
        StubServer.route("payment/alipayapp/revals", r -> {
            String result = r.need("resultall"), ids = result.replaceFirst("(?s).*out_trade_no=\"([^\"]*)\".*", "$1"), issued = ALIPAY.get(ids);
            // A result passes when it begins with the issued order string and holds
            // success="true"; the signature that Alipay's own result carries is not checked here.
            if (issued == null || !result.startsWith(issued) || !result.contains("success=\"true\"")) throw new Fail("支付结果无效");
            for (String id : ids.split(",")) OrderApi.markPaid(id, "alipay");
            ALIPAY.remove(ids);
            return ok("支付成功");
        });
        StubServer.route("payment/weixin", r -> {
            String ids = r.need("invoiceid");
            long fee = Math.round(due(user(r), ids) * 100), time = System.currentTimeMillis() / 1000;
            // The prepayid is built locally from the time, the invoice ids and the fee in fen,
            // whereas WeChat Pay issues a prepay_id from its unified order call.
            Map<String, Object> m = map("appid", "wxa1b2c3d4e5f60718", "partnerid", "1230000001", "prepayid",
                    "wx" + time + ids.replace(",", "") + fee, "noncestr", Long.toHexString(System.nanoTime()), "timestamp", time);
            // The sign is the MD5 of the map's toString with no merchant key, unlike WeChat Pay,
            // which signs the parameters sorted by name, joined as key=value pairs with the
            // merchant's API key appended.
            m.put("sign", md5(m.toString()));
            return ok(m);
        });
        StubServer.route("payment/unionpayapp", r -> {
            String ids = r.need("invoiceid");
            // The tn is built locally from the current time and the amount in fen, whereas a
            // UnionPay transaction number is issued by UnionPay's server.
            return ok(map("tn", String.format("%tY%<tm%<td%<tH%<tM%<tS%d", new java.util.Date(), Math.round(due(user(r), ids) * 100))));
        });
    }

    /** goods: {sid: {delivery, payment, remark, goods: [buy row ids]}}; receipt: {type, title, content} or absent. */
    private static Object create(Req r) {
        User u = user(r);
        JsonObject goods = JsonParser.parseString(r.need("goods")).getAsJsonObject();
        String receipt = null;
        if (r.p("receipt") != null) {
            JsonObject o = JsonParser.parseString(r.p("receipt")).getAsJsonObject();
            if (o.get("title").getAsString().trim().isEmpty()) throw new Fail("请填入发票抬头");
            receipt = o.get("type").getAsString() + ":" + o.get("title").getAsString() + ":" + o.get("content").getAsString();
        }
        synchronized (u) {
            Map<String, Object> address = address(u, r.need("addressid"));
            List<Map<String, Object>> buy = DetailApi.cart(u, "buy"), done = new ArrayList<>();
            List<Object[]> orders = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : goods.entrySet()) {
                JsonObject s = e.getValue().getAsJsonObject();
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonElement id : s.getAsJsonArray("goods")) {
                    Map<String, Object> row = buy.stream().filter(b -> b.get("id").equals(id.getAsString())).findFirst()
                            .orElseThrow(() -> new Fail("商品不在结算清单中"));
                    if (!e.getKey().equals(goods(row).get("store_id").getAsString())) throw new Fail("商品不属于该商家");
                    rows.add(row);
                }
                if (!"在线支付".equals(s.get("payment").getAsString())) throw new Fail("不支持的支付方式");
                Map<String, Object> st = stores(rows).get(0);
                Map<String, Object> ways = ways(StubServer.GSON.toJsonTree(st.get("goods")).getAsJsonArray(), (String) address.get("province"));
                Integer freight = (Integer) ways.get(s.get("delivery").getAsString());
                if (freight == null) throw new Fail("不支持的配送方式");
                orders.add(new Object[]{rows, freight, cut(st)});
                done.addAll(rows);
            }
            if (done.size() != buy.size()) throw new Fail("结算清单已变化，请重新结算");
            List<String> ids = new ArrayList<>();
            for (Object[] o : orders) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> row : (List<Map<String, Object>>) o[0]) {
                    JsonObject g = goods(row);
                    items.add(map("pid", row.get("pid"), "name", g.get("name").getAsString(), "pic", g.get("pic").getAsString(),
                            "price", g.get("price").getAsDouble(), "num", row.get("num"), "spec", "".equals(row.get("attrname")) ? null : row.get("attrname")));
                }
                ids.add((String) OrderApi.create(u, address, items, (Integer) o[1], (Integer) o[2], receipt).get("invoiceid"));
            }
            DetailApi.cart(u, "cart").removeAll(done);
            buy.clear();
            return ok(ids);
        }
    }

    /** The rows grouped by store as member/appcart answers: name, sid, allprice, full_cut, goods. */
    private static List<Map<String, Object>> stores(List<Map<String, Object>> rows) {
        Map<String, Map<String, Object>> stores = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) {
            JsonObject g = goods(row);
            String sid = g.get("store_id").getAsString();
            Map<String, Object> st = stores.computeIfAbsent(sid, k -> {
                JsonObject s = byId("stores", k);
                List<Object> tiers = new ArrayList<>();
                for (JsonElement e : StubServer.data().getAsJsonArray("goods")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("store_id").getAsString().equals(k)) {
                        for (JsonElement t : o.getAsJsonArray("full_cut")) {
                            Map<String, Object> tier = map("full", t.getAsJsonObject().get("full").getAsString(), "cut", t.getAsJsonObject().get("cut").getAsString());
                            if (!tiers.contains(tier)) tiers.add(tier);
                        }
                    }
                }
                return map("name", s.get("name").getAsString(), "sid", k, "allprice", 0.0, "full_cut", tiers, "goods", new ArrayList<>());
            });
            double price = g.get("price").getAsDouble();
            int num = (Integer) row.get("num");
            st.put("allprice", Math.round(((Double) st.get("allprice") + price * num) * 100) / 100.0);
            String[] attr = ((String) row.get("attr")).split("_");
            ((List<Object>) st.get("goods")).add(map("id", row.get("id"), "pid", row.get("pid"), "attr1", attr[0], "attr2", attr[1],
                    "name", g.get("name").getAsString(), "attrname", row.get("attrname"), "num", String.valueOf(row.get("num")),
                    "price", String.format("%.2f", price), "pic", g.get("pic").getAsString(), "attr_pic", g.get("pic").getAsString(),
                    "shopid", row.get("shopid"), "oshop_id", row.get("shopid"), "sid", sid));
        }
        return new ArrayList<>(stores.values());
    }

    /** A store's full cut (of a stores() entry): the highest tier that its full-cut goods reach together. */
    private static int cut(Map<String, Object> store) {
        double base = 0;
        int cut = 0;
        for (Map<String, Object> g : (List<Map<String, Object>>) store.get("goods")) {
            if (byId("goods", (String) g.get("pid")).getAsJsonArray("full_cut").size() > 0) {
                base += Double.parseDouble((String) g.get("price")) * Integer.parseInt((String) g.get("num"));
            }
        }
        for (Map<String, Object> tier : (List<Map<String, Object>>) store.get("full_cut")) {
            if (base >= Double.parseDouble((String) tier.get("full"))) cut = Math.max(cut, Integer.parseInt((String) tier.get("cut")));
        }
        return cut;
    }

    /**
     * A supplier's delivery ways and fees to a province, the default first. Express costs the highest of its
     * goods' freights by the goods detail's rule (base, more per extra piece, more outside the home province;
     * nothing for free-freight goods or past a goods' free-mail amount); pick-up at the store is free.
     */
    private static Map<String, Object> ways(JsonArray goods, String province) {
        JsonObject rule = StubServer.data().getAsJsonObject("detail"), fr = rule.getAsJsonObject("freight"), free = rule.getAsJsonObject("free_mail_over");
        long fee = 0;
        for (JsonElement e : goods) {
            String pid = e.getAsJsonObject().get("pid").getAsString();
            int num = e.getAsJsonObject().get("num").getAsInt();
            double base = byId("goods", pid).get("freight").getAsDouble();
            if (base > 0 && !(free.has(pid) && num * e.getAsJsonObject().get("price").getAsDouble() >= free.get(pid).getAsDouble())) {
                fee = Math.max(fee, Math.round(base + (num - 1) * fr.get("per_extra").getAsDouble()
                        + (province.equals(fr.get("home_province").getAsString()) ? 0 : fr.get("other_province").getAsDouble())));
            }
        }
        return map(EXPRESS, (int) fee, PICK_UP, 0);
    }

    /** What the goods detail says is in stock of a row's product and spec values. */
    private static int stock(Map<String, Object> row) {
        return DetailApi.stock(goods(row), Arrays.asList(((String) row.get("attrname")).split(" ")));
    }

    /** What the user's invoices (comma-separated) wait for; each must be an unpaid order of the user. */
    private static double due(User u, String ids) {
        double due = 0;
        synchronized (OrderApi.class) {
            for (String id : ids.split(",")) {
                Map<String, Object> o = OrderApi.ORDERS.stream().filter(x -> id.equals(x.get("invoiceid")) && u.id.equals(x.get("uid")))
                        .findFirst().orElseThrow(() -> new Fail("订单不存在"));
                if (!"0".equals(o.get("status"))) throw new Fail("订单不是待付款状态");
                due += ((Number) o.get("balance")).doubleValue();
            }
        }
        return due;
    }

    /** The cart rows whose ids the request's comma-separated "id" names. */
    private static List<Map<String, Object>> chosen(User u, Req r) {
        List<String> ids = Arrays.asList(r.need("id").split(","));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : DetailApi.cart(u, "cart")) if (ids.contains(row.get("id"))) rows.add(row);
        if (rows.size() != ids.size()) throw new Fail("购物车中没有该商品");
        return rows;
    }

    private static Map<String, Object> address(User u, String id) {
        return DetailApi.cart(u, "addresses").stream().filter(a -> a.get("id").equals(id)).findFirst().orElseThrow(() -> new Fail("收货地址不存在"));
    }

    private static User user(Req r) {
        return Users.byToken(r.p("token"));
    }

    private static JsonObject goods(Map<String, Object> row) {
        return byId("goods", (String) row.get("pid"));
    }

    private static JsonObject byId(String key, String id) {
        for (JsonElement e : StubServer.data().getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Fail("商品不存在");
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    private static synchronized String newId() {
        return String.valueOf(nextId++);
    }
}
