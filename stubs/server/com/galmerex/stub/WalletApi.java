package com.galmerex.stub;

import com.galmerex.stub.StubServer.Fail;
import com.galmerex.stub.StubServer.Handler;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import static com.galmerex.stub.StubServer.map;
import static com.galmerex.stub.StubServer.ok;

/**
 * Wallet, promotion and messages on api3.mall.example, read by v1/http/HttpJson. Each user's
 * state (W) is made on first use from data.json "wallet": income and expense records, withdrawals, points,
 * level, recommended users and suppliers, messages; bank cards start empty. Balances are computed from the
 * records and withdrawals; real users a user referred (AccountApi's "referrer") or who named the user's
 * phone in an upgrade application join the seeded recommended users.
 */
public class WalletApi {
    private static final AtomicInteger IDS = new AtomicInteger(100);
    private static final String[] ROUTINE = {"", "等待审核", "等待转账", "已转账", "已拒绝", "已取消"};

    static class Card {
        String id, card, cardtype, name, address, province, city, district;
    }

    /** A withdrawal: status 1 applied, 2 approved, 3 paid, 4 refused, 5 cancelled; done is its last change. */
    static class Cash {
        String id, card, cardtype, actname, address, provice, city, district, info, created, done = "", remark = "";
        int type, status;
        double money;
    }

    /** An income (status "1") or automatic deduction ("3") of wallet type 1 bonus, 2 refund, 4 share bonus. */
    static class Rec {
        int type;
        String status, uname, created;
        double money;
    }

    static class RecUser {
        String id, username, realname, nickname, pic, email, tel, status, level, position, performance, credit,
                weekpyramid, weeksupplier, parent = "";
        long created;
    }

    static class Supplier {
        String id, username, company_name, nikename, pic, email, tel, contact, created;
        List<String> brand;
    }

    static class Score {
        String invoiceid, times;
        int sroce;
    }

    static class Msg {
        String title, content;
        long createtime;
        boolean isread;
    }

    static class Question {
        String content, reply, replytime;
        long createtime;
    }

    static class MsgSup {
        String id, company_name, company_address, contact_person, contact_phone, contact_tel, company_info, createtime;
    }

    static class W {
        List<Card> cards = new ArrayList<>();
        List<Cash> withdrawals;
        List<Rec> records;
        List<Score> scores;
        List<Msg> messages;
        List<RecUser> recusers;
        List<Supplier> suppliers;
        List<MsgSup> msgsups;
        List<Question> questions;
        /** level -1 member, 0.. VIP levels; apply "" none, "apply" pending, "pass" approved */
        String level = "-1", apply = "", recommender, position = "0", parent = "";
        long since = System.currentTimeMillis() / 1000;
    }

    static void register() {
        on("data/allbanks", r -> {
            List<Object> banks = new ArrayList<>();
            for (int i = 0; i < seed().getAsJsonArray("banks").size(); i++) {
                banks.add(map("id", String.valueOf(i + 1), "name", bank(i + 1)));
            }
            return ok(map("banks_icon", seed().get("banks_icon").getAsString(), "banks", banks));
        });
        StubServer.route("public.shop.example/images/*", r -> StartApi.picture(StartApi.image(r.path)));
        on("member/appwallet", r -> {
            W w = w(user(r));
            return ok(map("bouns", purse(w, 1, true), "refund", purse(w, 2, false), "oshopbonus", purse(w, 4, false)));
        });
        on("member/appwallet/bank", r -> ok(map("cardlist", w(user(r)).cards)));
        on("member/appwallet/delbank", r -> {
            if (!w(user(r)).cards.removeIf(c -> c.id.equals(r.p("id")))) throw new Fail("银行卡不存在");
            return ok("删除成功");
        });
        on("member/appwallet/addbank", r -> {
            W w = w(user(r));
            int type = r.i("cardtype", 0);
            if (type < 1 || type > seed().getAsJsonArray("banks").size()) throw new Fail("请选择银行");
            String number = r.need("card");
            if (!number.matches("\\d{12,19}")) throw new Fail("银行卡号格式不正确");
            for (Card c : w.cards) if (c.card.equals(number)) throw new Fail("该银行卡已添加");
            Card c = new Card();
            c.id = String.valueOf(IDS.incrementAndGet());
            c.card = number;
            c.cardtype = String.valueOf(type);
            c.name = r.need("name");
            c.address = bank(type);
            c.province = r.need("province");
            c.city = r.need("city");
            c.district = r.need("district");
            w.cards.add(c);
            return ok("添加成功");
        });
        on("member/appwallet/cashapplycheck", r -> {
            Users.User u = user(r);
            int type = empty(u.realname) || empty(u.idcard) ? 1 : empty(u.phone) ? 2 : u.payPassword == null ? 3
                    : w(u).cards.isEmpty() ? 4 : 0;
            if (type == 0) return ok("可以提现");
            String[] why = {"", "请先完善个人资料", "请先绑定手机", "请先设置提现密码", "请先添加银行卡"};
            return map("error", true, "msg", map("type", type, "msg", why[type]));
        });
        on("member/appaccount/getuserphonecode", r -> {
            Users.User u = user(r);
            if (empty(u.phone)) throw new Fail("请先绑定手机");
            AccountApi.CODES.put(u.phone, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            return ok("动态码已发送至" + u.phone);
        });
        on("member/appwallet/cashapply", r -> {
            Users.User u = user(r);
            W w = w(u);
            int type = r.i("type", 0);
            if (type != 1 && type != 2 && type != 4) throw new Fail("提现类型不正确");
            Card card = null;
            for (Card c : w.cards) if (c.card.equals(r.p("card"))) card = c;
            if (card == null) throw new Fail("请选择银行卡");
            if (u.payPassword == null || !u.payPassword.equals(r.p("pwd"))) throw new Fail("提现密码错误");
            if (u.phone == null || !AccountApi.CODES.getOrDefault(u.phone, "").equals(r.p("phonecode"))) throw new Fail("动态码错误");
            double money;
            try {
                money = Double.parseDouble(r.need("monny"));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0) throw new Fail("请输入正确的提现金额");
            if (money > sums(w, type)[4] + 1e-9) throw new Fail("提现金额超出可提现余额");
            AccountApi.CODES.remove(u.phone);
            Cash c = new Cash();
            c.id = String.valueOf(IDS.incrementAndGet());
            c.card = card.card;
            c.cardtype = card.cardtype;
            c.actname = card.name;
            c.address = card.address;
            c.provice = card.province;
            c.city = card.city;
            c.district = card.district;
            c.info = r.p("info") == null ? "" : r.p("info");
            c.created = date(System.currentTimeMillis());
            c.type = type;
            c.status = 1;
            c.money = money;
            w.withdrawals.add(0, c);
            return ok("提现申请已提交");
        });
        on("member/appwallet/cashlist", r -> {
            W w = w(user(r));
            int status = r.i("status", 0);
            List<Object> list = new ArrayList<>();
            for (Cash c : w.withdrawals) {
                if (c.status != status && status != 0 || !String.valueOf(c.type).equals(or(r.p("type"), c.type + ""))
                        || !within(c.created, r)) continue;
                list.add(map("id", c.id, "uid", user(r).id, "actname", c.actname, "card", c.card, "cardtype", c.cardtype,
                        "provice", c.provice, "city", c.city, "district", c.district, "address", c.address,
                        "money", money(c.money), "info", c.info, "status", String.valueOf(c.status),
                        "routine", ROUTINE[c.status], "type", c.type, "createtime", c.created,
                        "reviewtime", c.status == 2 ? c.done : "", "overtime", c.status == 3 ? c.done : "",
                        "refusetime", c.status == 4 ? c.done : "", "remark", c.remark));
            }
            return ok(map("list", list));
        });
        on("member/appwallet/cancelcashapply", r -> {
            for (Cash c : w(user(r)).withdrawals) {
                if (c.id.equals(r.p("id")) && c.status == 1) {
                    c.status = 5;
                    c.done = date(System.currentTimeMillis());
                    c.remark = "用户取消";
                    return ok("已取消");
                }
            }
            throw new Fail("该提现申请不能取消");
        });
        on("member/appwallet/sz", r -> sz(w(user(r)), r));
        on("member/appscore", r -> {
            W w = w(user(r));
            int sum = 0;
            for (Score s : w.scores) sum += s.sroce;
            return ok(map("totalRecord", w.scores.size(), "accountsroce", sum, "list", w.scores));
        });
        on("member/appmessage", r -> ok(map("list", w(user(r)).messages)));
        // The headers' new-message check on api3.shop.example: params is base64 of {"token","timestamp"}; the
        // answer counts the messages that came after the time the user last looked.
        StubServer.route("common/index", r -> {
            if (!"check_new_msg".equals(r.need("fn"))) throw new Fail("未知的方法");
            JsonObject p = com.google.gson.JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(r.need("params")),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            long since = p.get("timestamp").getAsLong();
            return ok(String.valueOf(w(Users.byToken(p.get("token").getAsString())).messages.stream().filter(m -> m.createtime > since).count()));
        });
        on("member/appmessage/question_list", r -> {
            Users.User u = user(r);
            w(u);
            synchronized (u.extra) {
                return ok(map("list", new ArrayList<>((List<?>) u.extra.get("questions"))));
            }
        });
        pyramid();
        spread();
    }

    /** Level, upgrade application and its approval by the recommender. */
    private static void pyramid() {
        on("member/apppyramid", r -> {
            Users.User u = user(r);
            W w = w(u);
            Map<String, Object> m = map("level", w.level, "level_name", str("levels", w.level), "limit", str("limits", w.level),
                    "available_bonus", seed().getAsJsonObject("bonus").get(w.level), "is_expend", seed().get("is_expend").getAsInt(),
                    "allow_upgrade", refusal(u, w) == null);
            Users.User rec = recommender(u, w);
            if (rec != null) m.put("recommendtel", rec.phone);
            if (!w.apply.isEmpty()) m.put("apply_info", map("status", w.apply));
            return ok(m);
        });
        on("member/apppyramid/apply", r -> {
            Users.User u = user(r);
            W w = w(u);
            String refusal = refusal(u, w);
            if (refusal != null) throw new Fail(refusal);
            String phone = r.p("recommend");
            if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("推荐人电话不能为空");
            Users.User rec = Users.find(phone);
            if (rec == null || rec == u) throw new Fail("推荐人不存在");
            w.apply = "apply";
            w.recommender = rec.id;
            w.since = System.currentTimeMillis() / 1000;
            return ok("升级申请已提交");
        });
        on("member/appspread/GetApplyList", r -> {
            List<Object> list = new ArrayList<>();
            for (RecUser m : team(user(r))) {
                if ("check".equals(m.status)) list.add(map("id", m.id, "username", m.username, "pic", m.pic,
                        "realname", m.realname, "created", m.created, "tel", m.tel));
            }
            int size = 10, total = Math.max(1, (list.size() + size - 1) / size), page = Math.min(Math.max(1, r.i("page", 1)), total);
            return ok(map("list", list.subList((page - 1) * size, Math.min(list.size(), page * size)),
                    "totle", String.valueOf(list.size()), "totalPage", total, "pageSize", size, "page", page));
        });
        on("member/appspread/CheckApplyPost", r -> {
            applicant(user(r), r.p("id"));
            return ok("请审核");
        });
        on("member/appspread/findprofit", r -> {
            Users.User rec = Users.find(r.p("recommend"));
            if (rec == null) throw new Fail("推荐人不存在");
            return ok(map("profit", beneficiary(rec, position(r)).phone, "position_list", seed().get("positions")));
        });
        on("member/appspread/ApplyPost", r -> {
            Users.User u = user(r), b = applicant(u, r.p("id"));
            String position = position(r);
            Users.User profit = null;
            for (RecUser m : team(u)) if ("up".equals(m.status) && m.tel.equals(r.p("profit"))) profit = Users.find(m.tel);
            if (u.phone != null && u.phone.equals(r.p("profit"))) profit = u;
            if (profit == null) throw new Fail("收益人不存在");
            W wb = w(b);
            wb.level = "1";
            wb.apply = "pass";
            wb.position = position;
            wb.parent = profit.username;
            return ok("审核通过");
        });
    }

    /** Recommended users (seeded and real) and suppliers. */
    private static void spread() {
        on("member/appspread/GetTotle", r -> {
            Users.User u = user(r);
            W w = w(u);
            return ok(map("pyramidtotle", String.valueOf(team(u).size()),
                    "suppliertotle", String.valueOf(w.suppliers.size() + w.msgsups.size())));
        });
        on("member/appspread/GetMemList", r -> {
            List<Object> list = new ArrayList<>();
            for (RecUser m : team(user(r))) {
                if ("up".equals(m.status)) list.add(map("id", m.id, "username", m.username, "position", m.position,
                        "level", m.level, "pic", m.pic, "email", m.email, "tel", m.tel, "performance", m.performance,
                        "created", m.created));
            }
            return ok(map("positionName", seed().get("positions"), "levelName", seed().get("levels"), "totle", list.size(), "list", list));
        });
        on("member/appspread/GetCardMemList", r -> {
            List<Object> list = new ArrayList<>();
            for (RecUser m : team(user(r))) {
                if ("no".equals(m.status)) list.add(map("id", m.id, "username", m.username, "pic", m.pic, "email", m.email,
                        "tel", m.tel, "realname", m.realname, "created", date(m.created * 1000)));
            }
            return ok(map("totle", list.size(), "list", list));
        });
        // the upgraded user's card parses created as epoch seconds, the other shows it as it comes
        on("member/appspread/GetMem", r -> card(user(r), r.p("id"), true));
        on("member/appspread/GetCardMem", r -> card(user(r), r.p("id"), false));
        on("member/appspread/GetSupList", r -> {
            List<Object> list = new ArrayList<>();
            for (Supplier s : w(user(r)).suppliers) {
                list.add(map("id", s.id, "company_name", s.company_name, "pic", s.pic, "createtime", s.created));
            }
            return ok(page(list, r));
        });
        on("member/appspread/GetMsgSupList", r -> {
            List<Object> list = new ArrayList<>();
            for (MsgSup s : w(user(r)).msgsups) {
                list.add(map("id", s.id, "company_name", s.company_name, "createtime", s.createtime));
            }
            return ok(page(list, r));
        });
        on("member/appspread/GetSup", r -> {
            Users.User u = user(r);
            for (Supplier s : w(u).suppliers) {
                if (s.id.equals(r.p("id"))) return ok(map("id", s.id, "username", s.username, "company_name", s.company_name,
                        "pic", s.pic, "email", s.email, "tel", s.tel, "contact", s.contact, "created", s.created,
                        "nikename", s.nikename, "brand", s.brand, "recommend", u.phone));
            }
            throw new Fail("供应商不存在");
        });
        on("member/appspread/GetMsgSup", r -> {
            for (MsgSup s : w(user(r)).msgsups) {
                if (s.id.equals(r.p("id"))) return ok(map("id", s.id, "username", s.company_name, "company_name", s.company_name,
                        "contact_person", s.contact_person, "contact_phone", s.contact_phone, "created", s.createtime));
            }
            throw new Fail("供应商不存在");
        });
        on("member/appspread/AddMsgSup", r -> {
            W w = w(user(r));
            MsgSup s = new MsgSup();
            s.id = String.valueOf(IDS.incrementAndGet());
            s.company_name = r.need("company_name");
            s.company_address = r.need("company_address");
            s.contact_person = r.need("contact_person");
            s.contact_phone = r.need("contact_phone");
            s.contact_tel = r.need("contact_tel");
            s.company_info = or(r.p("company_info"), "");
            s.createtime = date(System.currentTimeMillis());
            w.msgsups.add(0, s);
            return ok("保存成功");
        });
        on("share/share/get_share_words", r -> {
            JsonObject words = seed().getAsJsonObject("share_words").getAsJsonObject(or(r.p("share_type"), ""));
            if (words == null) throw new Fail("分享类型不存在");
            return ok(words);
        });
    }

    private static void on(String path, Handler h) {
        StubServer.route("api3.mall.example/" + path, h);
    }

    private static JsonObject seed() {
        return StubServer.data().getAsJsonObject("wallet");
    }

    private static Users.User user(StubServer.Req r) {
        return Users.byToken(r.p("token"));
    }

    /** The user's wallet, made from the seed on first use; the seeded questions go after any asked already. */
    static synchronized W w(Users.User u) {
        W w = (W) u.extra.get("wallet");
        if (w == null) {
            w = StubServer.GSON.fromJson(seed(), W.class);
            for (Cash c : w.withdrawals) c.id = String.valueOf(IDS.incrementAndGet());
            for (MsgSup s : w.msgsups) s.id = String.valueOf(IDS.incrementAndGet());
            synchronized (u.extra) {
                @SuppressWarnings("unchecked")
                List<Object> questions = (List<Object>) u.extra.computeIfAbsent("questions", k -> new ArrayList<>());
                questions.addAll(w.questions);
            }
            u.extra.put("wallet", w);
        }
        return w;
    }

    private static String bank(int id) {
        return seed().getAsJsonArray("banks").get(id - 1).getAsString();
    }

    /** Income, automatic deductions, paid and pending withdrawals, and what can still be withdrawn. */
    private static double[] sums(W w, int type) {
        double[] s = new double[5];
        for (Rec r : w.records) if (r.type == type) s["1".equals(r.status) ? 0 : 1] += r.money;
        for (Cash c : w.withdrawals) if (c.type == type && c.status <= 3) s[c.status == 3 ? 2 : 3] += c.money;
        s[4] = s[0] - s[1] - s[2] - s[3];
        return s;
    }

    private static Map<String, Object> purse(W w, int type, boolean bonus) {
        double[] s = sums(w, type);
        Map<String, Object> m = map("allcash", money(s[0]), "aotumoney", money(s[1]), "sucessmoney", money(s[2]),
                "djcash", money(s[3]), "cancash", money(s[4]));
        if (bonus) m.put("pre_tax_bonus", money(s[0] / (1 - seed().get("tax_rate").getAsDouble())));
        return m;
    }

    /** Income and expense records of one wallet type, newest first, with each month's totals over all pages. */
    private static Object sz(W w, StubServer.Req r) {
        int type = r.i("type", 1);
        List<Rec> all = new ArrayList<>();
        for (Rec x : w.records) if (x.type == type) all.add(x);
        for (Cash c : w.withdrawals) {
            if (c.type != type || c.status > 3) continue;
            Rec x = new Rec();
            x.type = type;
            x.status = "2";
            x.uname = c.actname;
            x.created = c.created;
            x.money = c.money;
            all.add(x);
        }
        all.removeIf(x -> r.p("status") != null && !r.p("status").isEmpty() && !r.p("status").equals(x.status) || !within(x.created, r));
        all.sort((a, b) -> b.created.compareTo(a.created));
        JsonObject names = seed().getAsJsonObject("sz_types").getAsJsonObject(String.valueOf(type));
        if (names == null) throw new Fail("类型不正确");
        Map<String, Object> months = new LinkedHashMap<>();
        double in = 0, out = 0;
        List<Object> list = new ArrayList<>();
        for (Rec x : all) {
            String key = x.created.substring(0, 7);
            double[] m = (double[]) months.computeIfAbsent(key, k -> new double[2]);
            boolean income = "1".equals(x.status);
            m[income ? 0 : 1] += income ? x.money : -x.money;
            if (income) in += x.money;
            else out -= x.money;
            list.add(map("id", String.valueOf(list.size() + 1), "balance", (income ? "+" : "-") + money(x.money),
                    "created", x.created, "type", names.get(x.status).getAsString(), "uname", x.uname));
        }
        months.replaceAll((k, v) -> map("sr", money(((double[]) v)[0]), "zc", money(((double[]) v)[1])));
        int size = seed().get("sz_page_size").getAsInt(), total = Math.max(1, (list.size() + size - 1) / size);
        int page = Math.min(Math.max(1, r.i("page", 1)), total);
        return ok(map("typeName", names, "months", map("month", months, "allsr", in, "allzc", out),
                "list", list.subList((page - 1) * size, Math.min(list.size(), page * size)), "page", page, "totalPage", total));
    }

    /** Whether a time "yyyy-MM-dd HH:mm:ss" lies within the request's sdate..edate (epoch seconds, either empty). */
    private static boolean within(String time, StubServer.Req r) {
        long t;
        try {
            t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        return (empty(r.p("sdate")) || t >= Long.parseLong(r.p("sdate"))) && (empty(r.p("edate")) || t <= Long.parseLong(r.p("edate")));
    }

    private static Map<String, Object> page(List<Object> list, StubServer.Req r) {
        int size = 10, page = Math.max(1, r.i("page", 1));
        return map("totle", list.size(), "list", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)));
    }

    /** Why the user may not apply for an upgrade now, or null. */
    private static String refusal(Users.User u, W w) {
        return "apply".equals(w.apply) ? "升级申请正在审核中" : empty(u.realname) || empty(u.idcard) ? "请先完善个人资料"
                : empty(u.email) ? "请先绑定电子邮箱" : null;
    }

    /** The user named in the upgrade application, else the one who referred the user at sign-up. */
    private static Users.User recommender(Users.User u, W w) {
        Object id = w.recommender != null ? w.recommender : u.extra.get("referrer");
        return id == null ? null : Users.byId(id.toString());
    }

    /** The user's recommended users: the seeded ones, then the real users whose recommender the user is. */
    private static List<RecUser> team(Users.User u) {
        List<RecUser> team = new ArrayList<>(w(u).recusers);
        for (Users.User b : Users.all()) {
            W wb = w(b);
            if (recommender(b, wb) != u) continue;
            RecUser m = new RecUser();
            m.id = b.id;
            m.username = b.username;
            m.realname = or(b.realname, "");
            m.nickname = or(b.nickname, "");
            m.pic = or(b.img, "avatar00.png");
            m.email = or(b.email, "");
            m.tel = or(b.phone, "");
            m.status = wb.apply.equals("pass") ? "up" : wb.apply.equals("apply") ? "check" : "no";
            m.level = wb.level;
            m.position = wb.position;
            m.parent = wb.parent;
            m.performance = "0.00";
            int credit = 0;
            for (Score s : wb.scores) credit += s.sroce;
            m.credit = String.valueOf(credit);
            m.weekpyramid = "0";
            m.weeksupplier = "0";
            m.created = wb.since;
            team.add(m);
        }
        return team;
    }

    /** The user with a pending upgrade application naming u, by id. */
    private static Users.User applicant(Users.User u, String id) {
        for (RecUser m : team(u)) if ("check".equals(m.status) && m.id.equals(id)) return Users.byId(id);
        throw new Fail("该申请已处理");
    }

    /** Who profits from a new member in the department: its latest upgraded member, else the recommender. */
    private static Users.User beneficiary(Users.User rec, String position) {
        RecUser last = null;
        for (RecUser m : team(rec)) {
            if ("up".equals(m.status) && position.equals(m.position) && (last == null || m.created >= last.created)) last = m;
        }
        Users.User b = last == null ? null : Users.find(last.tel);
        return b == null ? rec : b;
    }

    private static String position(StubServer.Req r) {
        String p = r.p("position");
        if (p == null || !seed().getAsJsonObject("positions").has(p)) throw new Fail("请选择部门");
        return p;
    }

    private static Object card(Users.User u, String id, boolean epoch) {
        for (RecUser m : team(u)) {
            if (!m.id.equals(id)) continue;
            Map<String, Object> card = map("id", m.id,
                    "username", m.username, "realname", m.realname, "nickname", m.nickname,
                    "recommendname", or(u.nickname, u.username), "parentusername", m.parent, "pic", m.pic, "credit", m.credit,
                    "weekpyramid", m.weekpyramid, "weeksupplier", m.weeksupplier, "email", m.email, "tel", m.tel,
                    "created", epoch ? String.valueOf(m.created) : date(m.created * 1000), "level", m.level);
            // only an upgraded user has a department
            if ("up".equals(m.status)) card.put("position", m.position);
            return ok(map("positionName", seed().get("positions"), "levelName", seed().get("levels"), "list", card));
        }
        throw new Fail("用户不存在");
    }

    private static String str(String key, String level) {
        return seed().getAsJsonObject(key).get(level).getAsString();
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String or(String s, String dflt) {
        return empty(s) ? dflt : s;
    }
}
