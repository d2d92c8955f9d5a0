/*
 * Stand-in for the BroadLink cloud the SDK classes in cn.com.broadlink call, under "/broadlink/" (point
 * the SDK at it with the system property broadlink.cloud.host = http://<host>:<port>/broadlink).
 * Replies are the SDK's shape {status, msg, ...}; state is kept in memory:
 *  - account (AccountHttpClient: AES body and token header of the stand-in BLAccountEncryptAPI.c):
 *    login (wrong password or unknown user: -1000), ihc/accesstoken (access/refresh token for a
 *    session), oauth/refresh (a new pair; the old refresh token is spent; unknown: -1012);
 *  - family (HttpRequester; /family/add is multipart with the JSON in part "text"): add, idlist,
 *    allinfo, modify, del; a family not the user's: FAMILY_UNKNOWN;
 *  - ircode: devicetypes, brands, scripturl (the code sets of a type and brand), script/download;
 *    the library is what addIRCode put in; an unknown code set: NOT_FOUND;
 *  - device/control/v2/sdkcontrol (RemoteControlHandler): keeps each device's values; a payload
 *    {"act":"get"} reads them, any other payload sets its fields; answers {"event":{"payload":
 *    {"status":0,"data":<values>}}}.
 * Any call without a live session (headers userid + loginsession): -1009.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static cloud.CloudServer.*;

public final class BroadLink {
    public static final int WRONG_PASSWORD = -1000, SESSION_INVALID = -1009, TOKEN_INVALID = -1012,
            BAD_SIGN = -1005, FAMILY_UNKNOWN = -1010, NOT_FOUND = -1011;
    private static final String ROOT = "/broadlink";
    private final CloudServer s;

    BroadLink(CloudServer s) { this.s = s; }

    void register() { s.http.createContext(ROOT + "/", this::serve); }

    /** An existing BroadLink account (the stand-in has no sign-up). */
    public static void addAccount(CloudServer s, String username, String password) {
        s.table("bl_users").put(username, obj("userid", newId(), "password", password));
    }

    /** A code set of the IR library: device type (id, name), brand (id, name), code set id and its script. */
    public static void addIRCode(CloudServer s, int type, String typeName, int brand, String brandName, String ircodeId, byte[] script) {
        s.table("bl_ircodes").put(ircodeId, obj("devicetype", type, "typename", typeName, "brandid", brand,
                "brandname", brandName, "ircodeid", ircodeId, "script", Base64.getEncoder().encodeToString(script)));
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            byte[] raw = ex.getRequestBody().readAllBytes();
            synchronized (s) { reply = handle(ex, path, raw); }
        } catch (Exception e) {
            e.printStackTrace();
            reply = status(-1, "server error: " + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private JsonObject handle(HttpExchange ex, String path, byte[] raw) throws Exception {
        String text = new String(raw, StandardCharsets.UTF_8);
        if (path.startsWith("/account/")) {
            String json = decrypt(ex.getRequestHeaders().getFirst("timestamp"), text);
            if (json == null || !md5(json + "bl-standin-body").equals(ex.getRequestHeaders().getFirst("token"))) return status(BAD_SIGN, "bad signature");
            return account(path, ex, JsonParser.parseString(json).getAsJsonObject());
        }
        String userId = session(ex);
        if (userId == null) return status(SESSION_INVALID, "login session invalid");
        if (path.equals("/family/add")) text = part(ex.getRequestHeaders().getFirst("Content-Type"), raw, "text");
        JsonObject body = text == null || text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        if (path.startsWith("/family/")) return family(path, userId, body);
        if (path.startsWith("/ircode/")) return ircode(path, body);
        if (path.equals("/device/control/v2/sdkcontrol")) return control(ex.getRequestURI().getQuery(), body);
        return status(-1, "no such endpoint: " + path);
    }

    // ------------------------------------------------------------------ account

    private JsonObject account(String path, HttpExchange ex, JsonObject b) {
        switch (path) {
            case "/account/login": {
                JsonObject u = s.table("bl_users").get(str(b, "username"));
                if (u == null || !str(u, "password").equals(str(b, "password"))) return status(WRONG_PASSWORD, "wrong user name or password");
                String session = newId();
                s.table("bl_sessions").put(session, obj("userid", str(u, "userid")));
                JsonObject r = status(0, "ok");
                r.addProperty("userid", str(u, "userid"));
                r.addProperty("loginsession", session);
                return r;
            }
            case "/account/ihc/accesstoken": {
                String userId = session(ex);
                return userId == null ? status(SESSION_INVALID, "login session invalid") : tokens(userId);
            }
            case "/account/oauth/refresh": {
                JsonObject t = s.table("bl_refresh").remove(String.valueOf(str(b, "refreshtoken")));
                return t == null ? status(TOKEN_INVALID, "refresh token invalid") : tokens(str(t, "userid"));
            }
            default:
                return status(-1, "no such endpoint: " + path);
        }
    }

    private JsonObject tokens(String userId) {
        String access = newId(), refresh = newId();
        s.table("bl_access").put(access, obj("userid", userId));
        s.table("bl_refresh").put(refresh, obj("userid", userId));
        JsonObject r = status(0, "ok");
        r.addProperty("accessToken", access);
        r.addProperty("refreshToken", refresh);
        r.addProperty("expires", 7200);
        return r;
    }

    private String session(HttpExchange ex) {
        String session = ex.getRequestHeaders().getFirst("loginsession");
        JsonObject rec = session == null ? null : s.table("bl_sessions").get(session);
        return rec != null && str(rec, "userid").equals(ex.getRequestHeaders().getFirst("userid")) ? str(rec, "userid") : null;
    }

    // ------------------------------------------------------------------ family

    private JsonObject family(String path, String userId, JsonObject b) {
        Map<String, JsonObject> families = s.table("bl_families");
        if (path.equals("/family/add")) {
            String name = str(b, "name");
            if (name == null || name.isBlank()) return status(-1, "family name missing");
            JsonObject f = obj("familyId", newId(), "name", name, "userid", userId);
            families.put(str(f, "familyId"), f);
            return withFamily(f);
        }
        if (path.equals("/family/idlist")) {
            JsonArray ids = new JsonArray();
            for (JsonObject f : families.values()) if (userId.equals(str(f, "userid"))) ids.add(str(f, "familyId"));
            JsonObject r = status(0, "ok");
            r.add("familyIds", ids);
            return r;
        }
        if (path.equals("/family/allinfo")) {
            JsonArray infos = new JsonArray();
            JsonElement ids = b.get("familyids");
            for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                JsonObject f = own(families, userId, id.getAsString());
                if (f == null) return status(FAMILY_UNKNOWN, "family unknown: " + id.getAsString());
                infos.add(info(f));
            }
            JsonObject r = status(0, "ok");
            r.add("familyInfos", infos);
            return r;
        }
        JsonObject f = own(families, userId, str(b, path.equals("/family/modify") ? "familyId" : "familyid"));
        if (f == null) return status(FAMILY_UNKNOWN, "family unknown");
        if (path.equals("/family/modify")) {
            if (str(b, "name") != null) f.addProperty("name", str(b, "name"));
            return withFamily(f);
        }
        if (path.equals("/family/del")) {
            families.remove(str(f, "familyId"));
            return status(0, "ok");
        }
        return status(-1, "no such endpoint: " + path);
    }

    private static JsonObject own(Map<String, JsonObject> families, String userId, String familyId) {
        JsonObject f = familyId == null ? null : families.get(familyId);
        return f != null && userId.equals(str(f, "userid")) ? f : null;
    }

    private static JsonObject info(JsonObject f) { return obj("familyId", str(f, "familyId"), "name", str(f, "name")); }

    private static JsonObject withFamily(JsonObject f) {
        JsonObject r = status(0, "ok");
        r.add("familyInfo", info(f));
        return r;
    }

    // ------------------------------------------------------------------ IR code library

    private JsonObject ircode(String path, JsonObject b) {
        Map<String, JsonObject> codes = s.table("bl_ircodes");
        JsonArray list = new JsonArray();
        java.util.Set<String> seen = new java.util.TreeSet<>();
        switch (path) {
            case "/ircode/devicetypes":
                for (JsonObject c : codes.values())
                    if (seen.add(str(c, "devicetype"))) list.add(obj("id", c.get("devicetype"), "name", str(c, "typename")));
                return body(obj("types", list));
            case "/ircode/brands":
                for (JsonObject c : codes.values())
                    if (eq(c, "devicetype", str(b, "devicetype")) && seen.add(str(c, "brandid")))
                        list.add(obj("id", c.get("brandid"), "name", str(c, "brandname")));
                return body(obj("brands", list));
            case "/ircode/scripturl":
                for (JsonObject c : codes.values())
                    if (eq(c, "devicetype", str(b, "devicetype")) && eq(c, "brandid", str(b, "brandid")))
                        list.add(obj("ircodeid", str(c, "ircodeid")));
                return body(obj("ircodes", list));
            case "/ircode/script/download": {
                JsonObject c = codes.get(String.valueOf(str(b, "ircodeid")));
                if (c == null) return status(NOT_FOUND, "ir code unknown: " + str(b, "ircodeid"));
                JsonObject r = status(0, "ok");
                r.addProperty("script", str(c, "script"));
                return r;
            }
            default:
                return status(-1, "no such endpoint: " + path);
        }
    }

    private static JsonObject body(JsonObject data) {
        JsonObject r = status(0, "ok");
        r.addProperty("responseBody", data.toString());
        return r;
    }

    // ------------------------------------------------------------------ device control relay

    private JsonObject control(String query, JsonObject b) {
        if (query == null || !query.matches(".*license=[^&]+.*")) return status(-1, "license missing");
        JsonObject directive = b.getAsJsonObject("directive");
        JsonObject paired = directive.getAsJsonObject("endpoint").getAsJsonObject("devicePairedInfo");
        JsonObject cookie = JsonParser.parseString(new String(Base64.getDecoder().decode(str(paired, "cookie")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("device");
        String did = str(paired, "did");
        if (did == null || !did.equals(str(cookie, "did"))) return status(-1, "device unknown");
        JsonObject values = s.table("bl_device_values").computeIfAbsent(did, k -> new JsonObject());
        JsonObject payload = directive.getAsJsonObject("payload");
        if (!"get".equals(str(payload, "act")))
            for (Map.Entry<String, JsonElement> e : payload.entrySet()) values.add(e.getKey(), e.getValue().deepCopy());
        JsonObject event = obj("header", obj("namespace", "DNA.TransmissionControl", "name", "commonControl.response"),
                "payload", obj("status", 0, "data", values));
        return obj("event", event);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject status(int status, String msg) { return obj("status", status, "msg", msg); }

    /** The account body: Base64 of AES-128/CBC/NoPadding (zero IV, zero fill) under md5(timestamp + token secret). */
    private static String decrypt(String timestamp, String base64) {
        try {
            byte[] key = new byte[16];
            String hex = md5(timestamp + "bl-standin-token");
            for (int i = 0; i < 16; i++) key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return new String(c.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8).replaceAll("\u0000+$", "");
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** One text field of a multipart/form-data body, or null. */
    private static String part(String contentType, byte[] raw, String name) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        if (!m.find()) return null;
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String p : all.split("--" + Pattern.quote(m.group(1)))) {
            int head = p.indexOf("\r\n\r\n");
            if (head > 0 && p.substring(0, head).contains("name=\"" + name + "\"")) {
                String v = p.substring(head + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                return new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
