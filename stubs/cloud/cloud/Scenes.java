/*
 * Stand-in for the cloud's scene endpoints (SceneApiService): local scenes, common scenes,
 * automations, light groups with their device relations and quick-dimming entries, and group
 * commands, kept in memory. Replies use the field names of service_scene Scene/AutoScene/Group/
 * GroupDeviceRelationBean/GroupQuickRelationBean and module_device DelayedGroupBean.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static cloud.CloudServer.*;

final class Scenes {
    private static final String API = "/api/", ROOT = "/";
    private final CloudServer s;

    Scenes(CloudServer s) { this.s = s; }

    void register() {
        // ---- local scenes
        s.route("GET", "localScene/list", true, r -> {
            List<JsonObject> l = s.where("scenes", x -> eq(x, "homeId", r.p("homeId")));
            l.sort((a, b) -> Long.compare(num(a, "sort"), num(b, "sort")));
            return ok(l);
        }, API);
        s.route("POST", "localScene/add", true, r -> {
            JsonObject sc = r.obj();
            if (!s.table("homes").containsKey(String.valueOf(str(sc, "homeId")))) return missing("家庭");
            sc.remove("id");
            if (num(sc, "code") == 0) sc.addProperty("code", nextCode("scenes", str(sc, "homeId")));
            return ok(s.insert("scenes", sc));
        }, API);
        s.route("PUT", "localScene/modify", true, r -> {
            JsonObject sc = s.table("scenes").get(String.valueOf(str(r.obj(), "id")));
            if (sc == null) return missing("场景");
            merge(sc, r.obj());
            return ok(sc);
        }, API);
        s.route("DELETE", "localScene/delete", true, r -> s.table("scenes").remove(r.p("id", "")) == null ? missing("场景") : ok(true), API);
        s.route("PUT", "show/scene/deal", true, r -> {
            JsonObject sc = s.table("scenes").get(r.p("sceneId", ""));
            if (sc == null) return missing("场景");
            sc.addProperty("isShow", "ADD".equalsIgnoreCase(r.p("dealType")) ? 1 : 0);
            sc.addProperty("sceneType", r.i("sceneType", 1));
            return ok(sc);
        }, API);

        // ---- automations
        s.route("GET", "automate/list", true, r -> ok(s.where("autos", x -> eq(x, "homeId", r.p("homeId")))), API);
        s.route("POST", "automate/add", true, r -> {
            JsonObject a = r.obj();
            if (!s.table("homes").containsKey(String.valueOf(str(a, "homeId")))) return missing("家庭");
            a.remove("id");
            if (num(a, "code") == 0) a.addProperty("code", nextCode("autos", str(a, "homeId")));
            return ok(s.insert("autos", a));
        }, API);
        s.route("PUT", "automate/modify", true, r -> {
            JsonObject a = s.table("autos").get(String.valueOf(str(r.obj(), "id")));
            if (a == null) return missing("自动化");
            merge(a, r.obj());
            return ok(a);
        }, API);
        s.route("DELETE", "automate/delete", true, r -> s.table("autos").remove(r.p("id", "")) == null ? missing("自动化") : ok(true), API);
        s.route("POST", "automate/remote/{}", true, r -> {
            JsonObject a = s.table("autos").get(r.tail);
            if (a == null) return missing("自动化");
            s.record(new Command("automate", str(a, "gatewayMac"), null, null, null, a.deepCopy(), null));
            return ok(true);
        }, API);

        // ---- groups
        s.route("GET", "group/list", true, r -> {
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject g : s.where("groups", x -> eq(x, "homeId", r.p("homeId")))) out.add(view(g));
            return ok(out);
        }, API);
        s.route("POST", "group/add", true, r -> {
            if (!s.table("homes").containsKey(r.p("homeId", ""))) return missing("家庭");
            JsonObject g = s.insert("groups", obj("homeId", r.p("homeId"), "name", r.p("name", ""), "type", r.p("type", ""),
                    "code", String.valueOf(nextCode("groups", r.p("homeId"))), "action", null));
            return ok(view(g));
        }, API);
        s.route("PUT", "group/update", true, r -> {
            JsonObject g = s.table("groups").get(r.p("id", ""));
            if (g == null) return missing("群组");
            set(g, r, "action", "name", "type");
            return ok(view(g));
        }, API);
        s.route("DELETE", "group/del/group", true, r -> {
            String id = r.p("groupId", "");
            if (s.table("groups").remove(id) == null) return missing("群组");
            for (String t : new String[]{"groupRelations", "groupQuick"})
                for (JsonObject x : s.where(t, x -> eq(x, "groupId", id))) s.table(t).remove(str(x, "id"));
            return ok(true);
        }, API);
        s.route("POST", "group/device/set", true, r -> {
            if (!s.table("groups").containsKey(r.p("groupId", ""))) return missing("群组");
            for (String deviceId : Homes.ids(r.p("deviceId"))) {
                if ("delete".equalsIgnoreCase(r.p("type")) || "del".equalsIgnoreCase(r.p("type")))
                    for (JsonObject x : s.where("groupRelations", x -> eq(x, "groupId", r.p("groupId")) && eq(x, "deviceId", deviceId)))
                        s.table("groupRelations").remove(str(x, "id"));
                else relate(s, r.p("groupId"), deviceId);
            }
            // The cloud passes the change on to the home's gateway, which answers on MQTT (GatewayReporter).
            JsonObject group = s.table("groups").get(r.p("groupId"));
            for (JsonObject gw : s.where("gateways", x -> eq(x, "homeId", str(group, "homeId"))))
                s.record(new Command("groupSet", str(gw, "zigbeeMac"), null, null, null, obj("groupId", r.p("groupId"), "deviceId", r.p("deviceId"), "type", r.p("type")), null));
            return ok(true);
        }, API);
        s.route("DELETE", "group/del/one/device", true, r -> {
            JsonObject rel = s.table("groupRelations").remove(r.p("relationId", ""));
            if (rel == null) return missing("绑定");
            // The device's gateway takes it out of the group and answers on MQTT (GatewayReporter).
            JsonObject d = s.table("devices").get(String.valueOf(str(rel, "deviceId")));
            JsonObject gw = d == null ? null : s.table("gateways").get(String.valueOf(str(d, "gatewayId")));
            if (gw != null) s.record(new Command("deviceGroups", str(gw, "zigbeeMac"), str(d, "zigbeeMac"), str(d, "id"), null, obj("relationId", str(rel, "id")), null));
            return ok(true);
        }, API);
        s.route("POST", "group/personality/set", true, r -> {
            if (!s.table("groups").containsKey(r.p("groupId", ""))) return missing("群组");
            JsonObject q = r.p("id") == null ? null : s.table("groupQuick").get(r.p("id"));
            if (r.p("id") != null && !r.p("id").isEmpty() && q == null) return missing("快捷调光");
            if (q == null) q = s.insert("groupQuick", obj("groupId", r.p("groupId"), "mode", null, "delayTime", 0, "duration", 0));
            set(q, r, "name");
            q.addProperty("brightness", r.i("brightness", 0));
            q.addProperty("colorTemperature", r.i("colorTemperature", 0));
            if (r.p("duration") != null) q.addProperty("duration", r.i("duration", 0));
            return ok(q);
        }, API);
        s.route("DELETE", "group/quick/del", true, r -> s.table("groupQuick").remove(r.p("id", "")) == null ? missing("快捷调光") : ok(true), API);
        s.route("GET", "group/delay/time", true, r -> {
            JsonObject g = s.table("groups").get(r.p("groupId", ""));
            return g == null ? missing("群组") : ok(obj("delayTime", num(g, "delayTime"), "nowTime", now()));
        }, API);

        // ---- group commands: applied to every device of the group
        s.route("POST", "group/group/control", true, r -> groupCommand(r, r.p("groupId"), r.p("mode"), null, true), API);
        s.route("POST", "api/group/group/control", true, r -> groupCommand(r, r.p("groupId"), r.p("mode"), null, "控制成功"), ROOT);
        s.route("POST", "api/group/group/control/new", true, r -> {
            JsonObject b = r.obj();
            JsonObject cp = b.has("controlParam") && b.get("controlParam").isJsonObject() ? b.getAsJsonObject("controlParam") : new JsonObject();
            return groupCommand(r, str(b, "groupId"), str(cp, "controlType"), cp.get("actions"), "控制成功");
        }, ROOT);
    }

    /** Links a device to a group once. */
    static void relate(CloudServer s, String groupId, String deviceId) {
        if (s.where("groupRelations", x -> eq(x, "groupId", groupId) && eq(x, "deviceId", deviceId)).isEmpty())
            s.insert("groupRelations", obj("groupId", groupId, "deviceId", deviceId, "status", "1", "deviceAddGroupCount", ""));
    }

    private int nextCode(String table, String homeId) {
        long max = 0;
        for (JsonObject x : s.where(table, x -> eq(x, "homeId", homeId))) max = Math.max(max, num(x, "code"));
        return (int) max + 1;
    }

    private JsonObject view(JsonObject g) {
        JsonObject v = g.deepCopy();
        String id = str(g, "id");
        List<JsonObject> rel = s.where("groupRelations", x -> eq(x, "groupId", id));
        for (JsonObject x : rel) x.addProperty("deviceAddGroupCount", String.valueOf(s.where("groupRelations", y -> eq(y, "deviceId", str(x, "deviceId"))).size()));
        List<JsonObject> quick = s.where("groupQuick", x -> eq(x, "groupId", id));
        v.addProperty("deviceCount", rel.size());
        v.addProperty("quickCount", quick.size());
        v.add("groupDeviceRelation", json(rel));
        v.add("groupQuickRelation", json(quick));
        return v;
    }

    private JsonObject groupCommand(Req r, String groupId, String mode, com.google.gson.JsonElement actions, Object answer) {
        JsonObject g = groupId == null ? null : s.table("groups").get(groupId);
        if (g == null) return missing("群组");
        JsonObject a = actions != null && actions.isJsonObject() ? actions.getAsJsonObject().deepCopy() : new JsonObject();
        for (String k : new String[]{"brightness", "colorTemperature", "delayTime", "duration", "modeIndex"})
            if (r.p(k) != null) a.addProperty(k, r.i(k, 0));
        boolean cancel = "CancelDelayRequest".equals(mode), delayed = Devices.delayed(mode, a); // the members turn off once the delay has passed
        String delay = a.has("delayTime") ? "delayTime" : a.has("duration") ? "duration" : null;
        if (cancel) g.addProperty("delayTime", 0);
        else if (delay != null) g.addProperty("delayTime", now() + a.get(delay).getAsLong() * 1000);
        g.addProperty("action", a.toString());
        JsonArray ids = new JsonArray();
        List<JsonObject> members = new java.util.ArrayList<>();
        for (JsonObject rel : s.where("groupRelations", x -> eq(x, "groupId", groupId))) {
            JsonObject d = s.table("devices").get(str(rel, "deviceId"));
            if (d != null) { Devices.apply(d, mode, a); ids.add(str(d, "id")); members.add(d); }
        }
        JsonObject payload = obj("groupId", groupId, "mode", mode, "actions", a, "devices", ids);
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) if (!payload.has(e.getKey())) payload.addProperty(e.getKey(), e.getValue());
        s.record(new Command("groupControl", null, null, null, null, payload, null));
        // The gateway carries the group command out on each member: one command per device, which its reporter reports.
        for (JsonObject d : members) {
            JsonObject gw = s.table("gateways").get(String.valueOf(str(d, "gatewayId")));
            if (gw != null) s.record(new Command("groupDevice", str(gw, "zigbeeMac"), str(d, "zigbeeMac"), str(d, "id"), null, payload, d.deepCopy()));
        }
        if (delayed || cancel) for (JsonObject gw : s.where("gateways", x -> eq(x, "homeId", str(g, "homeId")))) // the home's gateway confirms the delay or its cancel (GatewayReporter)
            s.record(new Command("groupDelay", str(gw, "zigbeeMac"), null, null, null, obj("groupId", groupId, "mode", cancel ? "82" : "81"), null));
        return ok(answer);
    }
}
