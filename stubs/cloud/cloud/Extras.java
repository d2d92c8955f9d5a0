/*
 * Stand-in for the rest of the cloud: user messages (message/user), the Ezviz camera bindings the app
 * server keeps (EzvizApiService ezviz/..., viewAuthcode/...), the Ezviz open API the app calls by
 * full URL (open.ys7.com /api/lapp/..., answered in EzBaseResponse shape {code, msg, data}), voice
 * assistant links (relationSpeaker, KuQi, DuerOS hotel), the Aliyun OSS upload token and OSS object
 * uploads, kept in memory. Replies use the field names of module_user MsgBean/VoiceHome/KuqiBean/DuerosHotelParam/
 * OSSBean and module_ezviz EzvizCamera/EzvizDevice/ServiceChildAccountId and the Ez* beans.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static cloud.CloudServer.*;

final class Extras {
    private static final String API = "/api/", CE = "/", ROOT = "/";
    private static final String MASTER = "master";
    private final CloudServer s;

    Extras(CloudServer s) { this.s = s; }

    /** Adds a message to a user's message list (message/user). */
    static JsonObject message(CloudServer s, String userId, int messageType, String title, String content) {
        JsonObject u = s.table("users").get(userId == null ? "" : userId);
        return s.insert("messages", obj("userId", userId, "account", u == null ? null : str(u, "account"),
                "nickName", u == null ? null : str(u, "nickName"), "messageType", String.valueOf(messageType), "title", title,
                "content", content, "extras", "", "orgCode", "ORGANIZATION_CODE", "sendType", "0", "sender", "system", "type", messageType));
    }

    void register() {
        s.route("GET", "message/user", true, r -> {
            List<JsonObject> l = s.where("messages", m -> eq(m, "userId", r.userId) && (r.p("messageType") == null || eq(m, "messageType", r.p("messageType"))));
            Collections.reverse(l);
            int size = Math.max(1, r.i("pageSize", 20)), from = Math.max(0, r.i("pageNum", 0) * size);
            return ok(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
        }, API, CE);

        // The keys and token are random strings that sign nothing, and the upload route below
        // checks no signature, whereas OSS rejects a PutObject whose signature does not match the
        // bucket's credentials.
        s.route("GET", "ali/oss/oss_token", true, r -> obj("AccessKeyId", "STS." + newId().substring(0, 16), "AccessKeySecret", newId(),
                "SecurityToken", newId(), "Expiration", java.time.Instant.now().plusSeconds(3600).toString(), "bucketName", "stub-bucket"), API, CE);
        // OSS PutObject on an endpoint named by host (the OSS SDK then puts to http://host:port/<key>); signed by OSS, not the app's token
        s.route("PUT", "UserHeadImg/{}", false, r -> s.insert("ossObjects", obj("id", "UserHeadImg/" + r.tail,
                "size", r.body == null ? 0 : r.body.toString().length())), ROOT);

        // ---- voice assistants: one relation per home of the user, with a flag per assistant
        s.route("GET", "relationSpeaker/getRelationSpeaker", true, r -> ok(speakers(r.userId)), API, CE);
        s.route("PUT", "relationSpeaker/updateRokidAndAISpeak", true, r -> {
            String flag = new String[]{"isRokid", "isAISpeak", "isDueros", "isTmall"}[Math.max(0, Math.min(3, r.i("voiceType", 0)))];
            List<JsonObject> mine = speakers(r.userId);
            for (String[] pass : new String[][]{{"selectList", "1"}, {"noSelectList", "0"}})
                for (String id : Homes.ids(r.p(pass[0])))
                    for (JsonObject v : mine) if (eq(v, "id", id) || eq(v, "homeId", id)) {
                        JsonObject rec = s.table("speakers").get(str(v, "id"));
                        rec.addProperty(flag, Integer.parseInt(pass[1]));
                        rec.addProperty("modifyTime", String.valueOf(now()));
                    }
            return ok(true);
        }, API, CE);

        // ---- KuQi speakers
        s.route("POST", "voice/kq/api/third_cloud/bind_device", true, r -> {
            JsonObject b = r.obj();
            if (!s.where("kuqi", k -> eq(k, "kqSn", str(b, "sn"))).isEmpty()) return fail("该设备已绑定");
            return ok(s.insert("kuqi", obj("name", str(b, "name"), "appUserId", r.userId, "kqAppKey", str(b, "appKey"), "kqSn", str(b, "sn"),
                    "homeId", str(b, "homeIdList"))));
        }, API, CE);
        s.route("GET", "voice/kq/api/list", true, r -> ok(s.where("kuqi", k -> eq(k, "appUserId", r.userId))), API, CE);
        s.route("POST", "voice/kq/api/update/device", true, r -> s.table("kuqi").containsKey(r.p("id", "")) ? ok("同步成功") : missing("设备"), API, CE);
        s.route("PUT", "voice/kq/api/modify/relation/message", true, r -> {
            JsonObject k = s.table("kuqi").get(String.valueOf(str(r.obj(), "id")));
            if (k == null) return missing("设备");
            k.addProperty("name", str(r.obj(), "name"));
            k.addProperty("homeId", str(r.obj(), "homeIdList"));
            return ok(true);
        }, ROOT);
        s.route("DELETE", "voice/kq/api/third_cloud/unbind_device", true, r -> s.table("kuqi").remove(r.p("id", "")) == null ? missing("设备") : ok("解绑成功"), API, CE);
        s.route("GET", "voice/kq/api/verify/data/unique", true, r -> s.where("kuqi", k -> eq(k, "kqSn", r.p("sn"))).isEmpty() ? ok(true) : fail("该设备已被绑定"), API, CE);

        // ---- DuerOS hotel rooms
        s.route("POST", "voice/dueros/hotel/add", true, r -> {
            JsonObject h = r.obj();
            h.remove("id");
            h.addProperty("userId", r.userId);
            return ok(s.insert("dueros", h));
        }, API, CE);
        s.route("PUT", "voice/dueros/hotel/modify", true, r -> {
            JsonObject h = s.table("dueros").get(String.valueOf(str(r.obj(), "id")));
            if (h == null) return missing("房间");
            merge(h, r.obj());
            return ok(h);
        }, API, CE);
        s.route("GET", "voice/dueros/hotel/list", true, r -> ok(s.where("dueros", h -> eq(h, "userId", r.userId))), API, CE);
        s.route("DELETE", "voice/dueros/hotel/del", true, r -> s.table("dueros").remove(r.p("id", "")) == null ? missing("房间") : ok("删除成功"), API, CE);

        // ---- Ezviz: the app server's side (master token, child account per home, video codes)
        s.route("GET", "ezvizUser/token/get", true, r -> ok(token(MASTER) + "&" + (now() + 7 * 86_400_000L)), API);
        s.route("GET", "ezviz/token/get", true, r -> {
            List<JsonObject> l = s.where("ezAccounts", a -> eq(a, "homeId", r.p("homeId")));
            return l.isEmpty() ? missing("萤石子账号") : ok(l.get(0));
        }, API);
        s.route("GET", "ezviz/token/deal", true, r -> {
            JsonObject home = s.table("homes").get(r.p("homeId", ""));
            if (home == null) return missing("家庭");
            if (!s.table("ezRam").containsKey(r.p("ezvizId", ""))) return missing("萤石子账号");
            for (JsonObject a : s.where("ezAccounts", a -> eq(a, "homeId", r.p("homeId")))) s.table("ezAccounts").remove(str(a, "id"));
            s.insert("ezAccounts", obj("appUserId", r.userId, "ezvizId", r.p("ezvizId"), "homeId", r.p("homeId")));
            String token = token(r.p("ezvizId"));
            home.addProperty("ezAccountId", r.p("ezvizId"));
            home.addProperty("ezAccountToken", token);
            return ok(obj("accessToken", token, "expireTime", now() + 7 * 86_400_000L));
        }, API);
        s.route("POST", "viewAuthcode/updateCode", true, r -> {
            JsonObject c = s.table("videoCodes").get(r.p("serialNum", ""));
            if (c == null) { c = obj("id", r.p("serialNum")); s.insert("videoCodes", c); }
            c.addProperty("code", r.p("verificationCode"));
            c.addProperty("homeId", r.p("homeId"));
            return ok("保存成功");
        }, API);
        s.route("GET", "viewAuthcode/getCode", true, r -> {
            JsonObject c = s.table("videoCodes").get(r.p("serialNum", ""));
            return c == null ? missing("验证码") : ok(str(c, "code"));
        }, API);
        s.route("DELETE", "viewAuthcode/delCode", true, r -> s.table("videoCodes").remove(r.p("serialNum", "")) == null ? missing("验证码") : ok("删除成功"), API);

        // ---- Ezviz open API (open.ys7.com), authenticated by the accessToken form field
        lapp("ram/account/create", (r, acc) -> {
            if (!MASTER.equals(acc)) return ez("10031", "无权限", null);
            if (!s.where("ezRam", a -> eq(a, "accountName", r.p("accountName"))).isEmpty()) return ez("10035", "账号已存在", null);
            JsonObject a = s.insert("ezRam", obj("accountName", r.p("accountName"), "password", r.p("password"), "statement", ""));
            return ez("200", "操作成功!", obj("accountId", str(a, "id")));
        });
        lapp("ram/token/get", (r, acc) -> {
            if (!MASTER.equals(acc)) return ez("10031", "无权限", null);
            if (!s.table("ezRam").containsKey(r.p("accountId", ""))) return ez("10034", "子账号不存在", null);
            return ez("200", "操作成功!", obj("accessToken", token(r.p("accountId")), "expireTime", now() + 7 * 86_400_000L));
        });
        lapp("ram/statement/add", (r, acc) -> {
            JsonObject a = s.table("ezRam").get(r.p("accountId", ""));
            if (a == null) return ez("10034", "子账号不存在", null);
            a.addProperty("statement", str(a, "statement") + r.p("statement", ""));
            return ez("200", "操作成功!", null);
        });
        lapp("camera/list", (r, acc) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : visible(acc)) out.add(obj("deviceSerial", str(d, "id"), "accountId", acc, "channelNo", 1,
                    "channelName", str(d, "deviceName"), "status", 1, "isShared", "0", "picUrl", str(d, "picUrl"), "captureTime", num(d, "captureTime"),
                    "isEncrypt", num(d, "isEncrypt"), "videoLevel", 2, "code", str(d, "validateCode")));
            return ez("200", "操作成功!", page(out, r));
        });
        lapp("device/list", (r, acc) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : visible(acc)) out.add(obj("deviceSerial", str(d, "id"), "deviceName", str(d, "deviceName"),
                    "deviceType", "CS-C6", "deviceVersion", "V5.3.0", "status", 1, "defence", num(d, "defence")));
            return ez("200", "操作成功!", page(out, r));
        });
        lapp("device/add", (r, acc) -> {
            String serial = r.p("deviceSerial", "");
            if (serial.isEmpty()) return ez("10001", "参数错误", null);
            if (s.table("ezDevices").containsKey(serial)) return ez("20017", "设备已被自己添加", null);
            s.insert("ezDevices", obj("id", serial, "owner", acc, "validateCode", r.p("validateCode"), "deviceName", serial,
                    "isEncrypt", 1, "defence", 0, "mobileStatus", 0, "fulldayStatus", 0, "alarmSoundMode", 0, "mirror", 0));
            return ez("200", "操作成功!", null);
        });
        lapp("device/delete", (r, acc) -> s.table("ezDevices").remove(r.p("deviceSerial", "")) == null ? ez("20002", "设备不存在", null) : ez("200", "操作成功!", null));
        lappDevice("device/capture", (r, d) -> {
            d.addProperty("picUrl", "https://open.ys7.com/capture/" + str(d, "id") + "/" + now() + ".jpg");
            d.addProperty("captureTime", now());
            return obj("picUrl", str(d, "picUrl"));
        });
        lappDevice("device/name/update", (r, d) -> { d.addProperty("deviceName", r.p("deviceName")); return null; });
        lappDevice("device/mobile/status/get", (r, d) -> obj("enable", num(d, "mobileStatus")));
        lappDevice("device/mobile/status/set", (r, d) -> { d.addProperty("mobileStatus", r.i("enable", 0)); return obj("enable", r.i("enable", 0)); });
        lappDevice("device/fullday/record/switch/status", (r, d) -> obj("enable", num(d, "fulldayStatus")));
        lappDevice("device/fullday/record/switch/set", (r, d) -> { d.addProperty("fulldayStatus", r.i("enable", 0)); return obj("enable", r.i("enable", 0)); });
        lappDevice("device/alarm/sound/set", (r, d) -> { d.addProperty("alarmSoundMode", r.i("type", 0)); return null; });
        lappDevice("device/info", (r, d) -> obj("alarmSoundMode", num(d, "alarmSoundMode")));
        lappDevice("device/ptz/mirror", (r, d) -> { d.addProperty("mirror", r.i("command", 0)); return obj("enable", r.i("command", 0)); });
        lappDevice("device/defence/set", (r, d) -> { d.addProperty("defence", r.i("isDefence", 0)); return null; });
        lappDevice("device/encrypt/off", (r, d) -> {
            if (!String.valueOf(r.p("validateCode")).equals(str(d, "validateCode"))) return ez("20010", "验证码错误", null);
            d.addProperty("isEncrypt", 0);
            return null;
        });
    }

    interface Lapp { JsonObject handle(Req r, String account) throws Exception; }

    interface LappDevice { JsonObject handle(Req r, JsonObject device) throws Exception; }

    /** EzBaseResponse {code, msg, data}. */
    static JsonObject ez(String code, String msg, Object data) { return obj("code", code, "msg", msg, "data", data); }

    private void lapp(String path, Lapp h) {
        s.route("POST", "api/lapp/" + path, false, r -> {
            JsonObject t = s.table("ezTokens").get(r.p("accessToken", ""));
            // A token here never lapses, because the expireTime handed out is never checked and
            // tokens are never removed, whereas the Ezviz open API answers 10002 once a token has
            // expired.
            if (t == null) return ez("10002", "accessToken过期或异常", null);
            return h.handle(r, str(t, "account"));
        }, ROOT);
    }

    /** An open-API call on one camera the token's account can see; a non-null JsonObject with "code" is a full reply. */
    private void lappDevice(String path, LappDevice h) {
        lapp(path, (r, acc) -> {
            JsonObject d = s.table("ezDevices").get(r.p("deviceSerial", ""));
            if (d == null || !visible(acc).contains(d)) return ez("20002", "设备不存在", null);
            JsonObject data = h.handle(r, d);
            return data != null && data.has("code") && data.has("msg") ? data : ez("200", "操作成功!", data);
        });
    }

    private String token(String account) {
        JsonObject t = s.insert("ezTokens", obj("id", "at." + newId(), "account", account));
        return str(t, "id");
    }

    /** Cameras an account sees: all for the master account, own or granted by a policy statement for a child account. */
    private List<JsonObject> visible(String account) {
        JsonObject ram = s.table("ezRam").get(account);
        String statement = ram == null ? "" : String.valueOf(str(ram, "statement"));
        return s.where("ezDevices", d -> MASTER.equals(account) || eq(d, "owner", account) || statement.contains(str(d, "id")));
    }

    private static JsonArray page(List<JsonObject> l, Req r) {
        int size = Math.max(1, r.i("pageSize", 50)), from = Math.max(0, r.i("pageStart", 0) * size);
        JsonArray a = new JsonArray();
        for (JsonObject o : l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))) a.add(o);
        return a;
    }

    private List<JsonObject> speakers(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : Homes.homesOf(s, userId)) {
            List<JsonObject> l = s.where("speakers", x -> eq(x, "homeId", str(h, "id")) && eq(x, "appUserId", userId));
            JsonObject rec = l.isEmpty() ? s.insert("speakers", obj("appUserId", userId, "homeId", str(h, "id"), "relationType",
                    num(h, "appUserHomeRelation"), "isRokid", 0, "isAISpeak", 0, "isDueros", 0, "isTmall", 0)) : l.get(0);
            JsonObject v = rec.deepCopy();
            v.addProperty("homeName", str(h, "name"));
            JsonElement mt = v.get("modifyTime");
            v.addProperty("modifyTime", mt == null || mt.isJsonNull() ? null : mt.getAsString());
            out.add(v);
        }
        return out;
    }
}
