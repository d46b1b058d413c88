/*
 * Stand-in for the Meltatec SDK's server (user centre, pay centre and customer support) that
 * com.meltatec.sdk.data.OMDataManager talks to: a plain local HTTP server (the JDK's
 * com.sun.net.httpserver) on the SDK's settings' sdkHost. It answers the requests the SDK sends,
 * keeps its state in memory and computes every answer from the request; only the invite codes and
 * the FAQ are seed data. Requests are POSTs of a JSON body (multipart where an image goes along),
 * the user's token in the header "user-token"; every answer is the envelope {code, msg, data},
 * code 1 meaning success, any other code a refusal that the SDK's screens know (402 bad token,
 * 200xx account, 300xx order, 400xx real name). Web pages (H5 pay, FAQ answers, the settings'
 * agreement and privacy pages) and uploaded images are served by GET. Plain HTTP only; every
 * reply has a fixed Content-Length and closes the connection.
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
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MeltatecLocalServer {

    /** Envelope code of success (OMDataManager.SUCCESS). */
    public static final int SUCCESS = 1;

    /** Business codes: those the SDK's screens check, and the stand-in's own. */
    public static final int E_TOKEN = 402;                 // user token missing or not valid
    public static final int E_PARAM = 10001;               // a parameter is missing or not valid
    public static final int E_SERVER = 10002;              // the request could not be handled
    public static final int E_ACCOUNT_CLOSED = 10012;      // the account has been closed
    public static final int E_ACCOUNT_UNAVAILABLE = 10015; // the account is suspended
    public static final int E_REGISTERED = 20003;          // email already registered
    public static final int E_NO_ACCOUNT = 20005;          // no such account
    public static final int E_PASSWORD = 20006;            // wrong password
    public static final int E_PASSWORD_LENGTH = 20007;     // password not 6-20 characters
    public static final int E_BIND_EXISTS = 20009;         // the login way belongs to another user
    public static final int E_INVITE_CODE = 20010;         // invite code not known
    public static final int E_LAST_LOGIN_WAY = 20017;      // unbinding would leave no login way
    public static final int E_PHONE_CODE = 20024;          // phone code wrong, used or expired
    public static final int E_EMAIL_IN_USE = 20025;        // email already used by another account
    public static final int E_UNDER_8 = 30023;             // minors under 8 cannot pay
    public static final int E_UNDER_16_SINGLE = 30024;     // 8-15: one payment over 50
    public static final int E_UNDER_16_MONTH = 30025;      // 8-15: month total over 200
    public static final int E_UNDER_18_SINGLE = 30026;     // 16-17: one payment over 100
    public static final int E_UNDER_18_MONTH = 30027;      // 16-17: month total over 400
    public static final int E_AMOUNT = 30028;              // order amount not valid
    public static final int E_VISITOR_REAL_NAME = 30029;   // a visitor must verify before paying
    public static final int E_NO_ORDER = 30030;            // no such order of this user
    public static final int E_PAY_WAY = 30031;             // pay way not offered
    public static final int E_PURCHASE_MISMATCH = 30032;   // receipt does not match the order
    public static final int E_PURCHASE_USED = 30033;       // purchase already used for another order
    public static final int E_NOT_PAID = 30034;            // the order is not paid
    public static final int E_REAL_NAME_NEEDED = 40009;    // real-name verification needed to pay
    public static final int E_REAL_NAME = 40010;           // name or ID number not valid
    public static final int E_NO_QUESTION = 50001;         // no such question of this user

    /** pay_status of an order: created (not paid), paid, and the states payResult reports. */
    public static final int PAY_CREATED = 1;
    public static final int PAY_PAID = 5;
    public static final int PAY_CANCELLED = 8;
    public static final int PAY_FAILED = 9;
    /** pay_game_status: not yet delivered to the game, delivered. */
    public static final int GAME_WAITING = 0;
    public static final int GAME_DELIVERED = 4;

    /** Pay ways of the pay list: only those whose module the app has (Google) and the H5 page. */
    private static final String[] PAY_WAYS = {"googlepay", "h5"};
    /** Pay ways of channels that pay on their own side and tell this server (pay/channel/notify). */
    private static final String[] CHANNEL_PAY_WAYS = {"tou_tiao", "tou_tiao_v3", "common_api"};
    /** Rows of the bind list. */
    private static final String[] BIND_TYPES = {"account", "phone_code", "gp", "fc", "tw", "ln", "wx", "vk", "hua_wei"};
    /** Login ways of a visitor account. */
    private static final List<String> VISITOR_WAYS = Arrays.asList("yk", "device_id");
    /** Ways that are not logged in with a platform's token. */
    private static final List<String> OWN_WAYS = Arrays.asList("yk", "account", "phone_code", "ver_code", "tou_tiao", "tou_tiao_v3");
    /** H5 pay ways of the web pay screen: type and label. */
    private static final String[][] H5_PAY_ITEMS = {{"h5_wx", "WeChat Pay"}, {"h5_zfb", "Alipay"}};
    /** FAQ: question type (1 game, 2 pay, 3 account), title, answer. */
    private static final String[][] FAQ = {
            {"1", "How is my progress saved?", "Progress is saved on the game server each time you finish a level."},
            {"1", "The game runs slowly", "Close other apps and lower the graphics quality in the settings."},
            {"2", "I paid but got no item", "Items arrive within a few minutes. If not, send us your order number."},
            {"2", "How do I get a refund?", "Refunds go through the store you paid in."},
            {"3", "How do I bind my account?", "Open the user centre and tap Bind account."},
            {"3", "I forgot my password", "Tap Forgot password on the login screen; a new password is mailed to you."},
    };
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    private static final long PHONE_CODE_MILLIS = 10 * 60 * 1000L;

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, JSONObject> users = new LinkedHashMap<>();   // userId -> user
    private final Map<String, String> logins = new HashMap<>();           // "way:value" -> userId
    private final Map<String, String> tokens = new HashMap<>();           // token -> userId
    private final Map<String, JSONObject> phoneCodes = new HashMap<>();   // phone -> {code, time}
    private final Set<String> inviteCodes = new LinkedHashSet<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>(); // pay order number -> order
    private final Map<Integer, JSONObject> questions = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();           // image id -> bytes
    private final Map<String, String> imageTypes = new HashMap<>();
    private final Map<String, JSONObject> deviceChecks = new LinkedHashMap<>(); // deviceId -> real-name check
    private final List<JSONObject> roles = new ArrayList<>();
    private final List<JSONObject> mails = new ArrayList<>();
    private final List<JSONObject> logUploads = new ArrayList<>();
    private int userSeq = 10000000;
    private int orderSeq;
    private int questionSeq;
    private int imageSeq;

    private boolean antiAddiction;
    private boolean h5PayOnly;
    private final List<String> h5PayItems = new ArrayList<>();
    private boolean logUpload;

    private MeltatecLocalServer(int port) throws IOException {
        inviteCodes.addAll(Arrays.asList("MELTATEC2026", "OMGINVITE01", "OMGINVITE02"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "MeltatecLocalServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static MeltatecLocalServer start(int port) {
        try {
            MeltatecLocalServer s = new MeltatecLocalServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        MeltatecLocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18091);
        System.out.println("MeltatecLocalServer on " + s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    // Settings a test can switch; the system config hands them to the SDK.

    /** Real-name verification and anti-addiction (system config autiAddictionStatus). */
    public synchronized void setAntiAddiction(boolean on) { antiAddiction = on; }

    /** H5 pay: only H5 offered (h5PayStatus), and the web pay screen's ways (h5_wx, h5_zfb). */
    public synchronized void setH5Pay(boolean only, String... itemTypes) {
        h5PayOnly = only;
        h5PayItems.clear();
        h5PayItems.addAll(Arrays.asList(itemTypes));
    }

    /** Whether the SDK keeps its log for upload (logStatus). */
    public synchronized void setLogUpload(boolean on) { logUpload = on; }

    // Read accessors for tests: copies of the lists; the records themselves are live.
    public synchronized List<JSONObject> users() { return new ArrayList<>(users.values()); }
    public synchronized JSONObject user(String userId) { return users.get(userId); }
    public synchronized List<JSONObject> orders() { return new ArrayList<>(orders.values()); }
    public synchronized JSONObject order(String payOrderNumber) { return orders.get(payOrderNumber); }
    /** Game roles reported ({user_id, server_id, player_id, player_level, player_vip, role_name}). */
    public synchronized List<JSONObject> roles() { return new ArrayList<>(roles); }
    /** Password mails sent ({email, password}). */
    public synchronized List<JSONObject> mails() { return new ArrayList<>(mails); }
    /** Questions ({id, user_id, type, email, create_time, messages}). */
    public synchronized List<JSONObject> questions() { return new ArrayList<>(questions.values()); }
    /** Log uploads ({device_id, logs}). */
    public synchronized List<JSONObject> logUploads() { return new ArrayList<>(logUploads); }
    /** Real-name checks made before login, by device id. */
    public synchronized Map<String, JSONObject> deviceChecks() { return new LinkedHashMap<>(deviceChecks); }

    /** The code last sent to that phone (as the player reads it from the text message), or null. */
    public synchronized String phoneCode(String phone) {
        JSONObject sent = phoneCodes.get(phone);
        return sent == null ? null : sent.optString("code");
    }

    public synchronized void addInviteCode(String code) { inviteCodes.add(code.trim().toUpperCase(Locale.ROOT)); }

    /** Closes the account: its logins get 10012. */
    public synchronized void closeAccount(String userId) { setState(userId, "closed"); }

    /** Suspends the account: its logins get 10015. */
    public synchronized void suspendAccount(String userId) { setState(userId, "suspended"); }

    /** Gives the user a new token, so the old one gets 402. */
    public synchronized void revokeToken(String userId) {
        JSONObject user = users.get(userId);
        if (user == null) throw new IllegalArgumentException("no user " + userId);
        tokens.remove(user.optString("user_token"));
        String token = newToken();
        put(user, "user_token", token);
        tokens.put(token, userId);
    }

    /** Support answers a question. */
    public synchronized void reply(int questionId, String message) {
        JSONObject q = questions.get(questionId);
        if (q == null) throw new IllegalArgumentException("no question " + questionId);
        q.optJSONArray("messages").put(message(message, 1, null));
    }

    /** The player pays an H5 order on the pay page. */
    public synchronized void payH5(String payOrderNumber) {
        JSONObject order = orders.get(payOrderNumber);
        if (order == null || !order.optString("pay_way").startsWith("h5")) {
            throw new IllegalArgumentException("no H5 order " + payOrderNumber);
        }
        markPaid(order, "H5" + payOrderNumber.substring(2));
    }

    /** A channel (Toutiao, common API) tells that its order was paid, as pay/channel/notify does. */
    public synchronized void channelPaid(String payOrderNumber, String channelOrderId) {
        JSONObject order = orders.get(payOrderNumber);
        if (order == null || !Arrays.asList(CHANNEL_PAY_WAYS).contains(order.optString("pay_way"))) {
            throw new IllegalArgumentException("no channel order " + payOrderNumber);
        }
        markPaid(order, channelOrderId);
    }

    private void setState(String userId, String state) {
        JSONObject user = users.get(userId);
        if (user == null) throw new IllegalArgumentException("no user " + userId);
        put(user, "state", state);
    }

    //----------------------------------------------------------------------------------------//

    /** A refused request: HTTP status (200 for business refusals) and the envelope's code and msg. */
    private static final class Refusal extends RuntimeException {
        final int http;
        final int code;

        Refusal(int http, int code, String msg) {
            super(msg);
            this.http = http;
            this.code = code;
        }
    }

    private static Refusal refuse(int code, String msg) {
        return new Refusal(200, code, msg);
    }

    /** One request: path without the leading '/', headers, fields and an uploaded image. */
    private static final class Req {
        String path;
        Headers headers;
        JSONObject body = new JSONObject();
        String base;
        byte[] file;
        String fileName;
        String fileType;

        String str(String name) {
            return body.optString(name, "").trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            Req r = new Req();
            r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            r.headers = ex.getRequestHeaders();
            String host = r.headers.getFirst("Host");
            r.base = host == null || host.isEmpty() ? baseUrl() : "http://" + host;
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                synchronized (this) {
                    if (r.path.startsWith("support/image/")) {
                        String id = r.path.substring("support/image/".length());
                        out = images.get(id);
                        if (out == null) throw new Refusal(404, E_PARAM, "no such image: " + id);
                        type = imageTypes.get(id);
                    } else {
                        type = "text/html; charset=utf-8";
                        out = page(r, query).getBytes(StandardCharsets.UTF_8);
                    }
                }
            } else {
                String contentType = String.valueOf(r.headers.getFirst("Content-Type"));
                if (contentType.startsWith("multipart/")) {
                    multipart(r, contentType, in);
                } else {
                    r.body = parse(new String(in, StandardCharsets.UTF_8));
                }
                synchronized (this) {
                    out = answer(r).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Refusal e) {
            status = e.http;
            type = "application/json; charset=utf-8";
            out = fail(e.code, e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            status = 500;
            type = "application/json; charset=utf-8";
            out = fail(E_SERVER, String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private String answer(Req r) throws JSONException {
        switch (r.path) {
            // accounts
            case "account/system_config":
                return ok(systemConfig());
            case "account/login/token": {
                String token = String.valueOf(r.headers.getFirst("user-token"));
                String uid = tokens.get(token);
                if (uid == null) throw refuse(E_TOKEN, "Your login has expired. Please log in again.");
                JSONObject user = users.get(uid);
                put(user, "device_id", r.str("device_id"));
                return loggedIn(r, user, false);
            }
            case "account/login/visitor": {
                String device = r.str("device_id");
                if (device.isEmpty()) throw refuse(E_PARAM, "device_id missing");
                return login(r, "yk", device, "", "Guest");
            }
            case "account/login/third": {
                String way = r.str("type");
                String token = r.str("token");
                if (way.isEmpty() || token.isEmpty()) throw refuse(E_PARAM, "type or token missing");
                if (OWN_WAYS.contains(way)) throw refuse(E_PARAM, way + " does not log in with a token");
                return login(r, way, token, "", way.equals("device_id") ? "Guest" : "Player");
            }
            case "account/login/email": {
                String uid = logins.get("account:" + r.str("email").toLowerCase(Locale.ROOT));
                if (uid == null) throw refuse(E_NO_ACCOUNT, "This account does not exist.");
                JSONObject user = users.get(uid);
                if (!hash(r.str("password")).equals(user.optString("password"))) {
                    throw refuse(E_PASSWORD, "Wrong password.");
                }
                return loggedIn(r, user, false);
            }
            case "account/register/email": {
                String email = email(r.str("email"));
                String password = password(r.str("password"));
                if (logins.containsKey("account:" + email)) throw refuse(E_REGISTERED, "This email address is already registered.");
                JSONObject user = newUser("account", email, email, email.substring(0, email.indexOf('@')));
                put(user, "password", hash(password));
                return loggedIn(r, user, true);
            }
            case "account/password/find": {
                String email = r.str("email").toLowerCase(Locale.ROOT);
                String uid = logins.get("account:" + email);
                if (uid == null) throw refuse(E_NO_ACCOUNT, "No account is registered with this email address.");
                String password = randomText("abcdefghjkmnpqrstuvwxyz23456789", 8);
                put(users.get(uid), "password", hash(password));
                mails.add(new JSONObject().put("email", email).put("password", password).put("time", System.currentTimeMillis()));
                return ok(new JSONObject());
            }
            case "account/password/modify": {
                JSONObject user = user(r);
                if (!ways(user).has("account")) throw refuse(E_NO_ACCOUNT, "This account has no email and password.");
                if (!hash(r.str("old_password")).equals(user.optString("password"))) {
                    throw refuse(E_PASSWORD, "The current password is wrong.");
                }
                put(user, "password", hash(password(r.str("new_password"))));
                return ok(userJson(user, false));
            }
            case "account/login/invite_code": {
                String code = r.str("invite_code").toUpperCase(Locale.ROOT);
                if (!inviteCodes.contains(code)) throw refuse(E_INVITE_CODE, "This invite code is not valid.");
                return login(r, "ver_code", code, "", "Player");
            }
            case "account/phone/send_code": {
                String phone = phone(r.str("phone"));
                String code = randomText("0123456789", 6);
                phoneCodes.put(phone, new JSONObject().put("code", code).put("time", System.currentTimeMillis()));
                return ok(new JSONObject());
            }
            case "account/login/phone": {
                String phone = checkPhoneCode(r.str("phone_info"));
                return login(r, "phone_code", phone, masked(phone), "Player");
            }
            case "account/login/toutiao": {
                String way = r.str("type");
                String token = r.str("token");
                if (!way.equals("tou_tiao") && !way.equals("tou_tiao_v3")) throw refuse(E_PARAM, "type must be tou_tiao or tou_tiao_v3");
                if (token.isEmpty()) throw refuse(E_PARAM, "token missing");
                return login(r, way, token, "", "Player");
            }
            case "account/real_name/verify": {
                JSONObject user = user(r);
                LocalDate birth = realName(r.str("real_name"), r.str("id_card"));
                verified(user, birth);
                return ok(new JSONObject().put("ageStatus", adult(birth)));
            }
            case "account/real_name/check": {
                LocalDate birth = realName(r.str("real_name"), r.str("id_card"));
                String device = r.str("device_id");
                if (device.isEmpty()) throw refuse(E_PARAM, "device_id missing");
                deviceChecks.put(device, new JSONObject().put("real_name", r.str("real_name"))
                        .put("birth", birth.toString()).put("adult", adult(birth)));
                return ok(new JSONObject().put("ageStatus", adult(birth)));
            }
            case "account/bind/list": {
                JSONObject user = user(r);
                JSONObject ways = ways(user);
                JSONObject shown = user.optJSONObject("shown");
                JSONArray list = new JSONArray();
                for (String way : BIND_TYPES) {
                    list.put(new JSONObject().put("typeName", way).put("reportStatus", ways.has(way) ? 1 : 0)
                            .put("stringNumber", shown.optString(way)));
                }
                return ok(list);
            }
            case "account/bind":
                return bind(r);
            case "account/unbind": {
                JSONObject user = user(r);
                String way = r.str("type");
                JSONObject ways = ways(user);
                if (!ways.has(way)) throw refuse(E_PARAM, way + " is not bound");
                if (ways.length() <= 1) throw refuse(E_LAST_LOGIN_WAY, "This is your only way to log in, so it cannot be unbound.");
                logins.remove(way + ":" + ways.optString(way));
                ways.remove(way);
                user.optJSONObject("shown").remove(way);
                return ok(userJson(user, false));
            }
            case "account/visitor/set_account": {
                JSONObject user = user(r);
                if (!r.str("user_id").equals(user.optString("user_id"))) throw refuse(E_PARAM, "user_id is not the logged-in user");
                if (ways(user).has("account")) throw refuse(E_PARAM, "This account already has an email address.");
                String email = email(r.str("email"));
                String password = password(r.str("password"));
                if (logins.containsKey("account:" + email)) throw refuse(E_EMAIL_IN_USE, "This email address is already in use.");
                addWay(user, "account", email, email);
                put(user, "password", hash(password));
                return ok(userJson(user, false));
            }
            case "account/role/upload": {
                JSONObject user = user(r);
                if (r.str("server_id").isEmpty() || r.str("player_id").isEmpty() || r.str("player_level").isEmpty()) {
                    throw refuse(E_PARAM, "server_id, player_id and player_level are needed");
                }
                roles.add(new JSONObject().put("user_id", user.optString("user_id")).put("server_id", r.str("server_id"))
                        .put("player_id", r.str("player_id")).put("player_level", r.str("player_level"))
                        .put("player_vip", r.str("player_vip")).put("role_name", r.str("role_name"))
                        .put("time", System.currentTimeMillis()));
                return ok(new JSONObject());
            }
            case "account/push_token": {
                JSONObject user = user(r);
                if (r.str("push_token").isEmpty()) throw refuse(E_PARAM, "push_token missing");
                put(user, "push_token", r.str("push_token"));
                put(user, "push_platform", r.str("push_platform"));
                return ok(new JSONObject());
            }
            case "log/upload":
                if (r.str("logs").isEmpty()) throw refuse(E_PARAM, "logs missing");
                logUploads.add(new JSONObject().put("device_id", r.str("device_id")).put("logs", r.str("logs")));
                return ok(new JSONObject());
            // pay
            case "pay/list": {
                user(r);
                JSONArray list = new JSONArray();
                for (String way : PAY_WAYS) list.put(new JSONObject().put("type", way));
                return ok(list);
            }
            case "pay/create_order":
                return createOrder(r);
            case "pay/verify":
                return verify(r);
            case "pay/h5/verify":
            case "pay/h5/verify_v2": {
                JSONObject order = order(r, user(r));
                if (!order.optString("pay_way").startsWith("h5")) throw refuse(E_PAY_WAY, "not an H5 order");
                if (order.optInt("pay_status") == PAY_PAID) deliver(order);
                return ok(payResult(order));
            }
            case "pay/result": {
                JSONObject order = order(r, user(r));
                int state = r.body.optInt("state");
                if (state != PAY_CANCELLED && state != PAY_FAILED) throw refuse(E_PARAM, "state must be 8 or 9");
                if (order.optInt("pay_status") != PAY_PAID) {
                    put(order, "pay_status", state);
                    put(order, "message", r.str("msg"));
                }
                return ok(new JSONObject());
            }
            case "pay/channel/notify": {
                JSONObject order = orders.get(r.str("pay_order_number"));
                if (order == null) throw refuse(E_NO_ORDER, "No such order.");
                if (!Arrays.asList(CHANNEL_PAY_WAYS).contains(order.optString("pay_way"))) {
                    throw refuse(E_PAY_WAY, "not a channel order");
                }
                if (r.str("channel_order_id").isEmpty()) throw refuse(E_PARAM, "channel_order_id missing");
                markPaid(order, r.str("channel_order_id"));
                return ok(payResult(order));
            }
            // customer support
            case "support/faq_list": {
                int typeId = r.body.optInt("type_id");
                JSONArray list = new JSONArray();
                for (int i = 0; i < FAQ.length; i++) {
                    if (FAQ[i][0].equals(String.valueOf(typeId))) {
                        list.put(new JSONObject().put("id", i + 1).put("title", FAQ[i][1])
                                .put("url", r.base + "/support/faq/" + (i + 1)));
                    }
                }
                return ok(list);
            }
            case "support/my_questions": {
                String uid = user(r).optString("user_id");
                JSONArray list = new JSONArray();
                for (JSONObject q : questions.values()) {
                    if (!uid.equals(q.optString("user_id"))) continue;
                    JSONObject first = q.optJSONArray("messages").optJSONObject(0);
                    list.put(new JSONObject().put("id", q.optInt("id")).put("message", first.optString("message"))
                            .put("create_time", q.optString("create_time")));
                }
                return ok(list);
            }
            case "support/question_messages":
                return ok(question(r, user(r)).optJSONArray("messages"));
            case "support/submit_question": {
                JSONObject user = user(r);
                int type = r.body.optInt("type");
                if (type < 1 || type > 3) throw refuse(E_PARAM, "type must be 1, 2 or 3");
                String email = email(r.str("email"));
                if (r.str("message").isEmpty()) throw refuse(E_PARAM, "message missing");
                JSONObject q = new JSONObject().put("id", ++questionSeq).put("user_id", user.optString("user_id"))
                        .put("type", type).put("email", email)
                        .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()))
                        .put("messages", new JSONArray().put(message(r.str("message"), 0, image(r))));
                questions.put(questionSeq, q);
                return ok(new JSONObject().put("qiestionId", questionSeq));
            }
            case "support/submit_question_again": {
                JSONObject q = question(r, user(r));
                String image = image(r);
                if (r.str("message").isEmpty() && image == null) throw refuse(E_PARAM, "message missing");
                q.optJSONArray("messages").put(message(r.str("message"), 0, image));
                return ok(new JSONObject());
            }
            default:
                throw new Refusal(404, E_PARAM, "no such path: /" + r.path);
        }
    }

    private JSONObject systemConfig() throws JSONException {
        JSONArray items = new JSONArray();
        for (String type : h5PayItems) {
            for (String[] item : H5_PAY_ITEMS) {
                if (item[0].equals(type)) items.put(new JSONObject().put("type", item[0]).put("name", item[1]).put("icon", ""));
            }
        }
        return new JSONObject().put("autiAddictionStatus", antiAddiction ? 1 : 0).put("h5PayStatus", h5PayOnly ? 1 : 0)
                .put("h5PayList", items).put("logStatus", logUpload ? 1 : 0);
    }

    //----------------------------------------------------------------------------------------//
    // accounts

    /** Logs in the account of a login way, making it when it is new. */
    private String login(Req r, String way, String value, String shown, String nickPrefix) throws JSONException {
        String uid = logins.get(way + ":" + value);
        if (uid != null) return loggedIn(r, users.get(uid), false);
        return loggedIn(r, newUser(way, value, shown, nickPrefix), true);
    }

    /** A login's answer: refused for a closed or suspended account; applies the real name sent along. */
    private String loggedIn(Req r, JSONObject user, boolean created) throws JSONException {
        checkState(user);
        String name = r.str("real_name");
        String card = r.str("id_card");
        if (user.optInt("authentication_status") != 1 && !name.isEmpty() && !card.isEmpty()) {
            LocalDate birth = birthOf(card);
            if (birth != null && validName(name)) verified(user, birth);
        }
        put(user, "last_login", System.currentTimeMillis());
        return ok(userJson(user, created));
    }

    private JSONObject newUser(String way, String value, String shown, String nick) throws JSONException {
        String uid = String.valueOf(++userSeq);
        String token = newToken();
        JSONObject user = new JSONObject().put("user_id", uid).put("user_token", token)
                .put("nick_name", nick + uid.substring(uid.length() - 4))
                .put("authentication_status", 0).put("age_status", false).put("state", "active")
                .put("ways", new JSONObject()).put("shown", new JSONObject()).put("created", System.currentTimeMillis());
        users.put(uid, user);
        tokens.put(token, uid);
        addWay(user, way, value, shown);
        return user;
    }

    private void addWay(JSONObject user, String way, String value, String shown) throws JSONException {
        JSONObject ways = ways(user);
        if (ways.has(way)) logins.remove(way + ":" + ways.optString(way));
        ways.put(way, value);
        user.optJSONObject("shown").put(way, shown);
        logins.put(way + ":" + value, user.optString("user_id"));
    }

    private static JSONObject ways(JSONObject user) {
        return user.optJSONObject("ways");
    }

    /** A visitor: logs in only as a visitor or with the device id. */
    private static boolean visitor(JSONObject user) {
        for (java.util.Iterator<String> it = ways(user).keys(); it.hasNext(); ) {
            if (!VISITOR_WAYS.contains(it.next())) return false;
        }
        return true;
    }

    /** The user of the request's token (402 without a valid one). */
    private JSONObject user(Req r) {
        String uid = tokens.get(String.valueOf(r.headers.getFirst("user-token")));
        if (uid == null) throw refuse(E_TOKEN, "Your login has expired. Please log in again.");
        JSONObject user = users.get(uid);
        checkState(user);
        return user;
    }

    private static void checkState(JSONObject user) {
        String state = user.optString("state");
        if (state.equals("closed")) throw refuse(E_ACCOUNT_CLOSED, "This account has been closed.");
        if (state.equals("suspended")) {
            throw refuse(E_ACCOUNT_UNAVAILABLE, "This account is unavailable. Please contact customer service.");
        }
    }

    /** The user as the SDK reads it (OMUserBean). */
    private static JSONObject userJson(JSONObject user, boolean created) throws JSONException {
        return new JSONObject().put("user_id", user.optString("user_id")).put("user_token", user.optString("user_token"))
                .put("nick_name", user.optString("nick_name"))
                .put("authentication_status", user.optInt("authentication_status"))
                .put("age_status", user.optBoolean("age_status")).put("register", created).put("yk", visitor(user))
                .put("account", ways(user).has("account"));
    }

    private String bind(Req r) throws JSONException {
        JSONObject user = user(r);
        String old = r.str("old_user_id");
        if (!old.isEmpty() && !old.equals(user.optString("user_id"))) throw refuse(E_PARAM, "old_user_id is not the logged-in user");
        String way = r.str("type");
        String value;
        String shown = "";
        if (way.equals("phone_code")) {
            value = checkPhoneCode(r.str("token"));
            shown = masked(value);
        } else if (way.isEmpty() || OWN_WAYS.contains(way) || VISITOR_WAYS.contains(way)) {
            throw refuse(E_PARAM, "cannot bind type '" + way + "'");
        } else {
            value = r.str("token");
            if (value.isEmpty()) throw refuse(E_PARAM, "token missing");
        }
        String owner = logins.get(way + ":" + value);
        if (owner != null && !owner.equals(user.optString("user_id"))) {
            throw refuse(E_BIND_EXISTS, "This account is already bound to another player.");
        }
        addWay(user, way, value, shown);
        return ok(userJson(user, false));
    }

    /** Checks the {phone, code} JSON text against the code sent; the code is used up. */
    private String checkPhoneCode(String phoneInfo) throws JSONException {
        JSONObject info;
        try {
            info = new JSONObject(phoneInfo);
        } catch (JSONException e) {
            throw refuse(E_PARAM, "phone and code are needed as JSON {phone, code}");
        }
        String phone = phone(info.optString("phone").trim());
        JSONObject sent = phoneCodes.get(phone);
        if (sent == null || !sent.optString("code").equals(info.optString("code").trim())
                || System.currentTimeMillis() - sent.optLong("time") > PHONE_CODE_MILLIS) {
            throw refuse(E_PHONE_CODE, "The verification code is wrong or has expired.");
        }
        phoneCodes.remove(phone);
        return phone;
    }

    private void verified(JSONObject user, LocalDate birth) throws JSONException {
        put(user, "authentication_status", 1);
        put(user, "age_status", adult(birth));
        put(user, "birth", birth.toString());
    }

    /** The birth date of a valid name and ID number, else refused with 40010. */
    private static LocalDate realName(String name, String card) {
        LocalDate birth = birthOf(card);
        if (!validName(name) || birth == null) throw refuse(E_REAL_NAME, "The name or ID number is not valid.");
        return birth;
    }

    private static boolean validName(String name) {
        return name.length() >= 2 && name.length() <= 30 && !name.matches(".*\\d.*");
    }

    /**
     * The birth date in an ID number: 18 characters (the last a check character, ISO 7064 MOD 11-2)
     * with yyyyMMdd from the 7th, or 15 digits with yyMMdd of the 1900s; null if it is none.
     */
    static LocalDate birthOf(String card) {
        String date;
        if (card.matches("\\d{17}[\\dXx]")) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * weights[i];
            if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(card.charAt(17))) return null;
            date = card.substring(6, 14);
        } else if (card.matches("\\d{15}")) {
            date = "19" + card.substring(6, 12);
        } else {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(date, BIRTH);
            return birth.isAfter(LocalDate.now()) || birth.getYear() < 1900 ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int age(LocalDate birth) {
        return Period.between(birth, LocalDate.now()).getYears();
    }

    private static boolean adult(LocalDate birth) {
        return age(birth) >= 18;
    }

    //----------------------------------------------------------------------------------------//
    // pay

    private String createOrder(Req r) throws JSONException {
        JSONObject user = user(r);
        String way = r.str("pay_type");
        boolean offered = Arrays.asList(PAY_WAYS).contains(way) || h5PayItems.contains(way)
                || Arrays.asList(CHANNEL_PAY_WAYS).contains(way);
        if (!offered) throw refuse(E_PAY_WAY, "The pay way '" + way + "' is not offered.");
        if (r.str("product_id").isEmpty()) throw refuse(E_PARAM, "product_id missing");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.str("amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) throw refuse(E_AMOUNT, "The order amount is not valid.");
        if (antiAddiction) minorLimits(user, amount);

        String number = "MP" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", ++orderSeq);
        String uid = user.optString("user_id");
        JSONObject order = new JSONObject().put("pay_order_number", number).put("order_number", "").put("user_id", uid)
                .put("pay_way", way).put("server_id", r.str("server_id")).put("player_id", r.str("player_id"))
                .put("product_name", r.str("product_name")).put("product_id", r.str("product_id"))
                .put("amount", amount.toPlainString()).put("currency", r.str("currency")).put("extend", r.str("extend"))
                .put("pay_status", PAY_CREATED).put("pay_game_status", GAME_WAITING).put("created", System.currentTimeMillis());
        orders.put(number, order);

        JSONObject data = new JSONObject().put("pay_order_number", number).put("order_number", "").put("pay_way", way);
        if (way.startsWith("h5")) {
            data.put("payWebUrl", r.base + "/pay/h5/page?pay_order_number=" + enc(number));
        }
        JSONObject ways = ways(user);
        String openId = ways.has(way) ? ways.optString(way) : uid;
        if (way.equals("tou_tiao")) {
            data.put("toutiaoPayResult", new JSONObject().put("sdkOpenId", openId).put("callBackUrl", r.base + "/pay/channel/notify"));
        } else if (way.equals("tou_tiao_v3")) {
            data.put("toutiaoGsdkPayResult", new JSONObject().put("sdkOpenId", openId));
        }
        return ok(data);
    }

    /** China's limits for minors' payments (anti-addiction on). */
    private void minorLimits(JSONObject user, BigDecimal amount) {
        if (user.optInt("authentication_status") != 1) {
            throw refuse(visitor(user) ? E_VISITOR_REAL_NAME : E_REAL_NAME_NEEDED, "Real-name verification is needed before paying.");
        }
        int age = age(LocalDate.parse(user.optString("birth")));
        if (age >= 18) return;
        if (age < 8) throw refuse(E_UNDER_8, "Players under 8 cannot pay in the game.");
        BigDecimal month = monthTotal(user.optString("user_id")).add(amount);
        if (age < 16) {
            if (amount.compareTo(BigDecimal.valueOf(50)) > 0) throw refuse(E_UNDER_16_SINGLE, "Players under 16 can pay at most 50 at a time.");
            if (month.compareTo(BigDecimal.valueOf(200)) > 0) throw refuse(E_UNDER_16_MONTH, "Players under 16 can pay at most 200 a month.");
        } else {
            if (amount.compareTo(BigDecimal.valueOf(100)) > 0) throw refuse(E_UNDER_18_SINGLE, "Players under 18 can pay at most 100 at a time.");
            if (month.compareTo(BigDecimal.valueOf(400)) > 0) throw refuse(E_UNDER_18_MONTH, "Players under 18 can pay at most 400 a month.");
        }
    }


    private BigDecimal monthTotal(String uid) {
        YearMonth now = YearMonth.now();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject o : orders.values()) {
            YearMonth made = YearMonth.from(new Date(o.optLong("created")).toInstant().atZone(ZoneId.systemDefault()));
            if (uid.equals(o.optString("user_id")) && o.optInt("pay_status") == PAY_PAID && made.equals(now)) {
                total = total.add(new BigDecimal(o.optString("amount", "0")));
            }
        }
        return total;
    }

    /**
     * Verifies an order with its receipt: a Google purchase is matched to the order (product,
     * the user's payload, purchased, not used before); a channel's order (Toutiao, common API) and
     * an H5 order count as paid once the channel or the pay page has said so.
     */
    private String verify(Req r) throws JSONException {
        JSONObject user = user(r);
        JSONObject order = order(r, user);
        if (order.optInt("pay_game_status") == GAME_DELIVERED) return ok(payResult(order));
        String way = order.optString("pay_way");
        String receipt = r.str("receipt");
        if (way.equals("googlepay")) {
            JSONObject purchase;
            try {
                purchase = new JSONObject(new JSONObject(receipt).optString("purchaseData"));
            } catch (JSONException e) {
                throw refuse(E_PURCHASE_MISMATCH, "The receipt is not a Google purchase.");
            }
            String payload = purchase.optString("obfuscatedAccountId", purchase.optString("developerPayload"));
            if (!purchase.optString("productId").equals(order.optString("product_id"))
                    || (!payload.isEmpty() && !payload.equalsIgnoreCase(md5(user.optString("user_id"))))) {
                throw refuse(E_PURCHASE_MISMATCH, "The purchase does not match the order.");
            }
            // 1 = PURCHASED (Play Billing's Purchase.PurchaseState)
            if (purchase.optInt("purchaseState") != 1) throw refuse(E_NOT_PAID, "The order is not paid.");
            String token = purchase.optString("purchaseToken");
            for (JSONObject o : orders.values()) {
                if (o != order && !token.isEmpty() && token.equals(o.optString("purchase_token"))) {
                    throw refuse(E_PURCHASE_USED, "This purchase was already used for another order.");
                }
            }
            put(order, "purchase_token", token);
            markPaid(order, purchase.optString("orderId"));
        } else if (Arrays.asList(CHANNEL_PAY_WAYS).contains(way)) {
            if (receipt.startsWith("{")) {
                String number = new JSONObject(receipt).optString("pay_order_number");
                if (!number.isEmpty() && !number.equals(order.optString("pay_order_number"))) {
                    throw refuse(E_PURCHASE_MISMATCH, "The receipt is for another order.");
                }
            } else if (!receipt.isEmpty() && order.optInt("pay_status") == PAY_PAID
                    && !receipt.equals(order.optString("order_number"))) {
                throw refuse(E_PURCHASE_MISMATCH, "The channel order id does not match the order.");
            }
        }
        if (order.optInt("pay_status") != PAY_PAID) throw refuse(E_NOT_PAID, "The order is not paid.");
        deliver(order);
        return ok(payResult(order));
    }

    private JSONObject order(Req r, JSONObject user) {
        JSONObject order = orders.get(r.str("pay_order_number"));
        if (order == null || !order.optString("user_id").equals(user.optString("user_id"))) {
            throw refuse(E_NO_ORDER, "No such order.");
        }
        return order;
    }

    private static void markPaid(JSONObject order, String orderNumber) {
        put(order, "pay_status", PAY_PAID);
        put(order, "order_number", orderNumber);
        put(order, "paid", System.currentTimeMillis());
    }

    /** The items go to the game's server (pay_game_status 4). */
    private static void deliver(JSONObject order) {
        put(order, "pay_game_status", GAME_DELIVERED);
    }

    private static JSONObject payResult(JSONObject order) throws JSONException {
        return new JSONObject().put("pay_status", order.optInt("pay_status"))
                .put("pay_game_status", order.optInt("pay_game_status"))
                .put("pay_order_number", order.optString("pay_order_number"))
                .put("order_number", order.optString("order_number"));
    }

    //----------------------------------------------------------------------------------------//
    // customer support

    private JSONObject question(Req r, JSONObject user) {
        JSONObject q = questions.get(r.body.optInt("question_id"));
        if (q == null || !q.optString("user_id").equals(user.optString("user_id"))) {
            throw refuse(E_NO_QUESTION, "No such question.");
        }
        return q;
    }

    /** Keeps the request's image and gives its address, or null without one. */
    private String image(Req r) {
        if (r.file == null || r.file.length == 0) return null;
        String id = (++imageSeq) + extension(r.fileName);
        images.put(id, r.file);
        imageTypes.put(id, r.fileType == null || r.fileType.isEmpty() ? "application/octet-stream" : r.fileType);
        return r.base + "/support/image/" + id;
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9.]", "");
    }

    private static JSONObject message(String text, int type, String image) {
        JSONObject message = new JSONObject();
        put(message, "message", text);
        put(message, "message_type", type);
        put(message, "pics", image == null ? new JSONArray() : new JSONArray().put(image));
        return message;
    }

    //----------------------------------------------------------------------------------------//
    // pages

    private String page(Req r, Map<String, String> query) throws JSONException {
        if (r.path.equals("pay/h5/page") || r.path.equals("pay/h5/pay")) {
            String number = query.getOrDefault("pay_order_number", "");
            JSONObject order = orders.get(number);
            if (order == null || !order.optString("pay_way").startsWith("h5")) throw new Refusal(404, E_NO_ORDER, "No such order.");
            // The pay-return link: host sdk.pay.com brings the player back to the game (the app's
            // deep link omgsdk://sdk.pay.com, or the in-app browser, which watches that host).
            String back = "omgsdk://sdk.pay.com/return?pay_order_number=" + enc(number);
            if (r.path.equals("pay/h5/pay")) {
                if (order.optInt("pay_status") != PAY_PAID) markPaid(order, "H5" + number.substring(2));
                return html("Paid", "<p>Order " + esc(number) + " is paid.</p>"
                        + "<p><a id=\"back\" href=\"" + back + "&status=success\">Back to the game</a></p>");
            }
            return html("Pay", "<p>" + esc(order.optString("product_name")) + ": " + esc(order.optString("amount")) + " "
                    + esc(order.optString("currency")) + "</p>"
                    + "<p><a id=\"pay\" href=\"" + r.base + "/pay/h5/pay?pay_order_number=" + enc(number) + "\">Pay</a></p>"
                    + "<p><a id=\"cancel\" href=\"" + back + "&status=cancel\">Cancel</a></p>");
        }
        if (r.path.equals("page/agreement")) {
            return html("User agreement", "<p>By playing you agree to play fair and keep your account to yourself.</p>");
        }
        if (r.path.equals("page/privacy")) {
            return html("Privacy policy", "<p>We keep your account, device and payment data to run the game.</p>");
        }
        if (r.path.startsWith("support/faq/")) {
            int id;
            try {
                id = Integer.parseInt(r.path.substring("support/faq/".length()));
            } catch (NumberFormatException e) {
                id = 0;
            }
            if (id < 1 || id > FAQ.length) throw new Refusal(404, E_PARAM, "no such FAQ");
            return html(FAQ[id - 1][1], "<p>" + esc(FAQ[id - 1][2]) + "</p>");
        }
        throw new Refusal(404, E_PARAM, "no such page: /" + r.path);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    //----------------------------------------------------------------------------------------//
    // request parsing and small helpers

    private static JSONObject parse(String text) {
        String t = text.trim();
        try {
            return t.isEmpty() ? new JSONObject() : new JSONObject(t);
        } catch (JSONException e) {
            throw refuse(E_PARAM, "body is not JSON");
        }
    }

    /** Fields of a multipart body into r.body; a file part into r.file. */
    private static void multipart(Req r, String contentType, byte[] in) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) throw refuse(E_PARAM, "multipart without boundary");
        String boundary = contentType.substring(b + 9).trim().replace("\"", "");
        String sep = "--" + boundary;
        // ISO-8859-1 maps each byte to one char, so the file part keeps its bytes.
        String all = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
                r.fileName = fileName;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) r.fileType = line.substring(13).trim();
                }
            } else if (name != null) {
                try {
                    r.body.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    throw refuse(E_PARAM, "bad field " + name);
                }
            }
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String email(String email) {
        String e = email.trim().toLowerCase(Locale.ROOT);
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw refuse(E_PARAM, "The email address is not valid.");
        return e;
    }

    private static String password(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw refuse(E_PASSWORD_LENGTH, "The password must have 6 to 20 characters.");
        }
        return password;
    }

    private static String phone(String phone) {
        if (!phone.matches("\\+?\\d{5,15}")) throw refuse(E_PARAM, "The phone number is not valid.");
        return phone;
    }

    private static String masked(String phone) {
        return phone.length() <= 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String randomText(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String hash(String text) {
        return hex("SHA-256", text);
    }

    private static String md5(String text) {
        return hex("MD5", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + (d.length * 2) + "x", new BigInteger(1, d));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** JSONObject.put without the checked exception (keys are never null here). */
    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String ok(Object data) {
        return "{\"code\":" + SUCCESS + ",\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + ",\"data\":null}";
    }
}
