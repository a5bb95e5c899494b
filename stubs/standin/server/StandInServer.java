package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's own server (App.BASE_URL, the endpoints of ServerAPI): a JDK HttpServer on
 * the loopback address that serves each ServerAPI path the app calls from the in-memory Store, answering HTTP 200
 * with {"status": "2000" or a failure code, "result": ...}. Path "a/b" is served by the method a_b.
 * Failure codes: 4000 bad parameter, 4001 unknown token or caller, 4002 no such user, 4003 not allowed
 * (wrong password or code, not the lock's admin, not a friend...), 4004 account exists, 4005 not
 * found, 1004 daily code limit, 5001 device already bound, 5000 server fault. A non-empty "token" in the
 * body must be a live one (given by a login, not ended by a password reset), else 4001. The caller is "userId"
 * or, without it, the token's user; a live token sent with a "userId" must be that user's, else 4001. Without
 * a token, "userId" alone names the caller.
 * Texts and mails are not sent: the verification code is printed and kept for lastCode.
 */
public final class StandInServer {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Store db;
    private static String baseUrl;
    private static HttpServer server;

    private StandInServer() {
    }

    /** Puts the data back as the seed has it. */
    public static synchronized void reset() {
        db = new Store();
    }

    /**
     * Starts the server once per class loader and returns its base URL, "http://127.0.0.1:PORT/",
     * on the port of the system property standin.port (which the build also gives the app), else a free one.
     * Robolectric runs tests of another configuration (graphics mode...) in another class loader: the
     * server a loader started is kept in the system properties, and a loader that finds another's
     * there stops it and serves the port itself.
     */
    public static synchronized String start() {
        Object live = System.getProperties().get("standin.server");
        if (baseUrl == null || live != server) {
            try {
                if (live != null) {
                    ((HttpServer) live).stop(0);
                }
                if (db == null) {
                    db = new Store();
                }
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("standin.port", 0)), 0);
                server.createContext("/", StandInServer::serve);
                // Started from a daemon thread, so its dispatcher thread is a daemon too and never holds the JVM.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.getProperties().put("standin.server", server);
                InetSocketAddress at = server.getAddress();
                baseUrl = "http://" + at.getAddress().getHostAddress() + ":" + at.getPort() + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        return baseUrl;
    }

    /** The last verification code sent to this account and not yet used, or null. */
    public static String lastCode(String account) {
        synchronized (db) {
            return db.codes.get(account.trim().toLowerCase(Locale.ROOT));
        }
    }

    /** A copy of the stored user with this account, or null. */
    public static JSONObject storedUser(String account) {
        synchronized (db) {
            JSONObject u = account(account);
            return u == null ? null : (JSONObject) u.clone();
        }
    }

    /** Copies of the circle posts the server holds. */
    public static List<JSONObject> posts() {
        synchronized (db) {
            List<JSONObject> copies = new ArrayList<>();
            for (JSONObject row : db.all("posts", r -> true)) {
                copies.add((JSONObject) row.clone());
            }
            return copies;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String status = "2000";
        Object result = "";
        int http = 200;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject b = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
            Method m = path.contains("/") ? StandInServer.class.getDeclaredMethod(path.replace('/', '_'), JSONObject.class) : null;
            if (m == null) {
                throw new NoSuchMethodException(path);
            }
            synchronized (db) {
                String token = b.getString("token");
                failIf(token != null && !token.isEmpty() && !db.sessions.containsKey(token), "4001");
                result = m.invoke(null, b);
            }
        } catch (NoSuchMethodException e) {
            http = 404;
        } catch (Fail e) {
            status = e.status;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            status = cause instanceof Fail ? ((Fail) cause).status : cause instanceof JSONException ? "4000" : "5000";
            if ("5000".equals(status)) {
                cause.printStackTrace();
            }
        } catch (JSONException | ReflectiveOperationException e) {
            status = "4000";
        }
        System.out.println("[standin] " + ex.getRequestMethod() + " " + path + " -> " + (http == 200 ? status : http));
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("result", "2000".equals(status) && result != null ? result : "");
        byte[] out = http == 200 ? JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8) : new byte[0];
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(http, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void failIf(boolean condition, String status) {
        if (condition) {
            throw new Fail(status);
        }
    }

    private static final class Fail extends RuntimeException {
        final String status;

        Fail(String status) {
            super(status, null, false, false);
            this.status = status;
        }
    }

    // ---- request values: numbers may arrive as JSON numbers or strings ----

    private static int num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        String s = v == null ? "" : v.toString().trim();
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail("4000");
        }
    }

    private static Object first(JSONObject b, String... keys) {
        for (String k : keys) {
            if (b.get(k) != null) {
                return b.get(k);
            }
        }
        return null;
    }

    private static boolean has(JSONObject b, String... keys) {
        return first(b, keys) != null;
    }

    private static int n(JSONObject b, String... keys) {
        return num(first(b, keys));
    }

    private static long l(JSONObject b, String key) {
        Object v = b.get(key);
        try {
            return v instanceof Number ? ((Number) v).longValue() : v == null || v.toString().trim().isEmpty() ? 0 : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            throw new Fail("4000");
        }
    }

    private static String str(JSONObject b, String... keys) {
        Object v = first(b, keys);
        return v == null ? "" : v.toString().trim();
    }

    /** A value that must be there and non-empty, else 4000. */
    private static String req(JSONObject b, String... keys) {
        String s = str(b, keys);
        failIf(s.isEmpty(), "4000");
        return s;
    }

    /** A comma list of ids, "3,7"; an empty item ("3,7,") is a bad parameter. */
    private static List<Integer> ids(JSONObject b, String key) {
        List<Integer> ids = new ArrayList<>();
        for (String s : str(b, key).split(",", -1)) {
            failIf(s.trim().isEmpty(), "4000");
            ids.add(num(s));
        }
        return ids;
    }

    /** One page (0-based "page", size "pageSize", 10 by default) when a page is asked for, else all. */
    private static List<JSONObject> page(JSONObject b, List<JSONObject> rows) {
        if (!b.containsKey("page")) {
            return rows;
        }
        int size = has(b, "pageSize") ? n(b, "pageSize") : 10;
        size = size > 0 ? size : 10;
        int from = Math.min(rows.size(), Math.max(0, n(b, "page")) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject copy(JSONObject row) {
        return new JSONObject(new LinkedHashMap<>(row));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("createAt")).reversed());
        return rows;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String nonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    // ---- users, friends, locks ----

    private static JSONObject user(int id) {
        return db.byId("users", id);
    }

    private static JSONObject account(String account) {
        return account.isEmpty() ? null : db.one("users", r -> account.equalsIgnoreCase(r.getString("account")));
    }

    /** The caller: "userId" or, without it, the token's user; both must agree when both are sent. */
    private static JSONObject me(JSONObject b) {
        Integer byToken = db.sessions.get(b.getString("token"));
        int id = b.get("userId") != null ? n(b, "userId") : byToken == null ? 0 : byToken;
        failIf(byToken != null && byToken != id, "4001");
        JSONObject u = user(id);
        failIf(u == null, "4001");
        return u;
    }

    private static JSONObject profile(JSONObject u) {
        return obj("id", u.getIntValue("id"), "userId", str(u, "account"), "nickName", str(u, "nickName"),
                "picUrl", str(u, "picUrl"));
    }

    /** Display name: the remark, else the nickname, else the account. */
    private static String shown(JSONObject u, String remark) {
        return nonEmpty(remark, u.getString("nickName"), u.getString("account"));
    }

    private static JSONObject friendBean(JSONObject u, String remark) {
        JSONObject f = profile(u);
        f.put("remark", remark);
        f.put("chinese", shown(u, remark));
        return f;
    }

    private static JSONObject friendRow(int userId, int friendId) {
        return db.one("friends", r -> r.getIntValue("userId") == userId && r.getIntValue("friendId") == friendId);
    }

    private static String password(JSONObject b) {
        String p = str(b, "password");
        failIf(!p.matches("[0-9A-Za-z]{6,15}"), "4000");
        return p;
    }

    private static void useCode(String account, String code) {
        String key = account.toLowerCase(Locale.ROOT);
        failIf(!code.equals(db.codes.get(key)), "4003");
        db.codes.remove(key);
    }

    private static JSONObject login(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(token, u.getIntValue("id"));
        return obj("token", token, "userId", u.getIntValue("id"));
    }

    private static int lockId(JSONObject b) {
        return n(b, "lockId");
    }

    private static JSONObject device(int id) {
        JSONObject d = db.byId("devices", id);
        failIf(d == null, "4005");
        return d;
    }

    private static JSONObject binding(int lockId) {
        return db.one("bindings", r -> r.getIntValue("lockId") == lockId);
    }

    private static JSONObject grant(int lockId, int friendId) {
        return db.one("grants", r -> r.getIntValue("lockId") == lockId && r.getIntValue("friendId") == friendId);
    }

    /** Permanent, inside its time window, or with opens left. */
    private static boolean valid(JSONObject g) {
        int type = g.getIntValue("type");
        long t = now();
        return type == 1 || type == 0 && g.getLongValue("startTime") <= t && t <= g.getLongValue("endTime")
                || type == 2 && g.getIntValue("openCount") > 0;
    }

    /** The caller's tie to the lock in the request: 0 admin, 1 valid grant; 4005 unknown lock, 4003 neither. */
    private static int access(JSONObject u, int lockId) {
        device(lockId);
        if (owns(u.getIntValue("id"), lockId)) {
            return 0;
        }
        JSONObject g = grant(lockId, u.getIntValue("id"));
        if (g != null && valid(g)) {
            return 1;
        }
        throw new Fail("4003");
    }

    /** The lock id of a request that only the lock's admin may make. */
    private static int own(JSONObject b) {
        int id = lockId(b);
        failIf(access(me(b), id) != 0, "4003");
        return id;
    }

    /** The lock id of a request that the admin or a grantee may make. */
    private static int use(JSONObject b) {
        int id = lockId(b);
        access(me(b), id);
        return id;
    }

    private static String lockName(int lockId) {
        JSONObject bd = binding(lockId);
        return bd == null ? device(lockId).getString("name") : bd.getString("name");
    }

    /** A catalog device as DeviceListBean, every String field non-null. */
    private static JSONObject catalog(JSONObject dev) {
        JSONObject d = copy(dev);
        for (String k : new String[]{"protocol", "icon_url", "account", "barcode", "deviceId", "electricity",
                "firmwareVersion", "gsmVersion", "lockKey", "lockPwd", "mac", "name", "nickName", "ownName", "product",
                "product_desc", "product_name", "useAccount", "useNickName", "userId"}) {
            d.put(k, str(d, k));
        }
        return d;
    }

    private static JSONObject deviceRow(JSONObject dev, JSONObject owner, String name, int isAdmin, JSONObject viewer) {
        JSONObject d = catalog(dev);
        d.put("name", nonEmpty(name, d.getString("barcode")));
        d.put("isAdmin", isAdmin);
        d.put("owId", owner.getIntValue("id"));
        d.put("ownName", shown(owner, ""));
        d.put("account", str(owner, "account"));
        d.put("nickName", str(owner, "nickName"));
        d.put("uId", viewer.getIntValue("id"));
        d.put("userId", str(viewer, "account"));
        return d;
    }

    private static JSONObject deviceByBarcode(String code) {
        String c = code.substring(code.lastIndexOf('=') + 1).trim();
        JSONObject d = db.one("devices", r -> {
            String bc = str(r, "barcode");
            return bc.equalsIgnoreCase(code) || bc.substring(bc.lastIndexOf('=') + 1).equalsIgnoreCase(c);
        });
        failIf(d == null, "4005");
        return d;
    }

    /** Unbinding by the admin and a factory reset free the lock: everything tied to it goes. */
    private static void wipe(int lockId) {
        for (String t : new String[]{"bindings", "grants", "authRequests", "cards", "passwords", "fingerprints",
                "lockLogs", "warnLogs"}) {
            db.remove(t, r -> r.getIntValue("lockId") == lockId);
        }
        JSONObject dev = device(lockId);
        dev.put("use_id", 0);
        dev.put("useNickName", "");
        dev.put("useAccount", "");
    }

    private static void upsertGrant(int lockId, int ownerId, int friendId, int type, long start, long end, int count) {
        JSONObject g = grant(lockId, friendId);
        if (g == null) {
            g = db.insert("grants", obj("lockId", lockId, "friendId", friendId, "name", ""));
        }
        g.fluentPut("ownerId", ownerId).fluentPut("type", type).fluentPut("startTime", start).fluentPut("endTime", end)
                .fluentPut("openCount", count).put("createAt", now());
    }

    private static void message(int toUserId, int type, String content) {
        db.insert("messages", obj("toUserId", toUserId, "type", type, "content", content, "createAt", now()));
    }

    private static void log(int lockId, JSONObject u, String name, int status, int useType, String lon, String lat,
                            String version, int electricity) {
        db.insert("lockLogs", obj("lockId", lockId, "userId", u.getIntValue("id"), "name", name, "status", status,
                "useType", useType, "lon", lon, "lat", lat, "version", version, "electricity", electricity, "createAt", now()));
        JSONObject dev = device(lockId);
        if (electricity > 0 && electricity <= 100) {
            dev.put("electricity", String.valueOf(electricity));
        }
        if (!version.isEmpty()) {
            dev.put("firmwareVersion", version);
        }
        dev.fluentPut("update_at", now()).fluentPut("use_id", u.getIntValue("id"))
                .fluentPut("useNickName", str(u, "nickName")).put("useAccount", str(u, "account"));
    }

    private static List<JSONObject> shareLog(JSONObject u, int lockId) {
        int me = u.getIntValue("id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : db.all("grants", r -> (r.getIntValue("ownerId") == me || r.getIntValue("friendId") == me)
                && (lockId < 0 || r.getIntValue("lockId") == lockId))) {
            JSONObject f = user(g.getIntValue("friendId"));
            String name = lockName(g.getIntValue("lockId"));
            out.add(obj("id", g.getIntValue("id"), "pid", g.getIntValue("ownerId"), "name", name,
                    "requestName", shown(f, ""), "requestAccount", str(f, "account"), "lockName", name,
                    "picUrl", str(f, "picUrl"), "createAt", String.valueOf(g.getLongValue("createAt"))));
        }
        out.sort(Comparator.comparing((JSONObject r) -> Long.parseLong(r.getString("createAt"))).reversed());
        return out;
    }

    private static boolean owns(int userId, int lockId) {
        JSONObject bd = binding(lockId);
        return bd != null && bd.getIntValue("userId") == userId;
    }

    /** lockId -1: the records of every lock the caller administers, and his own. */
    private static List<JSONObject> lockLogs(JSONObject b) {
        JSONObject u = me(b);
        int me = u.getIntValue("id");
        int id = lockId(b);
        boolean admin = id >= 0 && access(u, id) == 0;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : newestFirst(db.all("lockLogs", r -> id < 0 ? owns(me, r.getIntValue("lockId")) || r.getIntValue("userId") == me
                : r.getIntValue("lockId") == id && (admin || r.getIntValue("userId") == me)))) {
            JSONObject by = user(r.getIntValue("userId"));
            out.add(obj("id", r.getIntValue("id"), "createAt", String.valueOf(r.getLongValue("createAt")),
                    "useType", r.getIntValue("useType"), "status", r.getIntValue("status"),
                    "userId", by == null ? "" : str(by, "account"), "nickName", by == null ? "" : shown(by, ""),
                    "name", str(r, "name"), "lat", str(r, "lat"), "lon", str(r, "lon")));
        }
        return out;
    }

    private static JSONObject address(JSONObject b) {
        JSONObject u = me(b);
        JSONObject a = db.one("addresses", r -> r.getIntValue("id") == n(b, "addressId")
                && r.getIntValue("userId") == u.getIntValue("id"));
        failIf(a == null, "4005");
        return a;
    }

    /** Copies the sent address fields. */
    private static void addressFields(JSONObject b, JSONObject a) {
        for (String k : new String[]{"userName", "userTel", "country", "province", "city", "area", "street", "address"}) {
            if (has(b, k)) {
                a.put(k, str(b, k));
            }
        }
    }

    private static void setDefault(JSONObject a) {
        for (JSONObject r : db.all("addresses", r -> r.getIntValue("userId") == a.getIntValue("userId"))) {
            r.put("df", r == a ? 1 : 0);
        }
    }

    private static JSONObject commodity(int id) {
        JSONObject c = db.byId("commodities", id);
        failIf(c == null, "4005");
        return c;
    }

    private static JSONObject order(JSONObject b) {
        JSONObject u = me(b);
        JSONObject o = db.one("orders", r -> r.getIntValue("id") == n(b, "orderId")
                && r.getIntValue("userId") == u.getIntValue("id"));
        failIf(o == null, "4005");
        return o;
    }

    private static JSONObject orderBean(JSONObject o) {
        JSONObject c = db.byId("commodities", o.getIntValue("commodityId"));
        JSONObject out = copy(o);
        out.put("name", c == null ? "" : c.getString("name"));
        out.put("iconUrl", c == null ? "" : c.getString("iconUrl"));
        out.put("createAt", String.valueOf(o.getLongValue("createAt")));
        return out;
    }

    private static String b64url(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    // ---- user/ ----

    /** Qiniu upload token for the object key fileName: accessKey:sign:policy, as Qiniu's SDK parses it. */
    static Object user_getToken(JSONObject b) throws Exception {
        me(b);
        String key = req(b, "fileName");
        JSONObject q = db.config.getJSONObject("qiniu");
        String policy = b64url(obj("scope", q.getString("bucket") + ":" + key, "deadline", now() / 1000 + 3600)
                .toJSONString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(q.getString("secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String sign = b64url(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        return obj("token", q.getString("accessKey") + ":" + sign + ":" + policy, "key", key);
    }

    /** Answers only by status: 4004 registered, 4002 not. */
    static Object user_userIsExist(JSONObject b) {
        throw new Fail(account(req(b, "account")) != null ? "4004" : "4002");
    }

    static Object user_getCode(JSONObject b) {
        String account = req(b, "account").toLowerCase(Locale.ROOT);
        String day = account + "|" + LocalDate.now();
        int sent = db.codesSent.getOrDefault(day, 0);
        failIf(sent >= db.config.getIntValue("codeLimit"), "1004");
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        db.codes.put(account, code);
        db.codesSent.put(day, sent + 1);
        System.out.println("[standin] verification code for " + account + ": " + code);
        return "";
    }

    static Object user_register(JSONObject b) {
        String account = req(b, "account");
        failIf(account(account) != null, "4004");
        String password = password(b);
        useCode(account, req(b, "code"));
        db.insert("users", obj("account", account, "password", password, "nickName", "", "picUrl", "", "cid", "",
                "createAt", now()));
        return "";
    }

    static Object user_loginByPassword(JSONObject b) {
        JSONObject u = account(req(b, "account"));
        failIf(u == null, "4002");
        failIf(!str(u, "password").equals(str(b, "password")), "4003");
        return login(u);
    }

    /** Sets a new password with a code; the user's old tokens end. */
    static Object user_forget(JSONObject b) {
        JSONObject u = account(req(b, "account"));
        failIf(u == null, "4002");
        String password = password(b);
        useCode(str(u, "account"), req(b, "code"));
        u.put("password", password);
        db.sessions.values().removeIf(id -> id == u.getIntValue("id"));
        return "";
    }

    /** Any user's profile (the QR code of a friend gives another user's id). */
    static Object user_getInfo(JSONObject b) {
        JSONObject u = user(n(b, "userId"));
        failIf(u == null, "4002");
        return profile(u);
    }

    static Object user_modify(JSONObject b) {
        JSONObject u = me(b);
        if (has(b, "nickName")) {
            u.put("nickName", str(b, "nickName"));
        }
        for (String k : new String[]{"name", "email"}) {
            if (has(b, k)) {
                u.put(k, str(b, k));
            }
        }
        return "";
    }

    /** The uploaded avatar's key becomes the user's picture URL, which is returned. */
    static Object user_upImageUrl(JSONObject b) {
        JSONObject u = me(b);
        String key = req(b, "fileKey");
        String url = key.startsWith("http") ? key : db.config.getJSONObject("qiniu").getString("domain") + key;
        u.put("picUrl", url);
        return url;
    }

    /** Push client id; "" on logout. */
    static Object user_updateCid(JSONObject b) {
        me(b).put("cid", str(b, "cid"));
        return "";
    }

    /** WeChat sign-in: accessToken must be Base64(openId + loginType); the user is found or made by unionId. */
    static Object user_loginByOther(JSONObject b) {
        String openId = req(b, "openId");
        String expected = Base64.getEncoder().encodeToString((openId + n(b, "loginType")).getBytes(StandardCharsets.UTF_8));
        failIf(!expected.equals(str(b, "accessToken")), "4001");
        String unionId = nonEmpty(str(b, "unionId"), openId);
        JSONObject u = db.one("users", r -> unionId.equals(r.getString("unionId")));
        if (u == null) {
            u = db.insert("users", obj("account", "", "password", "", "nickName", str(b, "name"),
                    "picUrl", str(b, "url"), "cid", "", "unionId", unionId, "loginType", n(b, "loginType"),
                    "createAt", now()));
        }
        return login(u);
    }

    /** "" when the sent version is current, else the newer version. */
    static Object user_checkVersion(JSONObject b) {
        JSONObject v = db.config.getJSONObject("version");
        int[] have = Arrays.stream(("0." + str(b, "version")).split("\\D+")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
        int[] latest = Arrays.stream(("0." + v.getString("version")).split("\\D+")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
        for (int i = 0; i < Math.max(have.length, latest.length); i++) {
            int h = i < have.length ? have[i] : 0;
            int x = i < latest.length ? latest[i] : 0;
            if (h != x) {
                return h < x ? copy(v) : "";
            }
        }
        return "";
    }

    static Object user_getFriendList(JSONObject b) {
        JSONObject u = me(b);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : db.all("friends", r -> r.getIntValue("userId") == u.getIntValue("id"))) {
            JSONObject f = user(r.getIntValue("friendId"));
            if (f != null) {
                out.add(friendBean(f, str(r, "remark")));
            }
        }
        return out;
    }

    /** The users whose friend requests to the caller wait for an answer. */
    static Object user_getReqFriendList(JSONObject b) {
        JSONObject u = me(b);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : newestFirst(db.all("friendRequests", r -> r.getIntValue("toId") == u.getIntValue("id")
                && r.getIntValue("status") == 0))) {
            JSONObject f = user(r.getIntValue("fromId"));
            if (f != null) {
                out.add(friendBean(f, "").fluentPut("requestId", r.getIntValue("id")));
            }
        }
        return out;
    }

    static Object user_findUser(JSONObject b) {
        me(b);
        JSONObject f = account(req(b, "account"));
        failIf(f == null, "4002");
        return profile(f);
    }

    static Object user_sendFriends(JSONObject b) {
        JSONObject u = me(b);
        int me = u.getIntValue("id");
        JSONObject f = user(n(b, "friendId"));
        failIf(f == null, "4002");
        int to = f.getIntValue("id");
        failIf(to == me || friendRow(me, to) != null, "4003");
        if (db.one("friendRequests", r -> r.getIntValue("fromId") == me && r.getIntValue("toId") == to
                && r.getIntValue("status") == 0) == null) {
            db.insert("friendRequests", obj("fromId", me, "toId", to, "status", 0, "createAt", now()));
            message(to, 2, shown(u, "") + " 请求添加您为好友");
        }
        return "";
    }

    /** Answers a pending friend request from friendId: accepted, or declined with status 2. */
    static Object user_addFriend(JSONObject b) {
        int me = me(b).getIntValue("id");
        int from = n(b, "friendId");
        JSONObject r = db.one("friendRequests", x -> x.getIntValue("fromId") == from && x.getIntValue("toId") == me
                && x.getIntValue("status") == 0);
        failIf(r == null, "4005");
        boolean agree = n(b, "status") != 2;
        r.put("status", agree ? 1 : 2);
        if (agree && friendRow(me, from) == null) {
            db.insert("friends", obj("userId", me, "friendId", from, "remark", ""));
            db.insert("friends", obj("userId", from, "friendId", me, "remark", ""));
        }
        return "";
    }

    /** Ends the friendship both ways, with the grants between the two. */
    static Object user_deleteFriend(JSONObject b) {
        int me = me(b).getIntValue("id");
        int f = n(b, "friendId");
        failIf(friendRow(me, f) == null, "4005");
        db.remove("friends", r -> r.getIntValue("userId") == me && r.getIntValue("friendId") == f
                || r.getIntValue("userId") == f && r.getIntValue("friendId") == me);
        db.remove("grants", r -> r.getIntValue("ownerId") == me && r.getIntValue("friendId") == f
                || r.getIntValue("ownerId") == f && r.getIntValue("friendId") == me);
        return "";
    }

    static Object user_editFriendRemark(JSONObject b) {
        JSONObject r = friendRow(me(b).getIntValue("id"), n(b, "friendId"));
        failIf(r == null, "4005");
        r.put("remark", str(b, "remark"));
        return "";
    }

    /** The first address becomes the default; returns the new address. */
    static Object user_addAddress(JSONObject b) {
        JSONObject u = me(b);
        JSONObject a = obj("userId", u.getIntValue("id"), "userName", "", "userTel", "", "country", "", "province", "",
                "city", "", "area", "", "street", "", "address", "", "df", 0);
        addressFields(b, a);
        failIf(str(a, "userName").isEmpty() || str(a, "userTel").isEmpty(), "4000");
        boolean first = db.one("addresses", r -> r.getIntValue("userId") == u.getIntValue("id")) == null;
        db.insert("addresses", a);
        if (first) {
            setDefault(a);
        }
        return copy(a);
    }

    static Object user_getAddressList(JSONObject b) {
        JSONObject u = me(b);
        return db.all("addresses", r -> r.getIntValue("userId") == u.getIntValue("id"));
    }

    /** Deleting the default makes the next address the default. */
    static Object user_deleteAddress(JSONObject b) {
        JSONObject a = address(b);
        db.t("addresses").remove(a);
        JSONObject next = db.one("addresses", r -> r.getIntValue("userId") == a.getIntValue("userId"));
        if (a.getIntValue("df") == 1 && next != null) {
            setDefault(next);
        }
        return "";
    }

    static Object user_updateAddress(JSONObject b) {
        JSONObject a = address(b);
        addressFields(b, a);
        if (n(b, "df") == 1) {
            setDefault(a);
        }
        return "";
    }

    static Object user_setDefaultAddress(JSONObject b) {
        setDefault(address(b));
        return "";
    }

    // ---- lock/ ----

    /** Catalog lookup by MAC, ignoring case and ':'. */
    static Object lock_queryDevice(JSONObject b) {
        String mac = req(b, "mac").replaceAll("[:\\-\\s]", "");
        JSONObject d = db.one("devices", r -> str(r, "mac").replaceAll("[:\\-\\s]", "").equalsIgnoreCase(mac));
        failIf(d == null, "4005");
        return catalog(d);
    }

    /** Catalog lookup by QR barcode, ignoring case and anything up to the last '='. */
    static Object lock_getDeviceInfo(JSONObject b) {
        return catalog(deviceByBarcode(req(b, "barcode")));
    }

    /** Makes the caller the lock's admin; 5001 when another user already is. */
    static Object lock_bind(JSONObject b) {
        JSONObject u = me(b);
        JSONObject dev = device(lockId(b));
        int id = dev.getIntValue("id");
        String name = nonEmpty(str(b, "name"), str(dev, "barcode"));
        JSONObject bd = binding(id);
        failIf(bd != null && bd.getIntValue("userId") != u.getIntValue("id") || bd == null && grant(id, u.getIntValue("id")) != null, "5001");
        if (bd == null) {
            db.insert("bindings", obj("lockId", id, "userId", u.getIntValue("id"), "name", name, "createAt", now()));
        } else {
            bd.put("name", name);
        }
        dev.put("update_at", now());
        return "";
    }

    /** The caller's locks (isAdmin 0) and the locks shared with him under a valid grant (isAdmin 1). */
    static Object lock_getLockList(JSONObject b) {
        JSONObject u = me(b);
        int me = u.getIntValue("id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject bd : db.all("bindings", r -> r.getIntValue("userId") == me)) {
            out.add(deviceRow(device(bd.getIntValue("lockId")), u, str(bd, "name"), 0, u));
        }
        for (JSONObject g : db.all("grants", r -> r.getIntValue("friendId") == me && valid(r))) {
            JSONObject owner = user(g.getIntValue("ownerId"));
            int id = g.getIntValue("lockId");
            out.add(deviceRow(device(id), owner, nonEmpty(str(g, "name"), lockName(id)), 1, u));
        }
        out.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("update_at")).reversed());
        return out;
    }

    /** The admin frees the lock; a grantee only drops his grant. */
    static Object lock_unbind(JSONObject b) {
        JSONObject u = me(b);
        int id = lockId(b);
        device(id);
        if (owns(u.getIntValue("id"), id)) {
            wipe(id);
        } else if (!db.remove("grants", r -> r.getIntValue("lockId") == id && r.getIntValue("friendId") == u.getIntValue("id"))) {
            throw new Fail("4003");
        }
        return "";
    }

    /** After a factory reset: the lock is free and keeps nothing. */
    static Object lock_resetDevice(JSONObject b) {
        wipe(own(b));
        return "";
    }

    /** The admin renames his binding; a grantee names his own view of the lock. */
    static Object lock_editLockInfo(JSONObject b) {
        JSONObject u = me(b);
        int id = lockId(b);
        String name = req(b, "name");
        if (access(u, id) == 0) {
            binding(id).put("name", name);
        } else {
            grant(id, u.getIntValue("id")).put("name", name);
        }
        return "";
    }

    static Object lock_queryDoorCard(JSONObject b) {
        int id = use(b);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : db.all("cards", r -> r.getIntValue("lockId") == id)) {
            out.add(obj("id", c.getIntValue("id"), "doorId", str(c, "doorId"), "cardName", str(c, "cardName")));
        }
        return out;
    }

    /** cardNum is the id the lock gave the card; adding it again renames it. */
    static Object lock_addDoorCard(JSONObject b) {
        int id = own(b);
        String doorId = req(b, "cardNum");
        String name = nonEmpty(str(b, "name"), doorId);
        JSONObject c = db.one("cards", r -> r.getIntValue("lockId") == id && doorId.equals(str(r, "doorId")));
        if (c == null) {
            db.insert("cards", obj("lockId", id, "doorId", doorId, "cardName", name));
        } else {
            c.put("cardName", name);
        }
        return "";
    }

    static Object lock_deleteDoorCard(JSONObject b) {
        int id = own(b);
        String doorId = req(b, "cardId");
        failIf(!db.remove("cards", r -> r.getIntValue("lockId") == id && doorId.equals(str(r, "doorId"))), "4005");
        return "";
    }

    static Object lock_cleanDoorCard(JSONObject b) {
        int id = own(b);
        db.remove("cards", r -> r.getIntValue("lockId") == id);
        return "";
    }

    static Object lock_updateCardInfo(JSONObject b) {
        int id = own(b);
        String doorId = req(b, "cardId");
        JSONObject c = db.one("cards", r -> r.getIntValue("lockId") == id && doorId.equals(str(r, "doorId")));
        failIf(c == null, "4005");
        c.put("cardName", req(b, "cardName"));
        return "";
    }

    /** fingerprintId is the lock's slot; adding a slot again renames it. */
    static Object lock_addFingerprint(JSONObject b) {
        int id = own(b);
        failIf(!has(b, "fingerprintId"), "4000");
        int slot = n(b, "fingerprintId");
        String name = str(b, "name");
        JSONObject f = db.one("fingerprints", r -> r.getIntValue("lockId") == id && r.getIntValue("fingerprintId") == slot);
        if (f == null) {
            db.insert("fingerprints", obj("lockId", id, "fingerprintId", slot, "name", name));
        } else {
            f.put("name", name);
        }
        return "";
    }

    static Object lock_deleteFingerprint(JSONObject b) {
        int id = own(b);
        int slot = n(b, "fingerprintId");
        failIf(!db.remove("fingerprints", r -> r.getIntValue("lockId") == id && r.getIntValue("fingerprintId") == slot), "4005");
        return "";
    }

    static Object lock_fingerprintList(JSONObject b) {
        int id = use(b);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : db.all("fingerprints", r -> r.getIntValue("lockId") == id)) {
            out.add(obj("id", f.getIntValue("id"), "name", str(f, "name"), "fingerprintId", f.getIntValue("fingerprintId")));
        }
        return out;
    }

    static Object lock_cleanFingerprint(JSONObject b) {
        int id = own(b);
        db.remove("fingerprints", r -> r.getIntValue("lockId") == id);
        return "";
    }

    static Object lock_queryPasswordList(JSONObject b) {
        int id = use(b);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : db.all("passwords", r -> r.getIntValue("lockId") == id)) {
            out.add(obj("id", p.getIntValue("id"), "name", str(p, "name"), "password", str(p, "password"),
                    "type", p.getIntValue("type")));
        }
        return out;
    }

    /** type 1 is the main password (one per lock); a "group&password" replaces that group's password. */
    static Object lock_addPassword(JSONObject b) {
        int id = own(b);
        String password = req(b, "password");
        int type = n(b, "type");
        String group = password.contains("&") ? password.substring(0, password.indexOf('&') + 1) : null;
        db.remove("passwords", r -> r.getIntValue("lockId") == id && (type == 1 ? r.getIntValue("type") == 1
                : group != null && r.getIntValue("type") == type && str(r, "password").startsWith(group)));
        db.insert("passwords", obj("lockId", id, "name", str(b, "name"), "password", password, "type", type));
        return "";
    }

    static Object lock_deletePassword(JSONObject b) {
        int id = own(b);
        int pid = n(b, "id");
        failIf(!db.remove("passwords", r -> r.getIntValue("lockId") == id && r.getIntValue("id") == pid), "4005");
        return "";
    }

    /** Clears the group passwords; the main password stays. */
    static Object lock_cleanPasswordGroup(JSONObject b) {
        int id = own(b);
        db.remove("passwords", r -> r.getIntValue("lockId") == id && r.getIntValue("type") != 1);
        return "";
    }

    /** Grants the lock to one friend or to a comma list: type 1 permanent, 0 startTime..endTime, 2 openCount opens. */
    static Object lock_authLock(JSONObject b) {
        int id = own(b);
        int me = me(b).getIntValue("id");
        List<Integer> friends = ids(b, "friendId");
        int type = has(b, "type") ? n(b, "type") : 1;
        long start = l(b, "startTime");
        long end = l(b, "endTime");
        int count = n(b, "openCount");
        failIf(type < 0 || type > 2 || type == 0 && end <= start || type == 2 && count < 1, "4000");
        for (int f : friends) {
            failIf(friendRow(me, f) == null, "4003");
        }
        for (int f : friends) {
            upsertGrant(id, me, f, type, start, end, count);
        }
        return "";
    }

    static Object lock_unAuthLock(JSONObject b) {
        int id = own(b);
        List<Integer> friends = ids(b, "friendId");
        db.remove("grants", r -> r.getIntValue("lockId") == id && friends.contains(r.getIntValue("friendId")));
        return "";
    }

    /** The admin answers an access request: status 1 grants the lock for good, 2 declines. */
    static Object lock_authHandler(JSONObject b) {
        int me = me(b).getIntValue("id");
        JSONObject r = db.byId("authRequests", n(b, "id"));
        failIf(r == null, "4005");
        int status = n(b, "status");
        failIf(r.getIntValue("pid") != me || r.getIntValue("status") != 0, "4003");
        failIf(status != 1 && status != 2, "4000");
        r.put("status", status);
        JSONObject bd = binding(r.getIntValue("lockId"));
        if (status == 1 && bd != null && bd.getIntValue("userId") == me) {
            upsertGrant(r.getIntValue("lockId"), me, r.getIntValue("userId"), 1, 0, 0, 0);
        }
        return "";
    }

    /** Asks the admin of a bound lock for access. */
    static Object lock_requestAuth(JSONObject b) {
        JSONObject u = me(b);
        int me = u.getIntValue("id");
        int id = lockId(b);
        device(id);
        JSONObject bd = binding(id);
        failIf(bd == null, "4005");
        failIf(bd.getIntValue("userId") == me, "4003");
        JSONObject r = db.one("authRequests", x -> x.getIntValue("lockId") == id && x.getIntValue("userId") == me
                && x.getIntValue("status") == 0);
        if (r == null) {
            db.insert("authRequests", obj("lockId", id, "userId", me, "pid", bd.getIntValue("userId"), "status", 0,
                    "createAt", now()));
            message(bd.getIntValue("userId"), 1, shown(u, "") + " 申请开启 \"" + str(bd, "name") + "\"");
        } else {
            r.put("createAt", now());
        }
        return "";
    }

    /** type 0: access requests waiting for the caller as admin; type 1: grants given or received. lockId -1 = all. */
    static Object lock_requestAuthList(JSONObject b) {
        JSONObject u = me(b);
        int lock = has(b, "lockId") ? n(b, "lockId") : -1;
        if (n(b, "type") == 1) {
            return shareLog(u, lock);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : newestFirst(db.all("authRequests", r -> r.getIntValue("pid") == u.getIntValue("id")
                && r.getIntValue("status") == 0 && (lock < 0 || r.getIntValue("lockId") == lock)))) {
            JSONObject f = user(r.getIntValue("userId"));
            out.add(obj("id", r.getIntValue("id"), "pid", r.getIntValue("pid"), "name", shown(f, ""),
                    "requestName", shown(f, ""), "requestAccount", str(f, "account"),
                    "lockName", lockName(r.getIntValue("lockId")), "picUrl", str(f, "picUrl"),
                    "createAt", String.valueOf(r.getLongValue("createAt"))));
        }
        return out;
    }

    /** The admin's friends, each with his grant on the lock (type -1 when none). */
    static Object lock_getLockAuth(JSONObject b) {
        int id = own(b);
        int me = me(b).getIntValue("id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : db.all("friends", r -> r.getIntValue("userId") == me)) {
            JSONObject f = user(r.getIntValue("friendId"));
            JSONObject g = grant(id, f.getIntValue("id"));
            out.add(friendBean(f, str(r, "remark")).fluentPut("isAuth", g == null ? 0 : 1)
                    .fluentPut("type", g == null ? -1 : g.getIntValue("type"))
                    .fluentPut("startTime", g == null ? 0L : g.getLongValue("startTime"))
                    .fluentPut("endTime", g == null ? 0L : g.getLongValue("endTime"))
                    .fluentPut("openCount", g == null ? 0 : g.getIntValue("openCount")));
        }
        return out;
    }

    /** The caller's own locks, each with the friend's grant on it. */
    static Object lock_getAuthLock(JSONObject b) {
        int me = me(b).getIntValue("id");
        int f = n(b, "friendId");
        failIf(friendRow(me, f) == null, "4003");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject bd : db.all("bindings", r -> r.getIntValue("userId") == me)) {
            JSONObject dev = device(bd.getIntValue("lockId"));
            JSONObject g = grant(dev.getIntValue("id"), f);
            out.add(obj("id", dev.getIntValue("id"), "lockId", dev.getIntValue("id"), "mac", str(dev, "mac"),
                    "name", str(bd, "name"), "isAuth", g == null ? 0 : 1, "type", g == null ? -1 : g.getIntValue("type"),
                    "startTime", g == null ? 0L : g.getLongValue("startTime"), "endTime", g == null ? 0L : g.getLongValue("endTime"),
                    "openCount", g == null ? 0 : g.getIntValue("openCount")));
        }
        return out;
    }

    /** Remote open over the lock's own link (locks whose product_desc has "远程"), logged as useType 3. */
    static Object lock_gprsOpenLock(JSONObject b) {
        return gprs(b, 1);
    }

    static Object lock_gprsClose(JSONObject b) {
        return gprs(b, 0);
    }

    private static Object gprs(JSONObject b, int status) {
        JSONObject u = me(b);
        JSONObject dev = deviceByBarcode(req(b, "lockNumber"));
        int id = dev.getIntValue("id");
        access(u, id);
        failIf(!str(dev, "product_desc").contains("远程"), "4003");
        log(id, u, lockName(id), status, 3, "0.0", "0.0", "", 0);
        return "";
    }

    /** An open or close the app did: logged; the lock's battery, firmware and last user are kept. */
    static Object lock_upUseLockLog(JSONObject b) {
        JSONObject u = me(b);
        int id = lockId(b);
        int level = access(u, id);
        int status = n(b, "status");
        String name = nonEmpty(str(b, "name"), lockName(id));
        log(id, u, name, status, n(b, "useType"), nonEmpty(str(b, "lon"), "0.0"), nonEmpty(str(b, "lat"), "0.0"),
                str(b, "version"), n(b, "electricity"));
        JSONObject g = grant(id, u.getIntValue("id"));
        if (level == 1 && status == 1 && g.getIntValue("type") == 2) {
            g.put("openCount", g.getIntValue("openCount") - 1);
        }
        if (status == 3) {
            db.insert("warnLogs", obj("lockId", id, "userId", u.getIntValue("id"), "name", name, "createAt", now()));
        }
        return "";
    }

    /** Newest first; the admin sees every record, a grantee his own. */
    static Object lock_getUseLockLog(JSONObject b) {
        return lockLogs(b);
    }

    /** Failed opens, newest first, for the admin; lockId -1: of every lock he administers. */
    static Object lock_getWarnLog(JSONObject b) {
        int me = me(b).getIntValue("id");
        int id = lockId(b) < 0 ? -1 : own(b);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : newestFirst(db.all("warnLogs", r -> id < 0 ? owns(me, r.getIntValue("lockId")) : r.getIntValue("lockId") == id))) {
            JSONObject by = user(w.getIntValue("userId"));
            out.add(obj("id", w.getIntValue("id"), "create_at", String.valueOf(w.getLongValue("createAt")),
                    "userId", by == null ? "" : shown(by, ""), "name", str(w, "name")));
        }
        return out;
    }

    /** A hex command frame handed back as Base64, the form the app writes to the lock. */
    static Object command_convertKey(JSONObject b) {
        String hex = req(b, "command");
        failIf(!hex.matches("([0-9A-Fa-f]{2})+"), "4000");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    // ---- shop/, order/, pay/ ----

    static Object shop_groupType(JSONObject b) {
        return db.t("shopTypes");
    }

    static Object shop_bannerList(JSONObject b) {
        return db.t("banners");
    }

    /** One type's goods, paged. */
    static Object shop_commodityList(JSONObject b) {
        int type = n(b, "type");
        return page(b, db.all("commodities", r -> r.getIntValue("typeId") == type));
    }

    static Object shop_commodityInfo(JSONObject b) {
        return copy(commodity(n(b, "id")));
    }

    /** cost_price must be one of the goods' prices (cents) and pay_amount cost_price x count; the order waits for pay (status 1). */
    static Object order_order(JSONObject b) {
        int me = me(b).getIntValue("id");
        JSONObject c = commodity(n(b, "commodityId"));
        int count = n(b, "count");
        int cost = n(b, "cost_price");
        if (count < 1 || !Arrays.asList(str(c, "price").split(",")).contains(String.valueOf(cost))
                || n(b, "pay_amount") != cost * count || str(b, "desc").isEmpty()) {
            throw new Fail("4000");
        }
        return orderBean(db.insert("orders", obj("userId", me, "commodityId", c.getIntValue("id"), "count", count,
                "desc", str(b, "desc"), "cost_price", cost, "pay_amount", cost * count, "remark", str(b, "remark"),
                "status", 1, "createAt", now())));
    }

    /** status 0 all, 1 to pay, 2 to ship, 3 to confirm; newest first. */
    static Object order_myOrder(JSONObject b) {
        int me = me(b).getIntValue("id");
        int status = n(b, "status");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : newestFirst(db.all("orders", r -> r.getIntValue("userId") == me
                && (status == 0 || r.getIntValue("status") == status)))) {
            out.add(orderBean(o));
        }
        return out;
    }

    /** WeChat app-pay parameters for an unpaid order, signed as WeChat signs them; the order stays unpaid. */
    static Object pay_pay(JSONObject b) throws Exception {
        JSONObject o = order(b);
        failIf(o.getIntValue("status") != 1, "4003");
        failIf(n(b, "total_fee") != o.getIntValue("pay_amount"), "4000");
        JSONObject cfg = db.config.getJSONObject("pay");
        Map<String, String> p = new TreeMap<>();
        p.put("appid", cfg.getString("appid"));
        p.put("partnerid", cfg.getString("partnerid"));
        p.put("prepayid", "wx" + now() + o.getIntValue("id"));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(now() / 1000));
        StringBuilder s = new StringBuilder();
        p.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        s.append("key=").append(cfg.getString("key"));
        StringBuilder sign = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", x));
        }
        JSONObject out = new JSONObject(new LinkedHashMap<>(p));
        out.put("sign", sign.toString());
        return out;
    }

    // ---- message/ ----

    /** A message (content) to the friend friendId. */
    static Object message_requestAuth(JSONObject b) {
        int me = me(b).getIntValue("id");
        int to = n(b, "friendId");
        String content = req(b, "content");
        failIf(friendRow(me, to) == null, "4003");
        db.insert("messages", obj("toUserId", to, "fromId", me, "type", 3, "content", content, "createAt", now()));
        return "";
    }

    static Object message_pushCircle(JSONObject b) {
        int me = me(b).getIntValue("id");
        String text = str(b, "text");
        String pics = str(b, "pics");
        failIf(text.isEmpty() && pics.isEmpty(), "4000");
        db.insert("posts", obj("userId", me, "text", text, "pics", pics, "createAt", now()));
        return "";
    }

    private static List<JSONObject> messages(JSONObject b) {
        int me = me(b).getIntValue("id");
        return newestFirst(db.all("messages", r -> r.getIntValue("toUserId") == me));
    }

    /** The caller's newest message, or "" when there is none. */
    static Object message_lastMessage(JSONObject b) {
        List<JSONObject> all = messages(b);
        return all.isEmpty() ? "" : all.get(0);
    }

}
