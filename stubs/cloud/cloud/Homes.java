/*
 * Stand-in for the cloud's home endpoints (HomeApiService): homes, rooms, account shares (members) and
 * WeChat shares, kept in memory. Replies use the field names of service_home Home/Room and
 * module_home ShareHomeBean/SharedAccount.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static cloud.CloudServer.*;

final class Homes {
    private static final String API = "/api/", ROOT = "/";
    private final CloudServer s;

    Homes(CloudServer s) { this.s = s; }

    void register() {
        s.route("GET", "home/list", true, r -> ok(homesOf(s, r.userId)), API);
        s.route("POST", "home/add", true, r -> ok(view(s, create(s, r.userId, r.p("name", ""), r.p("imgUrl", "")), r.userId)), API);
        s.route("PUT", "home/modify", true, r -> {
            JsonObject h = s.table("homes").get(r.p("homeId", ""));
            if (h == null) return missing("家庭");
            set(h, r, "name", "location", "address", "imgUrl");
            return ok(true);
        }, API);
        s.route("DELETE", "home/delete", true, this::deleteHome, API);

        s.route("GET", "room/list", true, r -> ok(rooms(s, r.p("homeId"))), API);
        s.route("POST", "room/add", true, r -> {
            if (!s.table("homes").containsKey(r.p("homeId", ""))) return missing("家庭");
            JsonObject room = s.insert("rooms", obj("homeId", r.p("homeId"), "name", r.p("name", ""), "imgUrl", r.p("imgUrl", ""), "sort", 99));
            return ok(roomView(s, room));
        }, API);
        s.route("PUT", "room/modify", true, r -> {
            JsonObject room = s.table("rooms").get(r.p("roomId", ""));
            if (room == null) return missing("房间");
            set(room, r, "name", "imgUrl");
            if (r.p("sort") != null) room.addProperty("sort", r.i("sort", 99));
            return ok(true);
        }, API);
        s.route("DELETE", "room/delete", true, r -> {
            if (!s.table("rooms").containsKey(r.p("roomId", ""))) return missing("房间");
            for (String t : new String[]{"devices", "irDevices"}) if (!s.where(t, d -> eq(d, "roomId", r.p("roomId"))).isEmpty()) return fail("房间中有设备存在，不可直接删除");
            s.table("rooms").remove(r.p("roomId"));
            return ok(true);
        }, API);

        s.route("POST", "user/addChildUser", true, this::share, API);
        s.route("POST", "user/childUserList", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : s.where("members", m -> eq(m, "homeId", r.p("homeId")))) {
                JsonObject u = s.table("users").get(str(m, "userId"));
                if (u != null) out.add(obj("account", str(u, "account"), "nickName", str(u, "nickName"), "imgUrl", str(u, "imgUrl")));
            }
            return ok(out);
        }, API);
        s.route("DELETE", "user/delChildUser", true, this::unshare, API);

        // WeChat mini-program shares of a home: a share token, and the WeChat users that joined with it.
        s.route("POST", "wx/token", true, r -> {
            if (!s.table("homes").containsKey(r.p("homeId", ""))) return missing("家庭");
            JsonObject t = s.insert("wxTokens", obj("homeId", r.p("homeId"), "expire", r.p("expire"), "userId", r.userId));
            return ok(str(t, "id"));
        }, API);
        s.route("GET", "wx/share/homeList", true, r -> {
            List<JsonObject> l = s.where("wxShares", w -> eq(w, "homeId", r.p("homeId")) && (r.p("status") == null || eq(w, "status", r.p("status"))));
            int size = Math.max(1, r.i("pageSize", 20)), from = Math.max(0, r.i("pageNo", 0)) * size; // pages count from 0, as the app asks
            return ok(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
        }, ROOT);
        s.route("POST", "wx/modify/remarkName", true, r -> {
            JsonObject w = s.table("wxShares").get(r.p("id", ""));
            if (w == null) return missing("分享");
            set(w, r, "remarkName");
            return ok("修改成功");
        }, API);
        s.route("PUT", "wx/modify/status", true, r -> {
            for (String id : ids(r.p("wxUserIdList"))) {
                JsonObject w = s.table("wxShares").get(id);
                if (w != null && eq(w, "homeId", r.p("homeId"))) { w.addProperty("status", r.i("status", 0)); w.addProperty("modifyTime", now()); }
            }
            return ok("修改成功");
        }, ROOT);
        s.route("POST", "wx/home/deleteExtensionHome", true, r -> {
            for (String id : ids(r.p("wxUserIdList"))) {
                JsonObject w = s.table("wxShares").get(id);
                if (w != null && eq(w, "homeId", r.p("homeId"))) s.table("wxShares").remove(id);
            }
            return ok("删除成功");
        }, API);
    }

    /** Ids sent as one string: a JSON array or a comma-separated list. */
    static List<String> ids(String raw) {
        List<String> out = new ArrayList<>();
        com.google.gson.JsonElement e = parse(raw);
        if (e != null && e.isJsonArray()) for (com.google.gson.JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        else if (raw != null) for (String x : raw.replaceAll("[\\[\\]\"]", "").split(",")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }

    static JsonObject create(CloudServer s, String ownerId, String name, String imgUrl) {
        return s.insert("homes", obj("name", name, "location", "", "address", "", "imgUrl", imgUrl, "userId", ownerId,
                "ezAccountId", null, "ezAccountToken", null));
    }

    static boolean isMember(CloudServer s, String homeId, String userId) {
        return !s.where("members", m -> eq(m, "homeId", homeId) && eq(m, "userId", userId)).isEmpty();
    }

    static void addMember(CloudServer s, String homeId, String userId) {
        if (!isMember(s, homeId, userId)) s.insert("members", obj("homeId", homeId, "userId", userId));
    }

    static void removeMember(CloudServer s, String homeId, String userId) {
        for (JsonObject m : s.where("members", m -> eq(m, "homeId", homeId) && eq(m, "userId", userId))) s.table("members").remove(str(m, "id"));
    }

    static List<JsonObject> homesOf(CloudServer s, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : s.where("homes", h -> eq(h, "userId", userId) || isMember(s, str(h, "id"), userId))) out.add(view(s, h, userId));
        return out;
    }

    /** A Home bean as the given user sees it: relation 0 = own home, 1 = shared with them. */
    static JsonObject view(CloudServer s, JsonObject h, String userId) {
        JsonObject v = h.deepCopy();
        String id = str(h, "id");
        v.addProperty("appUserHomeRelation", eq(h, "userId", userId) ? 0 : 1);
        v.addProperty("roomCount", s.where("rooms", x -> eq(x, "homeId", id)).size());
        v.addProperty("deviceCount", s.where("devices", x -> eq(x, "homeId", id)).size());
        v.add("gatewayList", json(s.where("gateways", x -> eq(x, "homeId", id))));
        return v;
    }

    static List<JsonObject> rooms(CloudServer s, String homeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : s.where("rooms", x -> eq(x, "homeId", homeId))) out.add(roomView(s, r));
        out.sort((a, b) -> Long.compare(num(a, "sort"), num(b, "sort")));
        return out;
    }

    static JsonObject roomView(CloudServer s, JsonObject room) {
        JsonObject v = room.deepCopy();
        v.addProperty("deviceCount", s.where("devices", d -> eq(d, "roomId", str(room, "id"))).size());
        return v;
    }

    private JsonObject deleteHome(Req r) {
        String id = r.p("homeId", "");
        JsonObject h = s.table("homes").get(id);
        if (h == null) return missing("家庭");
        if (!eq(h, "userId", r.userId)) return fail("只有家庭创建者可以删除家庭");
        s.table("homes").remove(id);
        for (String t : new String[]{"rooms", "devices", "gateways", "members", "scenes", "autos", "groups", "wxShares"})
            for (JsonObject x : s.where(t, x -> eq(x, "homeId", id))) s.table(t).remove(str(x, "id"));
        return ok(true);
    }

    private JsonObject share(Req r) {
        JsonObject h = s.table("homes").get(r.p("homeId", ""));
        if (h == null) return missing("家庭");
        JsonObject child = new Accounts(s).byAccount(r.p("childAccount"));
        if (child == null) return fail("账号不存在");
        if (eq(h, "userId", str(child, "id")) || isMember(s, str(h, "id"), str(child, "id"))) return fail("该账号已在家庭中");
        Accounts a = new Accounts(s);
        JsonObject me = s.table("users").get(r.userId);
        if (!a.codeOk(str(child, "account"), r.p("code")) && !a.codeOk(str(me, "account"), r.p("code"))) return fail("验证码错误");
        addMember(s, str(h, "id"), str(child, "id"));
        Extras.message(s, str(child, "id"), 1, "家庭共享", str(me, "nickName") + " 将家庭 " + str(h, "name") + " 共享给了你");
        return ok(true);
    }

    /** masterOrSelf 1: the caller leaves a shared home; otherwise the owner removes childAccount. */
    private JsonObject unshare(Req r) {
        String homeId = r.p("homeId", "");
        JsonObject h = s.table("homes").get(homeId);
        if (h == null) return missing("家庭");
        String userId;
        if (r.i("masterOrSelf", 0) == 1 && !eq(h, "userId", r.userId)) userId = r.userId;
        else {
            JsonObject child = new Accounts(s).byAccount(r.p("childAccount"));
            if (child == null) return fail("账号不存在");
            userId = str(child, "id");
        }
        if (!isMember(s, homeId, userId)) return fail("该账号不在家庭中");
        removeMember(s, homeId, userId);
        return ok(true);
    }
}
