/*
 * Stand-in for the game's server: a plain local HTTP server (the JDK's com.sun.net.httpserver)
 * in place of the user centre, billing centre, statistics, log receiver and web pages that the
 * Velnedor SDK talks to. It answers the requests the SDK sends, keeps its state in memory and
 * computes every answer from the request; only the product table, the notices and the gift codes
 * are seed data. Bodies arrive as plain JSON (the native-lib stand-in keeps text as it is).
 * Plain HTTP only; every reply has a fixed Content-Length and closes the connection, because the
 * SDK's raw-socket client sends HTTP/1.0 and reads to EOF.
 */
package localserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MIDLocalGameServer {

    public static final String STATISTICS_PATH = "/statistics";
    /** Base of every SDK web page (initInfo.sdkPageUrl). */
    public static final String PAGE_PATH = "/sdkpage";
    /** Where the customer-service page has its images uploaded (the page gives this URL). */
    public static final String OPSERVICE_UPLOAD_PATH = "/opservice/upload";

    /** Error codes of this stand-in. The two token codes are the SDK's own (MIDBaseConstant). */
    public static final String E_BAD_REQUEST = "40100001";
    public static final String E_NOT_LOGGED_IN = "40100002";
    public static final String E_ALREADY_BOUND = "40100003";
    public static final String E_TOKEN_ABSENT = "50121004";
    public static final String E_TOKEN_INVALID = "50121005";
    public static final String E_UNKNOWN_PRODUCT = "40200001";
    public static final String E_UNKNOWN_ORDER = "40200002";
    public static final String E_PURCHASE_MISMATCH = "40200003";
    public static final String E_UNKNOWN_CODE = "40300001";
    public static final String E_CODE_USED = "40300002";

    /** Signs access tokens, so a stored token still logs in after this server restarts. */
    private static final String TOKEN_KEY = "MIDLocalGameServer";

    /** goodsId, goodsName, cost, currency, Google Play product id, subscription "1"/"0". */
    private static final String[][] PRODUCTS = {
            {"gems_60", "60 Gems", "0.99", "USD", "hk.pelmerio.defender.gems60", "0"},
            {"gems_330", "330 Gems", "4.99", "USD", "hk.pelmerio.defender.gems330", "0"},
            {"month_card", "Monthly Card", "4.99", "USD", "hk.pelmerio.defender.monthcard", "1"},
    };

    private final HttpServer server;
    private final ExecutorService executor;

    private final Map<String, String> sessions = new HashMap<>();          // sessionId -> userId, "" = not logged in
    private final Map<String, JSONObject> users = new LinkedHashMap<>();   // userId -> user
    private final Map<String, String> bindings = new HashMap<>();          // third account key -> userId
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();  // orderId -> order
    private final Map<String, JSONObject> giftCodes = new LinkedHashMap<>(); // code -> redemption, null = unused
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<JSONObject> labels = new ArrayList<>();
    private final List<JSONObject> devices = new ArrayList<>();
    private final List<JSONObject> statistics = new ArrayList<>();
    private final List<JSONObject> uploads = new ArrayList<>();
    private final List<JSONObject> heartbeats = new ArrayList<>();
    private int orderSeq;
    /** Pay route handed out with each order: "1" = the channel's billing (Google Play), else the official pay page. */
    public volatile String chargeType = "1";

    /** Settings a test can flip: the init reply's upgradeInfo.code (1 force, 2 optional, 3 none). */
    public volatile String upgradeCode = "3";
    /** The init reply's speedAutoLogin: true = silent guest login, false = the login web page. */
    public volatile boolean speedAutoLogin = true;

    private MIDLocalGameServer(int port) throws IOException, JSONException {
        giftCodes.put("DEFENDER2026", null);
        giftCodes.put("PELMERIO100", null);
        notices.add(new JSONObject().put("noticeId", "1").put("noticeType", "activity").put("serverId", "")
                .put("title", "Defender launch event").put("content", "Log in every day this week for a reward."));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "MIDLocalGameServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static MIDLocalGameServer start(int port) {
        try {
            MIDLocalGameServer s = new MIDLocalGameServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        MIDLocalGameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        System.out.println("MIDLocalGameServer on " + s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    // Read accessors for tests: copies of the lists; the records themselves are live.
    public synchronized List<JSONObject> users() { return new ArrayList<>(users.values()); }
    public synchronized List<JSONObject> orders() { return new ArrayList<>(orders.values()); }
    public synchronized List<JSONObject> labels() { return new ArrayList<>(labels); }
    public synchronized List<JSONObject> devices() { return new ArrayList<>(devices); }
    /** Every statistics log entry received ({id, key, val}, plus the packet's uid and roleLevel header). */
    public synchronized List<JSONObject> statistics() { return new ArrayList<>(statistics); }
    /** Crash/log uploads: {path, jsonStr, fileName, fileSize}. */
    public synchronized List<JSONObject> uploads() { return new ArrayList<>(uploads); }
    /** Account heartbeats received (their bodies). */
    public synchronized List<JSONObject> heartbeats() { return new ArrayList<>(heartbeats); }
    /** Ends every session, as when they expire: the next call on one of them gets HTTP 401. */
    public synchronized void endSessions() { sessions.clear(); }
    /** Gift code redemptions. */
    public synchronized List<JSONObject> redeemed() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : giftCodes.values()) if (r != null) list.add(r);
        return list;
    }

    /** Adds a notice ({noticeId, noticeType "login"|"activity", serverId, title, content}). */
    public synchronized void addNotice(JSONObject notice) { notices.add(notice); }

    /** A refused request: HTTP status and the envelope's errorCode and errorDesc. */
    private static final class Refusal extends RuntimeException {
        final int http;
        final String code;

        Refusal(int http, String code, String desc) {
            super(desc);
            this.http = http;
            this.code = code;
        }
    }

    private static Refusal refuse(String code, String desc) {
        return new Refusal(200, code, desc);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String out;
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Headers h = ex.getRequestHeaders();
            String host = h.getFirst("Host");
            String base = host == null || host.isEmpty() ? baseUrl() : "http://" + host;
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                type = "text/html; charset=utf-8";
                out = page(path);
            } else if (path.startsWith("/logreceiver/") || path.startsWith("/opservice/")) {
                synchronized (this) {
                    out = upload(path, h.getFirst("Content-Type"), in);
                }
            } else {
                JSONObject body = parse(new String(in, StandardCharsets.UTF_8));
                synchronized (this) {
                    out = answer(path, h, body, base, ex.getRemoteAddress().getAddress().getHostAddress());
                }
            }
        } catch (Refusal r) {
            status = r.http;
            out = fail(r.code, r.getMessage());
        } catch (JSONException | RuntimeException e) {
            status = 500;
            out = fail(E_BAD_REQUEST, String.valueOf(e));
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private String answer(String path, Headers h, JSONObject body, String base, String ip) throws JSONException {
        switch (path) {
            case "/api/v2/sdk/user/init":
                return init(body, h, base, ip);
            case "/api/v2/sdk/user/login/speed": {
                String sid = session(body, h);
                String deviceId = body.optString("deviceId");
                if (deviceId.isEmpty()) throw refuse(E_BAD_REQUEST, "deviceId missing");
                String key = "speedy:" + deviceId;
                return login(sid, key, !users.containsKey(uidOf(key)));
            }
            case "/api/v2/sdk/user/login/accessToken": {
                String sid = session(body, h);
                String token = body.optString("accessToken");
                if (token.isEmpty()) throw refuse(E_TOKEN_ABSENT, "access token absent");
                String key = keyOf(token);
                if (key == null) throw refuse(E_TOKEN_INVALID, "access token invalid");
                return login(sid, key, false);
            }
            case "/api/v2/sdk/user/login/third": {
                String sid = session(body, h);
                String key = thirdKey(body.optString("userPlatformId"), body.optJSONObject("sdkParams"));
                String bound = bindings.get(key);
                if (bound != null) return login(sid, users.get(bound), false);
                return login(sid, key, !users.containsKey(uidOf(key)));
            }
            case "/api/v2/sdk/user/bind":
                return bind(body, h);
            case "/api/v2/sdk/user/logout":
                sessions.put(session(body, h), "");
                return ok(new JSONObject());
            case "/api/v2/sdk/user/heartbeat": {
                String sid = session(body, h);
                String uid = sessions.get(sid);
                if (!body.optString("userId").isEmpty() && !body.optString("userId").equals(uid)) {
                    throw refuse(E_NOT_LOGGED_IN, "user is not logged in on this session");
                }
                heartbeats.add(body);
                return ok(new JSONObject().put("sessionId", sid).put("userId", uid)
                        .put("serverTime", System.currentTimeMillis()));
            }
            case "/api/v2/sdk/user/notice/status":
                return ok(noticeStatus(base, body.optString("serverId")));
            case "/api/v2/sdk/user/notice/noencypt/info": {
                String type = body.optString("noticeType");
                if (!type.equals("login") && !type.equals("activity")) throw refuse(E_BAD_REQUEST, "noticeType must be login or activity");
                JSONArray list = new JSONArray();
                for (JSONObject n : notices) if (type.equals(n.optString("noticeType"))) list.put(n);
                return ok(new JSONObject().put("list", list));
            }
            case "/api/v2/sdk/order/goods/list": {
                if (body.optString("pcode").isEmpty()) throw refuse(E_BAD_REQUEST, "pcode missing");
                JSONArray list = new JSONArray();
                for (String[] p : PRODUCTS) {
                    list.put(new JSONObject().put("goodsId", p[0]).put("goodsName", p[1]).put("cost", p[2])
                            .put("currency", p[3]).put("channelParas",
                                    new JSONObject().put("productId", p[4]).put("subscribe_goods", p[5])));
                }
                return ok(list);
            }
            case "/api/v2/sdk/order/create":
                return createOrder(body, h);
            case "/api/v2/sdk/order/callback":
                return orderCallback(body);
            case "/api/v2/sdk/order/code/exchange": {
                String uid = loggedIn(body, h);
                String code = body.optString("code").trim().toUpperCase(Locale.ROOT);
                if (!giftCodes.containsKey(code)) throw refuse(E_UNKNOWN_CODE, "unknown gift code");
                if (giftCodes.get(code) != null) throw refuse(E_CODE_USED, "gift code already used");
                JSONObject r = new JSONObject().put("code", code).put("userId", uid)
                        .put("roleId", body.optString("roleId")).put("gameServerId", body.optString("gameServerId"))
                        .put("notifyUrl", body.optString("notifyUrl")).put("extendParams", body.optString("extendParams"));
                giftCodes.put(code, r);
                return ok(r);
            }
            case "/api/v2/sdk/order/survey/get/link": {
                String q = body.optString("questionId");
                if (q.isEmpty()) throw refuse(E_BAD_REQUEST, "questionId missing");
                StringBuilder link = new StringBuilder(base).append("/survey/").append(enc(q))
                        .append("?userId=").append(enc(body.optString("userId")))
                        .append("&serverId=").append(enc(body.optString("serverId")))
                        .append("&roleId=").append(enc(body.optString("roleId")))
                        .append("&level=").append(enc(body.optString("level")))
                        .append("&vipLevel=").append(enc(body.optString("vipLevel")));
                JSONArray custom = body.optJSONArray("customParams");
                for (int i = 0; custom != null && i < custom.length(); i++) {
                    JSONObject p = custom.getJSONObject(i);
                    link.append('&').append(enc(p.optString("key"))).append('=').append(enc(p.optString("value")));
                }
                return ok(new JSONObject().put("link", link.toString()).put("opentype", "0"));
            }
            case "/api/v2/sdk/push/report/device": {
                String uid = loggedIn(body, h);
                JSONArray paras = body.optJSONArray("channelParas");
                for (int i = 0; paras != null && i < paras.length(); i++) {
                    devices.add(new JSONObject(paras.getJSONObject(i).toString()).put("userId", uid)
                            .put("timeZone", body.optString("timeZone")));
                }
                return ok(new JSONObject());
            }
            case "/api/v2/sdk/push/report/label": {
                String uid = loggedIn(body, h);
                JSONArray list = body.optJSONArray("labels");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject l = new JSONObject(list.getJSONObject(i).toString()).put("userId", uid);
                    labels.removeIf(o -> uid.equals(o.optString("userId"))
                            && l.optString("labelCode").equals(o.optString("labelCode")));
                    labels.add(l);
                }
                return ok(new JSONObject());
            }
            case STATISTICS_PATH: {
                JSONArray logs = body.optJSONArray("logs");
                if (logs == null) {
                    return new JSONObject().put("errorCode", E_BAD_REQUEST).put("errorDesc", "logs missing").toString();
                }
                JSONObject account = body.optJSONObject("account");
                for (int i = 0; i < logs.length(); i++) {
                    statistics.add(new JSONObject(logs.getJSONObject(i).toString())
                            .put("uid", account == null ? "" : account.optString("uid"))
                            .put("roleLevel", h.getFirst("roleLevel")));
                }
                return new JSONObject().put("pagesize", 20).put("period", 300).put("type", 0)
                        .put("url", base + STATISTICS_PATH).put("version", "1").toString();
            }
            case "/gameClient/main.do": {
                // Legacy envelope (status 0 = success): none of its interfaces is served here.
                JSONObject common = body.optJSONObject("common");
                String id = common == null ? "" : common.optString("interfaceId");
                return new JSONObject().put("common", new JSONObject().put("status", 1).put("reset", 0)
                        .put("desc", "interface " + id + " is not served")).put("options", new JSONObject()).toString();
            }
            default:
                throw new Refusal(404, E_BAD_REQUEST, "no such path: " + path);
        }
    }

    private String init(JSONObject body, Headers h, String base, String ip) throws JSONException {
        if (body.optString("pCode").isEmpty()) throw refuse(E_BAD_REQUEST, "pCode missing");
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, "");
        // Header "version" is "sdkVersion|gameVersion|resVersion": the game already has the latest.
        String[] version = String.valueOf(h.getFirst("version")).split("\\|");
        JSONObject info = new JSONObject().put("bcenterUrl", base).put("statisUrl", base + STATISTICS_PATH)
                .put("sdkPageUrl", base + PAGE_PATH).put("pushServerUrl", base).put("heartBeatInterval", "5")
                .put("forceBindUIShowSwitch", "0").put("sandBoxSwitch", "0").put("scanCodeSwitch", "0");
        JSONObject data = new JSONObject().put("sessionId", sid).put("initInfo", info)
                .put("notice", noticeStatus(base, "").put("switch", "0").put("content", ""))
                .put("agreement", new JSONObject().put("switch", "0").put("version", "1"))
                .put("upgradeInfo", new JSONObject().put("code", upgradeCode).put("url", base + "/upgrade")
                        .put("fileSize", "0").put("description", "").put("version", version.length > 1 ? version[1] : ""))
                .put("ip", ip).put("customerServiceSwitch", "1")
                // Resource CDN: the source and its mirrors, comma-separated.
                .put("cdn", new JSONObject().put("sourceDomain", base + "/cdn").put("domainList", base + "/cdn1," + base + "/cdn2"))
                // Silent guest login: with no stored user, login runs login/speed instead of a web page.
                .put("speedAutoLogin", speedAutoLogin ? "1" : "0");
        return ok(data);
    }

    private JSONObject noticeStatus(String base, String serverId) throws JSONException {
        int login = 0, activity = 0;
        for (JSONObject n : notices) {
            String s = n.optString("serverId");
            if (!s.isEmpty() && !s.equals(serverId)) continue;
            int id = Integer.parseInt(n.optString("noticeId", "0"));
            if ("login".equals(n.optString("noticeType"))) login = Math.max(login, id);
            else activity = Math.max(activity, id);
        }
        String q = "?serverId=" + enc(serverId);
        return new JSONObject().put("loginNoticeStatus", login > 0).put("activityNoticeStatus", activity > 0)
                .put("loginNoticePageUrl", base + "/notice/login" + q)
                .put("activityNoticePageUrl", base + "/notice/activity" + q)
                .put("loginNoticePopupType", "1").put("loginNoticePopupVersion", String.valueOf(login));
    }

    private String bind(JSONObject body, Headers h) throws JSONException {
        String uid = loggedIn(body, h);
        String type = body.optString("type");
        String key = thirdKey(type, body.optJSONObject("sdkParams"));
        String owner = bindings.containsKey(key) ? bindings.get(key) : users.containsKey(uidOf(key)) ? uidOf(key) : uid;
        if (!owner.equals(uid)) throw refuse(E_ALREADY_BOUND, "this account belongs to another user");
        bindings.put(key, uid);
        JSONObject user = users.get(uid);
        JSONArray ids = user.getJSONArray("bindChannelIds");
        if (!ids.toString().contains("\"" + type + "\"")) ids.put(type);
        user.put("isSpeedyUser", "0");
        return ok(userData(user, false));
    }

    private String createOrder(JSONObject body, Headers h) throws JSONException {
        String uid = loggedIn(body, h);
        if (!body.optString("userId").isEmpty() && !body.optString("userId").equals(uid)) {
            throw refuse(E_NOT_LOGGED_IN, "user is not logged in on this session");
        }
        JSONObject opt = body.optJSONObject("options");
        String propId = opt == null ? "" : opt.optString("propId");
        String[] p = null;
        for (String[] row : PRODUCTS) if (row[0].equals(propId)) p = row;
        if (p == null) throw refuse(E_UNKNOWN_PRODUCT, "unknown product: " + propId);
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", ++orderSeq);
        orders.put(orderId, new JSONObject().put("orderId", orderId).put("userId", uid).put("productId", p[0])
                .put("googleProductId", p[4]).put("price", opt.optString("chargeCash"))
                .put("currencyType", opt.optString("currencyType")).put("propCount", opt.optString("propCount"))
                .put("roleId", body.optString("roleId")).put("roleName", body.optString("roleName"))
                .put("gameServerId", body.optString("gameServerId")).put("roleLevel", opt.optString("roleLevel"))
                .put("roleVipLevel", opt.optString("roleVipLevel")).put("extendParams", opt.optString("extendParams"))
                .put("deliverUrl", opt.optString("deliverUrl")).put("state", "created"));
        return ok(new JSONObject().put("orderId", orderId).put("currencyPrice", p[2]).put("combinePrice", p[2])
                .put("currencyType", p[3]).put("chargeType", chargeType).put("propName", p[1])
                .put("propCount", opt.optString("propCount")).put("hisBillTimes", String.valueOf(paidOrders(uid)))
                .put("channel", new JSONObject().put("google_product_id", p[4]).put("subscribe_goods", p[5])));
    }

    private String orderCallback(JSONObject body) throws JSONException {
        JSONObject d = body.optJSONObject("data");
        if (d == null) d = new JSONObject();
        String orderId = body.optString("orderId", d.optString("ssid"));
        JSONObject order = orders.get(orderId);
        if (order == null) throw refuse(E_UNKNOWN_ORDER, "unknown order: " + orderId);
        // result is the purchase state: 1 = purchased (Play Billing); goodid is "[sku, ...]".
        if (!"1".equals(d.optString("result")) || !d.optString("goodid").contains(order.getString("googleProductId"))) {
            throw refuse(E_PURCHASE_MISMATCH, "purchase does not match the order");
        }
        if (!"delivered".equals(order.optString("state"))) {
            order.put("state", "delivered").put("payChannel", body.optString("payChannel"))
                    .put("purchaseOrderId", d.optString("other_ssid"));
        }
        return ok(new JSONObject().put("orderId", orderId).put("state", "delivered"));
    }

    private String upload(String path, String contentType, byte[] in) throws JSONException {
        if (!path.equals("/logreceiver/uploadcrash") && !path.equals("/logreceiver/gameservercrash")
                && !path.equals(OPSERVICE_UPLOAD_PATH)) {
            throw new Refusal(404, E_BAD_REQUEST, "no such path: " + path);
        }
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new Refusal(400, E_BAD_REQUEST, "not multipart");
        String sep = "--" + contentType.substring(b + 9).trim();
        // ISO-8859-1 maps each byte to one char, so the file part keeps its length.
        String all = new String(in, StandardCharsets.ISO_8859_1);
        JSONObject record = new JSONObject().put("path", path);
        for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            if (headers.contains("name=\"jsonStr\"")) {
                record.put("jsonStr", new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else if (headers.contains("filename=\"")) {
                int f = headers.indexOf("filename=\"") + 10;
                record.put("fileName", headers.substring(f, headers.indexOf('"', f))).put("fileSize", content.length());
            }
        }
        if (!record.has("fileName")) throw new Refusal(400, E_BAD_REQUEST, "file part missing");
        uploads.add(record);
        // The customer-service page's upload answers status "0" on success.
        if (path.equals(OPSERVICE_UPLOAD_PATH)) {
            return new JSONObject().put("status", "0").put("fileName", record.getString("fileName")).toString();
        }
        return ok(new JSONObject());
    }

    private static String page(String path) {
        String p = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // "sdk2.0" marks an SDK page (no close bar); other pages get the WebView's close bar.
        String meta = path.startsWith(PAGE_PATH + "/") ? "<meta name=\"oppage-usetype\" content=\"sdk2.0\">" : "";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" + meta + "<title>Defender " + p
                + "</title></head><body><h1>Defender</h1><p>Local page " + p + "</p></body></html>";
    }

    /** The session named in the body (else the sessionId header); unknown → HTTP 401, as the SDK expects. */
    private String session(JSONObject body, Headers h) {
        String sid = body.optString("sessionId", String.valueOf(h.getFirst("sessionId")));
        if (!sessions.containsKey(sid)) throw new Refusal(401, E_NOT_LOGGED_IN, "session unknown, init again");
        return sid;
    }

    private String loggedIn(JSONObject body, Headers h) {
        String uid = sessions.get(session(body, h));
        if (uid.isEmpty()) throw refuse(E_NOT_LOGGED_IN, "not logged in");
        return uid;
    }

    private String login(String sid, String key, boolean created) throws JSONException {
        return login(sid, userFor(key), created);
    }

    private String login(String sid, JSONObject user, boolean created) throws JSONException {
        sessions.put(sid, user.getString("userId"));
        return ok(userData(user, created));
    }

    private JSONObject userData(JSONObject user, boolean created) throws JSONException {
        return new JSONObject(user.toString()).put("firstLoginStatus", created ? "1" : "0")
                .put("isPayedUser", paidOrders(user.getString("userId")) > 0 ? 1 : 0);
    }

    /**
     * The user of an account key ("speedy:deviceId" or "third:platformId:id"). The user id and the
     * access token are derived from the key, so both stay the same across restarts.
     */
    private JSONObject userFor(String key) throws JSONException {
        String uid = uidOf(key);
        JSONObject user = users.get(uid);
        if (user == null) {
            String[] k = key.split(":", 3);
            user = new JSONObject().put("userId", uid).put("userIdV1", uid).put("userName", k[0] + uid.substring(4))
                    .put("nickName", k[0] + uid.substring(4)).put("loginType", k[0])
                    .put("userPlatformId", k.length > 2 ? k[1] : "").put("isSpeedyUser", "speedy".equals(k[0]) ? "1" : "0")
                    .put("hasUserPassword", "0").put("accessToken", tokenOf(key)).put("bindChannelIds", new JSONArray())
                    .put("firstLoginTimestamp", System.currentTimeMillis());
            users.put(uid, user);
        }
        return user;
    }

    private static String thirdKey(String platformId, JSONObject sdkParams) {
        String id = "";
        for (String name : new String[]{"Id", "Uid", "userId", "identityToken"}) {
            if (id.isEmpty() && sdkParams != null) id = sdkParams.optString(name);
        }
        if (platformId.isEmpty() || id.isEmpty()) throw refuse(E_BAD_REQUEST, "platform id or account id missing");
        return "third:" + platformId + ":" + id;
    }

    private int paidOrders(String uid) {
        int n = 0;
        for (JSONObject o : orders.values()) {
            if (uid.equals(o.optString("userId")) && "delivered".equals(o.optString("state"))) n++;
        }
        return n;
    }

    private static String uidOf(String key) {
        return new BigInteger(1, digest("SHA-256", key)).mod(BigInteger.valueOf(9_000_000_000L))
                .add(BigInteger.valueOf(1_000_000_000L)).toString();
    }

    private static String tokenOf(String key) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(key.getBytes(StandardCharsets.UTF_8)) + "." + sign(key);
    }

    /** The account key of a token this server signed, else null. */
    private static String keyOf(String token) {
        int dot = token.lastIndexOf('.');
        if (dot <= 0) return null;
        try {
            String key = new String(Base64.getUrlDecoder().decode(token.substring(0, dot)), StandardCharsets.UTF_8);
            return sign(key).equals(token.substring(dot + 1)) && key.contains(":") ? key : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String sign(String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(TOKEN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return String.format("%064x", new BigInteger(1, mac.doFinal(key.getBytes(StandardCharsets.UTF_8)))).substring(0, 32);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Request body as JSON: plain JSON, or the legacy form "jsonStr=<json>&dk=<key>". */
    private static JSONObject parse(String text) {
        String t = text.trim();
        if (t.startsWith("jsonStr=")) {
            int end = t.lastIndexOf("&dk=");
            t = t.substring(8, end < 0 ? t.length() : end);
            if (!t.startsWith("{")) t = URLDecoder.decode(t, StandardCharsets.UTF_8);
        }
        try {
            return t.isEmpty() ? new JSONObject() : new JSONObject(t);
        } catch (JSONException e) {
            throw refuse(E_BAD_REQUEST, "body is not JSON");
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String ok(Object data) {
        return "{\"status\":\"1\",\"errorCode\":\"0\",\"errorDesc\":\"\",\"data\":" + data + "}";
    }

    private static String fail(String code, String desc) {
        return "{\"status\":\"0\",\"errorCode\":" + JSONObject.quote(code) + ",\"errorDesc\":"
                + JSONObject.quote(desc) + ",\"data\":{}}";
    }
}
