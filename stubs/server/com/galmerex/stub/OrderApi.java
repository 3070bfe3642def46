/*
 * Keeps every order as a plain map in the shared ORDERS list and moves it through the status codes
 * "0" (waiting for payment), "1" (paid), "2" (shipped) and "11" (received), while refund, return
 * and replacement applications hang off each order with their own status and step log; the routed
 * handlers and the public steps are all static synchronized methods of the class, so they share
 * ORDERS and the id counter under one lock.
 */
package com.galmerex.stub;

import com.galmerex.stub.StubServer.Fail;
import com.galmerex.stub.StubServer.Req;
import com.galmerex.stub.Users.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.galmerex.stub.StubServer.map;
import static com.galmerex.stub.StubServer.ok;

/**
 * My orders: stands in for the shop's order service (member/apporder/...): the lists and
 * the detail, the counts by state, the operations on an order, the after-sale track and send back.
 * Orders live in ORDERS; CartApi makes them with create(), the payment stand-ins call markPaid().
 * ship() and agree() are the supplier's steps, which no screen of the app takes: tests call them.
 */
public class OrderApi {
    /** All users' orders, oldest first; the map keys are listed in create(). */
    public static final List<Map<String, Object>> ORDERS = new ArrayList<>();
    private static final int PAGE_SIZE = 10;
    /** Order states after receipt, where goods may be sent back or replaced. */
    private static final List<String> RECEIVED = Arrays.asList("2", "11", "14");
    private static final Map<String, Object> TITLES = map("refund", "申请退款", "back", "申请退货", "replace", "申请换货");
    private static int nextId = 160001;

    static void register() {
        StubServer.route("member/apporder/list_android", OrderApi::list);
        StubServer.route("member/apporder/statuslist", OrderApi::counts);
        StubServer.route("member/apporder/operate", OrderApi::operate);
        StubServer.route("member/apporder/aftersale", OrderApi::track);
        StubServer.route("member/apporder/sendback", OrderApi::sendBack);
    }

    /**
     * Makes one order waiting for payment. address: name, tel, zip, province_name, city_name,
     * district_name, address; items: pid, name, pic, price, num, spec; receipt: "type:title:content" or null.
     */
    public static synchronized Map<String, Object> create(User u, Map<String, Object> address, List<Map<String, Object>> items,
                                                         double freight, double cut, String receipt) {
        String invoiceid = newId();
        double total = freight;
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> it : items) {
            Map<String, Object> line = new LinkedHashMap<>(it);
            line.put("id", newId());
            lines.add(line);
            total += ((Number) it.get("price")).doubleValue() * ((Number) it.get("num")).intValue();
        }
        String[] rc = receipt == null ? new String[]{"", "不开发票", ""} : (receipt + "::").split(":", -1);
        Map<String, Object> o = map("uid", u.id, "invoiceid", invoiceid, "status", "0", "items", lines, "address", new LinkedHashMap<>(address),
                "receipt", map("title", rc[1], "content", rc[2]), "freight", freight, "cut", cut, "oldbalance", total,
                "balance", total - cut, "created", now(), "paytime", null, "paytype", null,
                "shipments", new ArrayList<Map<String, Object>>(), "applications", new ArrayList<Map<String, Object>>());
        ORDERS.add(o);
        return o;
    }

    /** A payment stand-in reports the order paid: wait for pay "0" becomes wait for delivery "1". */
    public static synchronized void markPaid(String invoiceid, String paytype) {
        Map<String, Object> o = find(null, invoiceid);
        if (!"0".equals(o.get("status"))) throw new Fail("订单不是待付款状态");
        o.put("status", "1");
        o.put("paytime", now());
        o.put("paytype", paytype);
    }

    /** The supplier ships a paid order: a shipment is added and the order waits for receipt "2". */
    public static synchronized Map<String, Object> ship(String invoiceid) {
        Map<String, Object> o = find(null, invoiceid);
        if (!"1".equals(o.get("status"))) throw new Fail("订单不是待发货状态");
        String id = newId();
        Map<String, Object> s = map("id", id, "invoiceid", invoiceid, "express", "顺丰速运", "expresscode", "shunfeng",
                "expressid", "SF" + id, "status", "0", "created", now());
        shipments(o).add(s);
        o.put("status", "2");
        return s;
    }

    /** The supplier agrees to a return or replacement: the user may now send the goods back. */
    public static synchronized void agree(String applyId) {
        Map<String, Object> a = application(null, applyId);
        if (!"apply".equals(a.get("status"))) throw new Fail("申请不是待处理状态");
        a.put("status", "agree");
        steps(a).add(step("supplier", "商家同意申请", null, "请将商品寄回"));
    }

    private static synchronized Object list(Req r) {
        User u = Users.byToken(r.p("token"));
        String status = r.p("status"), invoiceid = r.p("invoiceid");
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = ORDERS.size() - 1; i >= 0; i--) {
            Map<String, Object> o = ORDERS.get(i);
            if (o.get("uid").equals(u.id) && inState(o, status) && (invoiceid == null || invoiceid.equals(o.get("invoiceid")))) {
                found.add(o);
            }
        }
        int page = Math.max(1, r.i("page", 1)), n = found.size();
        List<Object> invoices = new ArrayList<>();
        for (Map<String, Object> o : found.subList(Math.min(n, (page - 1) * PAGE_SIZE), Math.min(n, page * PAGE_SIZE))) {
            invoices.add(invoice(o, "apply".equals(status)));
        }
        return ok(map("pageSize", PAGE_SIZE, "page", page, "totalPage", (n + PAGE_SIZE - 1) / PAGE_SIZE, "invoicelist", invoices));
    }

    private static synchronized Object counts(Req r) {
        User u = Users.byToken(r.p("token"));
        String[] states = {"0", "1", "2", "11", "apply"};
        int[] c = new int[states.length];
        for (Map<String, Object> o : ORDERS) {
            for (int i = 0; i < states.length; i++) {
                if (o.get("uid").equals(u.id) && inState(o, states[i])) c[i]++;
            }
        }
        return ok(map("wait_pay", c[0], "wait_send", c[1], "wait_receive", c[2], "complete", c[3], "after_sale", c[4]));
    }

    /** type cancel|refund|back|replace on an invoice id, receive on a shipment id, cancelapply on an application id. */
    private static synchronized Object operate(Req r) {
        User u = Users.byToken(r.p("token"));
        String type = r.need("type"), id = r.need("id");
        if ("cancel".equals(type)) {
            Map<String, Object> o = find(u, id);
            if (!"0".equals(o.get("status"))) throw new Fail("只能取消待付款的订单");
            ORDERS.remove(o);
        } else if ("receive".equals(type)) {
            receive(u, id);
        } else if ("cancelapply".equals(type)) {
            Map<String, Object> a = application(u, id);
            if (!Arrays.asList("apply", "agree").contains(a.get("status"))) throw new Fail("该申请不能取消");
            a.put("status", "cancel");
            steps(a).add(step("self", "取消申请", null, "申请已取消"));
        } else if (TITLES.containsKey(type)) {
            apply(find(u, id), type, r);
        } else {
            throw new Fail("不支持的操作" + type);
        }
        return ok("操作成功");
    }

    private static void receive(User u, String shipmentId) {
        for (Map<String, Object> o : ORDERS) {
            for (Map<String, Object> s : shipments(o)) {
                if (s.get("id").equals(shipmentId) && o.get("uid").equals(u.id)) {
                    if (!"2".equals(o.get("status"))) throw new Fail("订单不是待收货状态");
                    s.put("status", "1");
                    o.put("status", "11");
                    return;
                }
            }
        }
        throw new Fail("物流单不存在");
    }

    /** A refund of the whole paid order, or a return/replacement of num pieces of one received item. */
    private static void apply(Map<String, Object> o, String type, Req r) {
        String pid = "refund".equals(type) ? null : r.need("pid"), remark = r.p("remark");
        if (!ops(o, pid).contains(pid == null ? "refund" : "back_replace")) throw new Fail("该订单当前不能" + TITLES.get(type));
        if (remark == null || remark.trim().isEmpty()) throw new Fail("请选择原因");
        int num = 0;
        if (pid != null) {
            num = r.i("num", 0);
            if (num < 1 || num > ((Number) item(o, pid).get("num")).intValue()) throw new Fail("数量不正确");
        }
        String text = pid == null ? "退款金额：￥" + money(o.get("balance"))
                : "数量：" + num + "，" + ("1".equals(r.p("receive")) ? "已收到货" : "未收到货");
        List<Map<String, Object>> steps = new ArrayList<>();
        steps.add(step("self", (String) TITLES.get(type), remark, text));
        applications(o).add(map("id", newId(), "pid", pid, "type", type, "num", num, "receive", r.p("receive"),
                "remark", remark, "status", "apply", "created", now(), "steps", steps));
    }

    private static synchronized Object track(Req r) {
        User u = Users.byToken(r.p("token"));
        Map<String, Object> o = find(u, r.need("invoiceid"));
        String pid = r.p("pid") == null || r.p("pid").isEmpty() ? null : r.p("pid");
        if (pid != null) item(o, pid);
        List<Object> info = new ArrayList<>();
        for (Map<String, Object> a : applications(o)) {
            if (Objects.equals(pid, a.get("pid"))) info.addAll(steps(a));
        }
        return ok(map("info", info, "operate", ops(o, pid)));
    }

    private static synchronized Object sendBack(Req r) {
        User u = Users.byToken(r.p("token"));
        Map<String, Object> a = application(u, r.need("aid"));
        String express = r.p("express"), no = r.p("express_no");
        if (express == null || express.trim().isEmpty() || no == null || no.trim().isEmpty()) throw new Fail("请填写快递公司和快递单号");
        if (!"agree".equals(a.get("status")) || a.get("pid") == null) throw new Fail("该申请当前不能寄回商品");
        a.put("status", "sendback");
        steps(a).add(step("self", "寄回商品", r.p("remark"), express + " " + no));
        return ok("操作成功");
    }

    /** The after-sale operations open now on the whole order (pid null) or on one item; refund / back_replace only while none of the order's applications is open. */
    private static List<String> ops(Map<String, Object> o, String pid) {
        List<String> ops = new ArrayList<>();
        Map<String, Object> a = last(o, pid);
        String state = a == null ? "cancel" : (String) a.get("status");
        if ("apply".equals(state) || "agree".equals(state)) ops.add("cancelapply");
        if ("agree".equals(state) && pid != null) ops.add("confirm_sendback");
        if (!inState(o, "apply") && (pid == null ? "1".equals(o.get("status")) : RECEIVED.contains(o.get("status")))) {
            ops.add(pid == null ? "refund" : "back_replace");
        }
        return ops;
    }

    /** status as the app sends it: null all, "11" all finished states, "apply" orders with an open application. */
    private static boolean inState(Map<String, Object> o, String status) {
        if (status == null) return true;
        if ("11".equals(status)) return Arrays.asList("11", "14", "9").contains(o.get("status"));
        if ("apply".equals(status)) {
            for (Map<String, Object> a : applications(o)) if (!"cancel".equals(a.get("status"))) return true;
            return false;
        }
        return status.equals(o.get("status"));
    }

    /** An order in the JSON shape of OrderListResponse.Msg.Invoice; the after-sale list shows status after_sale. */
    private static Map<String, Object> invoice(Map<String, Object> o, boolean afterSale) {
        String invoiceid = (String) o.get("invoiceid");
        @SuppressWarnings("unchecked")
        Map<String, Object> ad = (Map<String, Object>) o.get("address");
        Map<String, Object> brands = new LinkedHashMap<>();
        List<Object> subs = new ArrayList<>();
        for (Map<String, Object> it : items(o)) {
            String pid = String.valueOf(it.get("pid"));
            JsonObject g = byId("goods", pid), b = g == null ? null : byId("brands", g.get("brand_id").getAsString());
            JsonObject s = g == null ? null : byId("stores", g.get("store_id").getAsString());
            if (b != null) brands.put(b.get("id").getAsString(), map("id", b.get("id").getAsString(), "name", b.get("name").getAsString()));
            List<String> ops = ops(o, pid);
            if (last(o, pid) != null) ops.add("history");
            subs.add(map("id", it.get("id"), "pid", pid, "sid", s == null ? null : s.get("id").getAsString(), "invoiceid", invoiceid,
                    "name", it.get("name"), "pic", it.get("pic"), "attr1", it.get("spec"), "num", String.valueOf(it.get("num")),
                    "price", money(it.get("price")), "o2oname", s == null ? null : s.get("name").getAsString(), "operate", ops));
        }
        List<String> ops = ops(o, null);
        if (last(o, null) != null) ops.add("history");
        List<Map<String, Object>> apps = applications(o);
        int open = 0;
        for (Map<String, Object> a : apps) if (!"cancel".equals(a.get("status"))) open++;
        return map("invoiceid", invoiceid, "status", afterSale ? "after_sale" : o.get("status"), "created", o.get("created"),
                "paytime", o.get("paytime"), "paytype", o.get("paytype"), "name", ad.get("name"), "tel", ad.get("tel"),
                "phone", ad.get("tel"), "zip", ad.get("zip"), "province", ad.get("province_name"), "city", ad.get("city_name"),
                "district", ad.get("district_name"), "addressname", (ad.get("province_name") + " " + ad.get("city_name") + " " + ad.get("district_name")).replace(" null", "").trim(),
                "address", ad.get("address"), "receipt", o.get("receipt"), "freight", money(o.get("freight")),
                "oldbalance", money(o.get("oldbalance")), "balance", money(o.get("balance")), "applynum", String.valueOf(open),
                "expressList", shipments(o), "last_apply_id", apps.isEmpty() ? null : apps.get(apps.size() - 1).get("id"),
                "operate", ops, "subInvoiceList", subs, "brandList", new ArrayList<>(brands.values()));
    }

    /** The latest application on the whole order (pid null) or on one item; null when none. */
    private static Map<String, Object> last(Map<String, Object> o, String pid) {
        Map<String, Object> last = null;
        for (Map<String, Object> a : applications(o)) if (Objects.equals(pid, a.get("pid"))) last = a;
        return last;
    }

    /** The order with this invoice id, of this user (any user when u is null). */
    private static Map<String, Object> find(User u, String invoiceid) {
        for (Map<String, Object> o : ORDERS) {
            if (o.get("invoiceid").equals(invoiceid) && (u == null || o.get("uid").equals(u.id))) return o;
        }
        throw new Fail("订单不存在");
    }

    private static Map<String, Object> application(User u, String id) {
        for (Map<String, Object> o : ORDERS) {
            for (Map<String, Object> a : applications(o)) {
                if (a.get("id").equals(id) && (u == null || o.get("uid").equals(u.id))) return a;
            }
        }
        throw new Fail("售后申请不存在");
    }

    private static Map<String, Object> item(Map<String, Object> o, String pid) {
        for (Map<String, Object> it : items(o)) if (pid.equals(String.valueOf(it.get("pid")))) return it;
        throw new Fail("订单中没有该商品");
    }

    private static Map<String, Object> step(String operater, String title, String remark, String text) {
        return map("operater", operater, "title", title, "remark", remark, "text", text, "time", now(), "pic", new ArrayList<String>());
    }

    private static JsonObject byId(String key, String id) {
        for (JsonElement e : StubServer.data().getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("items");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> shipments(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("shipments");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> applications(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("applications");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> steps(Map<String, Object> a) {
        return (List<Map<String, Object>>) a.get("steps");
    }

    private static String money(Object n) {
        return String.format("%.2f", ((Number) n).doubleValue());
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static synchronized String newId() {
        return String.valueOf(nextId++);
    }
}
