// Stand-in for the game platform's server: an in-process HTTP server (JDK HttpServer + org.json) that keeps
// accounts, gifts, messages and orders in memory and computes every API answer and web page from that state.
package com.c3733.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PlatformServer {
    public static final class Account {
        public String id, name, password, nickname, phone, avatar, balance;
        public int certification;
        public boolean quick;
        public String token;
    }

    private static final class Order {
        String id, account, amount, product, cpOrder;
        boolean paid;
    }

    private static final Set<String> API = Set.of("/init", "/update", "/device", "/heartbeat", "/stats", "/login",
            "/register", "/sms", "/bind", "/unbind", "/identity", "/nickname", "/password", "/gifts", "/gift/claim",
            "/messages", "/message/share", "/servers", "/order", "/order/status");
    private static final Set<String> LOGIN_REQUIRED = Set.of("/bind", "/unbind", "/identity", "/nickname",
            "/password", "/gift/claim", "/order");
    private static final int[] SHOP_PRICES = {6, 30, 68, 128, 328, 648};
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";

    public final JSONObject config = new JSONObject();
    public final JSONObject game = new JSONObject();
    public volatile String gameId = "1001";
    public volatile int illegal = 0;
    public volatile int latestCoreVersion = 5;
    public volatile String initFailure;
    public final List<JSONObject> gifts = new CopyOnWriteArrayList<>();
    public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    public final List<JSONObject> servers = new CopyOnWriteArrayList<>();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> devices = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Map<String, String>> claims = new HashMap<>(); // account -> gift id -> code
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextOrderId = 1;
    private String lastOrderId;
    private HttpServer http;
    private ExecutorService executor;

    private PlatformServer() {
        try {
            config.put("enable_speedup", false).put("state", "1").put("first_time", 0).put("require_bind", 2);
            JSONArray vip = new JSONArray()
                    .put(new JSONObject().put("title", "VIP1").put("value", "累计充值10元"))
                    .put(new JSONObject().put("title", "VIP2").put("value", "累计充值100元"));
            game.put("rebate", "单日充值满100元返利10%").put("vip", vip).put("qq_group", "123456789");
            gifts.add(gift("g1", "新手礼包", "金币x1000", "在游戏设置-兑换码中使用", "", 80, 20));
            gifts.add(gift("g2", "豪华礼包", "钻石x100", "在游戏设置-兑换码中使用", "", 0, 100));
            gifts.add(gift("g3", "QQ群礼包", "加群领取", "", "123456789", 100, 0));
            for (int n = 1; n <= 25; n++) {
                messages.add(new JSONObject().put("id", n).put("title", "公告" + n)
                        .put("content", "<p>第" + n + "条消息内容</p>").put("create_time", 1700000000L + n * 3600L));
            }
            for (int n = 1; n <= 3; n++) {
                servers.add(new JSONObject().put("time", 1700000000L + n * 86400L).put("name", "S" + n + "区"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject gift(String id, String name, String description, String usage, String qqGroup,
            int remainPercent, int claimedCount) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("description", description).put("usage", usage)
                .put("qq_group", qqGroup).put("remain_percent", remainPercent).put("claimed_count", claimedCount);
    }

    public static PlatformServer start() throws IOException {
        PlatformServer server = new PlatformServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- test API ----

    public synchronized Account addAccount(String name, String password) {
        if (accounts.containsKey(name)) {
            throw new IllegalStateException("account exists: " + name);
        }
        Account a = new Account();
        a.id = String.valueOf(nextUserId++);
        a.name = name;
        a.password = password;
        a.nickname = name;
        a.phone = "";
        a.avatar = "";
        a.balance = "0";
        accounts.put(name, a);
        return a;
    }

    public synchronized Account account(String name) {
        return accounts.get(name);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("unknown order: " + orderId);
        }
        order.paid = true;
    }

    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized Map<String, String> devices() {
        return new LinkedHashMap<>(devices);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type == null || type.contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            boolean post = "POST".equals(ex.getRequestMethod());
            String html;
            JSONObject json = null;
            synchronized (this) {
                requests.add(path);
                html = page(path, p, post);
                if (html == null && API.contains(path) && post) {
                    try {
                        json = api(path, p);
                    } catch (Refusal r) {
                        json = new JSONObject().put("code", r.code).put("msg", r.getMessage());
                    }
                }
            }
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html);
            } else if (json != null) {
                send(ex, 200, "application/json; charset=utf-8", json.toString());
            } else if (API.contains(path)) {
                send(ex, 405, "text/plain; charset=utf-8", "POST only");
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- API (called with the monitor held); a failed check throws Refusal, answered as {code,msg} ----

    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static void require(boolean condition, int code, String msg) {
        if (!condition) {
            throw new Refusal(code, msg);
        }
    }

    private JSONObject api(String path, Map<String, String> p) throws JSONException {
        Account me = byToken(p.get("token"));
        require(me != null || !LOGIN_REQUIRED.contains(path), 401, "请先登录");
        String phone = field(p, "phone");
        switch (path) {
            case "/init":
                String failure = initFailure;
                require(failure == null, 500, failure);
                return ok("初始化成功").put("game_id", gameId).put("illegal", illegal).put("config", config)
                        .put("game", game);
            case "/update":
                return ok("ok").put("versionCode", latestCoreVersion).put("versionName", latestCoreVersion + ".0")
                        .put("url", url() + "/core.jar").put("update", latestCoreVersion > toInt(p.get("version"), 0));
            case "/device":
                devices.put(field(p, "device"), field(p, "model"));
                return ok("ok");
            case "/heartbeat":
                return ok("ok");
            case "/stats":
                events.add(field(p, "event"));
                return ok("ok");
            case "/login": {
                String name = field(p, "account"), password = field(p, "password");
                require(!blank(name) && !blank(password), 400, "请输入账号和密码");
                Account a = accounts.get(name);
                require(a != null && password.equals(a.password), 400, "账号或密码错误");
                return loggedIn(a, "登录成功");
            }
            case "/register": {
                String name = field(p, "account"), password = field(p, "password");
                require(!blank(name) && !blank(password), 400, "请输入账号和密码");
                require(name.length() >= 4, 400, "账号至少4位");
                require(!accounts.containsKey(name), 400, "账号已存在");
                Account a = addAccount(name, password);
                a.quick = true;
                return loggedIn(a, "注册成功");
            }
            case "/sms":
                require(phone.matches("\\d{11}"), 400, "手机号格式错误");
                require(!"6".equals(p.get("type")) || (me != null && phone.equals(me.phone)), 400, "手机号与绑定的不一致");
                smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
                return ok("验证码已发送");
            case "/bind":
                require(field(p, "code").equals(smsCodes.get(phone)), 400, "验证码错误");
                smsCodes.remove(phone);
                me.phone = phone;
                me.quick = false;
                return ok("绑定成功").put("data", data(me));
            case "/unbind":
                require(phone.equals(me.phone), 400, "手机号与绑定的不一致");
                require(field(p, "code").equals(smsCodes.get(phone)), 400, "验证码错误");
                smsCodes.remove(phone);
                me.phone = "";
                return ok("解绑成功").put("data", data(me));
            case "/identity":
                require(!blank(p.get("name")), 400, "请输入真实姓名");
                int idLength = field(p, "id_no").length();
                require(idLength == 15 || idLength == 18, 400, "身份证号格式错误");
                me.certification = 1;
                return ok("提交成功");
            case "/nickname":
                require(!blank(p.get("nickname")), 400, "请输入昵称");
                me.nickname = p.get("nickname").trim();
                return ok("修改成功").put("data", data(me));
            case "/password":
                require(field(p, "old").equals(me.password), 400, "原密码错误");
                require(!blank(p.get("new")), 400, "请输入新密码");
                me.password = p.get("new");
                return ok("修改成功");
            case "/gifts": {
                Map<String, String> mine = me == null ? Map.of() : claims.getOrDefault(me.name, Map.of());
                JSONArray list = new JSONArray();
                for (JSONObject g : gifts) {
                    String id = g.optString("id");
                    list.put(gift(id, g.optString("name"), g.optString("description"), g.optString("usage"),
                            g.optString("qq_group"), g.optInt("remain_percent"), g.optInt("claimed_count"))
                            .put("gift_code", mine.getOrDefault(id, "")));
                }
                return ok("ok").put("list", list);
            }
            case "/gift/claim": {
                String id = field(p, "id");
                JSONObject g = find(gifts, "id", id);
                require(g != null, 400, "礼包不存在");
                Map<String, String> mine = claims.computeIfAbsent(me.name, k -> new HashMap<>());
                if (mine.containsKey(id)) {
                    return ok("已领取过该礼包").put("gift_code", mine.get(id));
                }
                require(g.optInt("remain_percent") > 0, 400, "礼包已领完");
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 10; i++) {
                    code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                }
                mine.put(id, code.toString());
                g.put("claimed_count", g.optInt("claimed_count") + 1);
                g.put("remain_percent", Math.max(0, g.optInt("remain_percent") - 1));
                return ok("领取成功").put("gift_code", code.toString());
            }
            case "/messages": {
                int page = Math.max(1, toInt(p.get("page"), 1));
                int size = Math.max(1, toInt(p.get("size"), 10));
                List<JSONObject> sorted = new ArrayList<>(messages);
                sorted.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("create_time"))
                        .thenComparingInt(m -> m.optInt("id")).reversed());
                JSONArray list = new JSONArray();
                long from = (long) (page - 1) * size;
                for (long i = from; i < Math.min(sorted.size(), from + size); i++) {
                    JSONObject m = sorted.get((int) i);
                    list.put(new JSONObject().put("id", m.optInt("id")).put("title", m.optString("title"))
                            .put("content", m.optString("content")).put("create_time", m.optLong("create_time")));
                }
                return ok("ok").put("list", list);
            }
            case "/message/share": {
                JSONObject m = find(messages, "id", field(p, "id"));
                require(m != null, 400, "消息不存在");
                return ok("分享成功").put("text", m.optString("title") + " " + url() + "/message?id=" + m.optInt("id"));
            }
            case "/servers": {
                List<JSONObject> sorted = new ArrayList<>(servers);
                sorted.sort(Comparator.comparingLong(s -> s.optLong("time")));
                JSONArray list = new JSONArray();
                for (JSONObject s : sorted) {
                    list.put(new JSONObject().put("time", s.optLong("time")).put("name", s.optString("name")));
                }
                return ok("ok").put("list", list);
            }
            case "/order": {
                String amount = field(p, "amount").trim();
                require(amount.matches("\\d+(\\.\\d+)?") && new BigDecimal(amount).compareTo(new BigDecimal("0.01")) >= 0,
                        400, "金额错误");
                Order order = new Order();
                order.id = "O" + nextOrderId++;
                order.account = me.name;
                order.amount = amount;
                order.product = field(p, "product");
                order.cpOrder = field(p, "cp_order");
                orders.put(order.id, order);
                lastOrderId = order.id;
                return ok("下单成功").put("order_id", order.id).put("cashier_url", url() + "/cashier?order=" + order.id);
            }
            case "/order/status": {
                Order order = orders.get(field(p, "order_id"));
                require(order != null, 400, "订单不存在");
                return ok("ok").put("paid", order.paid).put("amount", order.amount);
            }
            default:
                throw new IllegalStateException("no API for " + path);
        }
    }

    private JSONObject loggedIn(Account a, String msg) throws JSONException {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return ok(msg).put("a", a.id).put("b", a.token).put("d", a.quick ? "1" : "0")
                .put("need_bind", str(a.phone).isEmpty()).put("data", data(a));
    }

    private static JSONObject data(Account a) throws JSONException {
        return new JSONObject().put("account", str(a.name)).put("nickname", str(a.nickname)).put("phone", str(a.phone))
                .put("certification", a.certification).put("balance", str(a.balance)).put("avatar", str(a.avatar))
                .put("show_server_switch", false);
    }

    private Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (!blank(token) && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("code", 200).put("msg", msg);
    }

    private static String field(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- pages (called with the monitor held); null when the path is not a page ----

    private String page(String path, Map<String, String> p, boolean post) {
        Account me = byToken(p.get("token"));
        String who = me == null ? "<p>请先登录</p>" : "<p>账号：" + esc(me.name) + "，余额：" + esc(me.balance) + "</p>";
        StringBuilder b = new StringBuilder(who);
        switch (path) {
            case "/recharge":
                return html("充值中心", who);
            case "/shop":
                b.append("<ul>");
                for (int price : SHOP_PRICES) {
                    b.append("<li>").append(price * 10).append("金币 - ￥").append(price).append("</li>");
                }
                return html("金币商城", b.append("</ul>").toString());
            case "/service":
                b.append(post ? "<p>反馈已提交</p>" : "").append("<form method=\"post\" enctype=\"multipart/form-data\"")
                        .append(" action=\"/service?token=").append(esc(p.get("token"))).append("\">")
                        .append("<textarea name=\"content\"></textarea><input type=\"file\" name=\"image\" accept=\"image/*\">")
                        .append("<button type=\"submit\">提交</button></form>");
                return html("客服中心", b.toString());
            case "/consume":
                b.append("<ul>");
                for (Order o : orders.values()) {
                    if (me != null && o.account.equals(me.name)) {
                        b.append("<li>").append(esc(o.id)).append(" ￥").append(esc(o.amount)).append(" ")
                                .append(o.paid ? "已支付" : "未支付").append("</li>");
                    }
                }
                return html("消费记录", b.append("</ul>").toString());
            case "/agreement":
                return html("用户协议", "<p>欢迎使用本平台（游戏 " + esc(gameId) + "）。注册或登录即表示您同意本协议。</p>"
                        + "<p>请妥善保管账号和密码，不得转让或出借账号。</p><p>平台依法保护您的个人信息。</p>");
            case "/cashier": {
                Order o = orders.get(field(p, "order"));
                return html("收银台", o == null ? "<p>订单不存在</p>" : "<p>订单号：" + esc(o.id) + "</p><p>金额：￥"
                        + esc(o.amount) + "</p><p>" + (o.paid ? "已支付" : "未支付") + "</p>");
            }
            case "/box":
                return html("游戏盒子", "<p>下载游戏盒子，畅玩游戏 " + esc(gameId) + " 及更多精品游戏。</p>"
                        + "<a href=\"" + url() + "/box.apk\">立即下载</a>");
            case "/message": {
                JSONObject m = find(messages, "id", field(p, "id"));
                return m == null ? html("消息", "<p>消息不存在</p>")
                        : html(esc(m.optString("title")), "<p>" + m.optLong("create_time") + "</p>" + m.optString("content"));
            }
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
