/*
 * Stand-in for the app's cloud REST server (RetrofitClient.baseHost): one in-memory HTTP server that
 * answers the Retrofit interfaces (UserApiService, HomeApiService, DeviceApiService, SceneApiService,
 * EzvizApiService) under "/api/", "/wifi/" and the host root, in the BaseResponse shape
 * {success, dataObject, msg, msgCode}. Not part of the app; tests run it in-process on port 0.
 */
package cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class CloudServer {

    /** msgCode the app's easyRequest treats as "token expired": it clears the login and opens /user/login. */
    public static final String TOKEN_EXPIRED = "33333";

    /** One handled request: query and form fields merged in params, a JSON body in body. */
    public static final class Req {
        public final String method, path, tail;
        public final Map<String, String> params;
        public final JsonElement body;
        public final String userId, token;

        Req(String method, String path, String tail, Map<String, String> params, JsonElement body, String userId, String token) {
            this.method = method; this.path = path; this.tail = tail; this.params = params; this.body = body;
            this.userId = userId; this.token = token;
        }

        public String p(String name) { return params.get(name); }

        public String p(String name, String def) { String v = params.get(name); return v == null ? def : v; }

        public int i(String name, int def) {
            try { return Integer.parseInt(params.get(name).trim()); } catch (Exception e) { return def; }
        }

        public JsonObject obj() { return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
    }

    public interface Handler { JsonObject handle(Req r) throws Exception; }

    /** A control command the app sent through the cloud; kind is the endpoint ("cmdSend", "cmdDeal", "deviceDeal", "wifiDeal", "groupControl", ...). */
    public static final class Command {
        public final String kind, gatewayMac, deviceMac, deviceId, frame;
        public final JsonObject payload;
        public final JsonObject device;
        public final long time = System.currentTimeMillis();

        Command(String kind, String gatewayMac, String deviceMac, String deviceId, String frame, JsonObject payload, JsonObject device) {
            this.kind = kind; this.gatewayMac = gatewayMac; this.deviceMac = deviceMac; this.deviceId = deviceId;
            this.frame = frame; this.payload = payload; this.device = device;
        }

        @Override public String toString() {
            return kind + " gw=" + gatewayMac + " dev=" + (deviceMac != null ? deviceMac : deviceId) + " " + (frame != null ? frame : payload);
        }
    }

    /** Hook for the MQTT report publisher: called after each command is recorded and the device state updated. */
    public interface CommandListener { void onCommand(Command command); }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final List<CommandListener> listeners = new CopyOnWriteArrayList<>();

    /** Every table of the store, by name: id -> record in the field names of the app's beans. */
    private final Map<String, Map<String, JsonObject>> tables = new ConcurrentHashMap<>();
    /** Bearer token -> user id. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Phone -> SMS code issued and kept by the server. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Every command received, oldest first. */
    public final List<Command> commands = new CopyOnWriteArrayList<>();
    /** Requests being answered now, and when the last answer went out (System.nanoTime): a caller can wait for a quiet server. */
    public final AtomicInteger busy = new AtomicInteger();
    public volatile long lastServed;

    private CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        new Accounts(this).register();
        new Homes(this).register();
        new Devices(this).register();
        new Scenes(this).register();
        new Extras(this).register();
        new BroadLink(this).register();
    }

    public static CloudServer start(int port) {
        try {
            CloudServer s = new CloudServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cloud stub cannot listen on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Attaches a listener that hears every command (the MQTT report publisher goes here). */
    public void onCommand(CommandListener listener) { listeners.add(listener); }

    /** The SMS code last issued for a phone number, for tests (a real server would text it). */
    public String smsCode(String phone) { return smsCodes.get(phone); }

    public Map<String, JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new ConcurrentHashMap<>()); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        CloudServer s = start(port);
        System.out.println("cloud stub listening on http://127.0.0.1:" + s.port() + "/");
    }

    // ---------------------------------------------------------------- routing

    /** Registers a handler; prefixes are "/api/", "/wifi/", "/" ... and path is relative to each. A path ending in "{}" takes the last segment as Req.tail. */
    void route(String method, String path, boolean needsLogin, Handler h, String... prefixes) {
        for (String prefix : prefixes) {
            String key = method + " " + prefix + path;
            if (key.endsWith("{}")) prefixRoutes.put(key.substring(0, key.length() - 2), h); else routes.put(key, h);
            open.put(key, !needsLogin);
        }
    }

    void record(Command c) {
        commands.add(c);
        System.out.println("cloud stub command: " + c);
        for (CommandListener l : listeners) {
            try { l.onCommand(c); } catch (RuntimeException e) { e.printStackTrace(); }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try { answer(ex); } finally { lastServed = System.nanoTime(); busy.decrementAndGet(); }
    }

    private void answer(HttpExchange ex) throws IOException {
        JsonObject reply;
        int status = 200;
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String key = method + " " + path;
            Handler h = routes.get(key);
            String tail = null, routeKey = key;
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (key.startsWith(e.getKey()) && key.indexOf('/', e.getKey().length()) < 0) {
                        h = e.getValue(); tail = decode(key.substring(e.getKey().length())); routeKey = e.getKey() + "{}";
                        break;
                    }
                }
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            JsonElement body = null;
            if (type.contains("form-urlencoded")) parseForm(text, params);
            else if (!text.isBlank()) {
                try { body = JsonParser.parseString(text); } catch (RuntimeException e) { body = new JsonPrimitive(text); }
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "").trim();
            String userId = tokens.get(token);
            if (h == null) {
                status = 404;
                reply = fail("no such endpoint: " + key);
            } else if (userId == null && !Boolean.TRUE.equals(open.get(routeKey))) {
                reply = fail("登录过期，请重新登录", TOKEN_EXPIRED);
            } else {
                // One request at a time touches the store: the records are plain (unsynchronized) JsonObjects.
                synchronized (this) { reply = h.handle(new Req(method, path, tail, params, body, userId, token)); }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("server error: " + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ---------------------------------------------------------------- replies and JSON helpers

    static JsonObject ok(Object data) { return reply(true, data, "操作成功", "00000"); }

    static JsonObject fail(String msg) { return reply(false, null, msg, "00001"); }

    static JsonObject fail(String msg, String code) { return reply(false, null, msg, code); }

    static JsonObject reply(boolean success, Object data, String msg, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.add("dataObject", json(data));
        o.addProperty("msg", msg);
        o.addProperty("msgCode", code);
        return o;
    }

    /** Any value as JSON: JsonElement as is (copied), collections and maps element-wise, the rest through Gson. */
    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return ((JsonElement) v).deepCopy();
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object o : (Iterable<?>) v) a.add(json(o));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    /** obj("k1", v1, "k2", v2, ...) */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Parses a JSON text field (the app sends several as strings); null when it is not JSON. */
    static JsonElement parse(String s) {
        try { return s == null || s.isBlank() ? null : JsonParser.parseString(s); } catch (RuntimeException e) { return null; }
    }

    static String newId() { return UUID.randomUUID().toString().replace("-", ""); }

    static long now() { return System.currentTimeMillis(); }

    /** Inserts a record with a fresh id (unless it has one) and createTime/modifyTime. */
    JsonObject insert(String table, JsonObject rec) {
        String id = str(rec, "id");
        if (id == null || id.isEmpty()) { id = newId(); rec.addProperty("id", id); }
        if (!rec.has("createTime") || rec.get("createTime").isJsonNull() || rec.get("createTime").getAsLong() == 0) rec.addProperty("createTime", now());
        rec.addProperty("modifyTime", now());
        table(table).put(id, rec);
        return rec;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table).values()) if (p.test(o)) out.add(o);
        out.sort((a, b) -> Long.compare(num(a, "createTime"), num(b, "createTime")));
        return out;
    }

    static boolean eq(JsonObject o, String k, String v) { return v != null && v.equalsIgnoreCase(str(o, k)); }

    static long num(JsonObject o, String k) {
        try { return o.get(k).getAsLong(); } catch (RuntimeException e) { return 0; }
    }

    /** Copies the given request params onto the record, skipping null/absent ones. */
    static void set(JsonObject rec, Req r, String... names) {
        for (String n : names) if (r.p(n) != null) rec.addProperty(n, r.p(n));
        rec.addProperty("modifyTime", now());
    }

    /** Copies every field of src onto rec except id. */
    static void merge(JsonObject rec, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) if (!"id".equals(e.getKey())) rec.add(e.getKey(), e.getValue().deepCopy());
        rec.addProperty("modifyTime", now());
    }

    /** Standard "missing item" reply. */
    static JsonObject missing(String what) { return fail(what + "不存在"); }
}
