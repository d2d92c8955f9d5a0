/*
 * Stand-in for the cloud's gateway and device endpoints (DeviceApiService under "api/" and "wifi/"):
 * gateways, Zigbee/Wi-Fi/infrared devices, device commands (cmdSend, cmdDeal, device deal, Wi-Fi deal)
 * with the device state they change, fingerprints, shortcuts, IR buttons, joint controls, linkages,
 * scene-panel bindings, gateway timers and device logs, kept in memory. Replies use the field names
 * of the service_device entities and module_device beans.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static cloud.CloudServer.*;

final class Devices {
    private static final String API = "/api/", WIFI = "/wifi/", ROOT = "/";
    private final CloudServer s;

    Devices(CloudServer s) { this.s = s; }

    /** DeviceApiService relative paths: served for both DeviceRetrofitClient (api/) and WiFiRetrofitClient (wifi/). */
    private void dev(String method, String path, Handler h) { s.route(method, path, true, h, API, WIFI); }

    void register() {
        // ---- gateways
        dev("POST", "gateway/add", this::addGateway);
        dev("PUT", "gateway/modify", r -> {
            JsonObject g = s.table("gateways").get(r.p("gatewayId", ""));
            if (g == null) return missing("网关");
            set(g, r, "imgUrl", "wifiIp", "name", "zdrwbz");
            if (r.p("gatewayPush") != null) g.addProperty("gatewayPush", r.i("gatewayPush", 1));
            return ok(g);
        });
        dev("DELETE", "gateway/delete", r -> deleteGateway(r.p("gatewayId", "")));
        dev("DELETE", "gateway/deleteGateway", r -> deleteGateway(r.p("gatewayId", "")));
        dev("POST", "gateway/clear", r -> { // the home's scenes, automations and gateway timed tasks go; gateways and devices stay
            for (String t : new String[]{"scenes", "autos"}) for (JsonObject x : s.where(t, x -> eq(x, "homeId", r.p("homeId")))) s.table(t).remove(str(x, "id"));
            for (JsonObject g : s.where("gateways", g -> eq(g, "homeId", r.p("homeId"))))
                for (JsonObject t : s.where("gatewayTimers", t -> eq(t, "gatewayId", str(g, "id")))) s.table("gatewayTimers").remove(str(t, "id"));
            return ok(true);
        });
        dev("GET", "gateway/getMac", r -> {
            String mac = r.p("zigbeeMac", "").toUpperCase();
            if (mac.isEmpty()) return fail("MAC不能为空");
            JsonObject g = gatewayByMac(mac);
            if (g != null && !Homes.homesOf(s, r.userId).stream().anyMatch(h -> eq(h, "id", str(g, "homeId")))) return fail("该网关已被其他用户绑定");
            return ok(mac);
        });

        // ---- device lists
        Handler byGateway = r -> ok(s.where("devices", d -> eq(d, "gatewayId", r.p("gatewayId"))));
        dev("POST", "device/gateway/list", byGateway);
        dev("GET", "device/gateway/list", byGateway);
        dev("POST", "device/home/list", r -> ok(s.where("devices", d -> eq(d, "homeId", r.p("homeId")))));
        dev("GET", "device/list", r -> ok(s.where("devices", d -> eq(d, "homeId", r.p("homeId")) && isWifi(d))));
        dev("GET", "nb/meter/nblist/{}", r -> ok(s.where("devices", d -> eq(d, "homeId", r.tail) && eq(d, "spreadingType", "NB"))));
        dev("GET", "wasu/get/{}", r -> ok(s.where("devices", d -> eq(d, "homeId", r.tail) && eq(d, "spreadingType", "WASU"))));

        // ---- add / modify / delete devices
        s.route("POST", "device/add", true, r -> { JsonObject d = addDevice(r.obj()); return d == null ? missing("网关或家庭") : ok(List.of(d)); }, API);
        s.route("POST", "device/add", true, r -> { JsonObject d = addDevice(r.obj()); return d == null ? missing("网关或家庭") : ok(d); }, WIFI);
        dev("POST", "wifiDevice/add", r -> {
            JsonObject d = addDevice(obj("name", r.p("name"), "imgUrl", r.p("imgUrl"), "homeId", r.p("homeId"), "wifiMac", r.p("wifiMac"),
                    "type", r.i("type", 2), "roomId", r.p("roomId")));
            return d == null ? missing("家庭") : ok(List.of(d));
        });
        dev("PUT", "device/modify", r -> {
            JsonObject b = r.obj();
            JsonObject d = s.table("devices").get(r.p("deviceId", str(b, "id") == null ? "" : str(b, "id")));
            if (d == null) return missing("设备");
            if (b.size() > 0) { for (String k : new String[]{"name", "roomId", "imgUrl"}) if (b.has(k)) d.add(k, b.get(k)); }
            else { set(d, r, "imgUrl", "name", "roomId"); if (r.p("pushType") != null) d.addProperty("pushType", r.i("pushType", 0)); }
            setRoom(d, str(d, "roomId"));
            d.addProperty("modifyTime", now());
            return ok(d);
        });
        dev("PUT", "device/modifyRoomId", r -> {
            JsonElement e = parse(r.p("param"));
            if (e == null || !e.isJsonArray()) return fail("参数错误");
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject d = s.table("devices").get(str(x.getAsJsonObject(), "id"));
                if (d == null) d = s.table("irDevices").get(str(x.getAsJsonObject(), "id"));
                if (d == null) return missing("设备");
                setRoom(d, str(x.getAsJsonObject(), "roomId"));
            }
            return ok(true);
        });
        dev("DELETE", "device/delete", r -> removeDevice(r.p("deviceId", "")) ? ok(true) : missing("设备"));
        dev("DELETE", "device/del", r -> removeDevice(r.p("id", "")) ? ok("删除成功") : missing("设备"));
        dev("PUT", "action/modify", r -> {
            JsonObject d = device(r.p("deviceId"));
            if (d == null) return missing("设备");
            d.addProperty("actions", r.p("action"));
            return ok(true);
        });
        dev("POST", "device/device/property", r -> {
            JsonObject d = device(r.p("id"));
            if (d == null) return missing("设备");
            d.addProperty("property", r.p("deviceProperty"));
            return ok("修改成功");
        });
        dev("GET", "device/delay/time", r -> {
            JsonObject d = deviceByMac(r.p("deviceMac"));
            if (d == null) return missing("设备");
            return ok(num(d, "delayTime") > now() ? obj("delayTime", num(d, "delayTime"), "nowTime", now()) : null); // no running delay: none
        });
        dev("GET", "device/get/group/relation", r -> {
            JsonArray ids = new JsonArray();
            for (JsonObject rel : s.where("groupRelations", x -> eq(x, "deviceId", r.p("deviceId")))) ids.add(str(rel, "groupId"));
            return ok(ids.toString());
        });
        dev("POST", "device/set/group", r -> {
            JsonObject d = device(r.p("deviceId"));
            if (d == null) return missing("设备");
            for (String g : Homes.ids(r.p("groupList"))) Scenes.relate(s, g, r.p("deviceId"));
            s.record(new Command("deviceGroups", gatewayMacOf(d), str(d, "zigbeeMac"), str(d, "id"), null, obj("groupList", r.p("groupList")), null)); // the gateway updates the device's groups and answers (GatewayReporter)
            return ok(true);
        });
        Handler clearGroups = r -> {
            for (JsonObject rel : s.where("groupRelations", x -> eq(x, "deviceId", r.p("deviceId")))) s.table("groupRelations").remove(str(rel, "id"));
            JsonObject d = device(r.p("deviceId"));
            if (d != null) s.record(new Command("deviceGroups", gatewayMacOf(d), str(d, "zigbeeMac"), str(d, "id"), null, obj("clear", "all"), null));
            return ok("清除成功");
        };
        s.route("DELETE", "api/device/clear/all/group", true, clearGroups, ROOT);
        s.route("DELETE", "clear/all/group", true, clearGroups, ROOT);
        s.route("GET", "api/device/timedTask/show", true, r -> ok(s.where("deviceTimedTasks", t -> eq(t, "zigbeeMac", r.p("zigbeeMac")))), ROOT);
        s.route("GET", "api/password/share/base/message", true, r -> {
            List<JsonObject> l = s.where("lockPasswords", x -> eq(x, "deviceMac", r.p("deviceMac")) && eq(x, "type", r.p("type")));
            return l.isEmpty() ? missing("分享密码") : ok(l.get(l.size() - 1));
        }, ROOT);
        s.route("GET", "lock", false, r -> {
            JsonObject x = s.table("lockPasswords").get(r.p("id", ""));
            return x == null ? missing("分享密码") : ok(str(x, "lockPassword"));
        }, ROOT);

        // ---- commands
        dev("POST", "command/cmdSend", this::cmdSend);
        dev("POST", "command/cmdDeal", r -> cmdDeal(r, "cmdDeal"));
        dev("POST", "command/cmdDealClear", r -> cmdDeal(r, "cmdDealClear"));
        s.route("POST", "api/cmd/device/deal", true, r -> deal(r, "deviceDeal"), ROOT);
        dev("POST", "device/controller/deal", r -> deal(r, "wifiDeal"));
        dev("POST", "device/controller/deal/update", r -> {
            JsonObject d = device(r.p("deviceId"));
            if (d == null) return missing("设备");
            d.addProperty("randomCode", r.p("randomCode"));
            s.record(new Command("wifiUpdate", gatewayMacOf(d), str(d, "zigbeeMac"), str(d, "id"), null, obj("randomCode", r.p("randomCode")), d.deepCopy()));
            return ok("更新成功");
        });
        dev("POST", "cmd/close/all", r -> {
            JsonObject g = s.table("gateways").get(r.p("gatewayId", ""));
            if (g == null) return missing("网关");
            for (JsonObject d : s.where("devices", d -> eq(d, "gatewayId", str(g, "id")))) d.addProperty("switchState", "02");
            s.record(new Command("closeAll", str(g, "zigbeeMac"), null, null, null, obj("gatewayId", str(g, "id")), null));
            return ok(true);
        });

        // ---- fingerprints, shortcuts
        dev("POST", "fingerprint/add", r -> {
            if (device(r.p("deviceId")) == null) return missing("设备");
            return ok(s.insert("fingerprints", obj("deviceId", r.p("deviceId"), "number", r.p("number", ""), "name", r.p("name", ""),
                    "sceneId", r.p("sceneId"), "sceneName", sceneName(r.p("sceneId")), "idType", null)));
        });
        dev("PUT", "fingerprint/modify", r -> {
            JsonObject f = s.table("fingerprints").get(r.p("id", ""));
            if (f == null) return missing("指纹");
            set(f, r, "number", "name", "sceneId");
            f.addProperty("sceneName", sceneName(str(f, "sceneId")));
            return ok(f);
        });
        dev("GET", "fingerprint/list", r -> ok(s.where("fingerprints", f -> eq(f, "deviceId", r.p("deviceId")))));
        dev("DELETE", "fingerprint/delete", r -> s.table("fingerprints").remove(r.p("id", "")) != null
                || s.table("shortcuts").remove(r.p("id", "")) != null ? ok(true) : missing("记录"));
        dev("POST", "shortcut/add", r -> {
            if (device(r.p("deviceId")) == null) return missing("设备");
            return ok(s.insert("shortcuts", obj("deviceId", r.p("deviceId"), "name", r.p("name", ""), "mode", 7, "delayTime", 0,
                    "duration", 1, "setBrightness", 0, "setColorTemperature", 0)));
        });
        dev("GET", "shortcut/list", r -> ok(s.where("shortcuts", f -> eq(f, "deviceId", r.p("deviceId")))));

        // ---- infrared devices and buttons (kept apart from the gateway device list)
        dev("GET", "infraredDevice/list", r -> ok(s.where("irDevices", d -> eq(d, "homeId", r.p("homeId")))));
        dev("POST", "infraredDevice/add", r -> {
            JsonObject d = r.obj();
            if (!d.has("type")) d.addProperty("type", 3);
            setRoom(d, str(d, "roomId"));
            return ok(s.insert("irDevices", d));
        });
        dev("PUT", "infraredDevice/modify", r -> {
            JsonObject d = s.table("irDevices").get(r.p("id", ""));
            if (d == null) return missing("设备");
            set(d, r, "name", "roomId");
            setRoom(d, str(d, "roomId"));
            return ok(d);
        });
        dev("DELETE", "infraredDevice/delete", r -> {
            if (s.table("irDevices").remove(r.p("id", "")) == null) return missing("设备");
            for (JsonObject b : s.where("irButtons", b -> eq(b, "deviceId", r.p("id")))) s.table("irButtons").remove(str(b, "id"));
            return ok(true);
        });
        dev("GET", "infraredDevice/button/list", r -> ok(s.where("irButtons", b -> eq(b, "deviceId", r.p("infraredDeviceId")))));
        dev("POST", "infraredDevice/button/add", r -> {
            if (s.table("irDevices").get(r.p("infraredDeviceId", "")) == null) return missing("设备");
            int code = s.table("irButtons").size() + 1;
            return ok(s.insert("irButtons", obj("deviceId", r.p("infraredDeviceId"), "gatewayDeviceId", r.p("deviceId"), "name", r.p("name", ""),
                    "orderNumber", r.p("orderNumber"), "code", code, "codeRM", null, "type", 0)));
        });
        dev("GET", "infraredDevice/airDeviceList", r -> ok(s.where("irDevices", d -> eq(d, "deviceId", r.p("deviceId")))));
        dev("POST", "infraredDevice/addCADeviceList", r -> {
            JsonObject parent = device(r.p("deviceId"));
            if (parent == null) return missing("设备");
            JsonElement list = parse(r.p("CAList"));
            if (list == null || !list.isJsonArray()) return fail("参数错误");
            for (JsonObject old : s.where("irDevices", d -> eq(d, "deviceId", r.p("deviceId")))) s.table("irDevices").remove(str(old, "id"));
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject d = e.isJsonObject() ? e.getAsJsonObject() : obj("centralAcCode", e.getAsString());
                d.addProperty("deviceId", r.p("deviceId"));
                d.addProperty("homeId", r.p("homeId"));
                d.addProperty("gatewayId", str(parent, "gatewayId"));
                if (!d.has("name")) d.addProperty("name", "空调" + str(d, "centralAcCode"));
                d.addProperty("type", 7); // an indoor unit of the central AC
                d.remove("id");
                s.insert("irDevices", d);
            }
            return ok(true);
        });

        // ---- joint controls (combined switches)
        dev("POST", "jointControlRelation/add", r -> ok(s.insert("jointControls", r.obj())));
        dev("GET", "jointControlRelation/get", r -> ok(named(s.where("jointControls", c -> eq(c, "startDeviceMac", r.p("startDeviceMac"))
                && eq(c, "startDeviceNum", way(r.p("startDeviceNum"))) && eq(c, "gateWayId", r.p("gateWayId"))))));
        dev("GET", "jointControlRelation/get_4030", r -> ok(s.where("jointControls", c -> eq(c, "startDeviceMac", r.p("startDeviceMac"))
                && eq(c, "gateWayId", r.p("gateWayId")))));
        dev("DELETE", "jointControlRelation/delete", r -> ok(s.table("jointControls").remove(r.p("id", "")) == null ? 0 : 1));
        s.route("DELETE", "api/jointControlRelation/clear/relation", true, r -> {
            for (JsonObject c : s.where("jointControls", c -> eq(c, "startDeviceMac", r.p("startDeviceMac")) || eq(c, "endDeviceMac", r.p("startDeviceMac")))) // the partners' reverse relations too
                s.table("jointControls").remove(str(c, "id"));
            return ok("清除成功");
        }, ROOT);

        // ---- linkages
        s.route("POST", "api/linkage/add", true, r -> {
            JsonObject start = device(r.p("startDeviceId"));
            if (start == null) return missing("设备");
            JsonObject l = obj("startDeviceId", r.p("startDeviceId"), "endId", r.p("endId"), "endType", r.p("endType"), "mode", r.p("mode"),
                    "actions", r.p("actions"), "startSwitchState", r.p("startSwitchState"), "gatewayId", str(start, "gatewayId"),
                    "startDeviceMac", str(start, "zigbeeMac"), "startDeviceType", str(start, "deviceType"),
                    "startOdIndex", str(start, "odIndex"), "startProductType", str(start, "productType"));
            describeEnd(l);
            s.insert("linkages", l);
            s.record(new Command("linkage", gatewayMacOf(start), str(start, "zigbeeMac"), str(start, "id"), null, l.deepCopy(), start.deepCopy())); // the cloud sets the linkage up on the gateway
            return ok(true);
        }, ROOT);
        s.route("PUT", "api/linkage/update", true, r -> {
            JsonObject l = s.table("linkages").get(r.p("id", ""));
            if (l == null) return missing("联动");
            set(l, r, "endId", "actions", "endType", "mode");
            describeEnd(l);
            JsonObject start = device(str(l, "startDeviceId"));
            if (start != null) s.record(new Command("linkage", gatewayMacOf(start), str(start, "zigbeeMac"), str(start, "id"), null, l.deepCopy(), start.deepCopy()));
            return ok(true);
        }, ROOT);
        s.route("DELETE", "api/linkage/delete", true, r -> s.table("linkages").remove(r.p("id", "")) == null ? missing("联动") : ok(true), ROOT);
        s.route("GET", "api/linkage/list", true, r -> ok(s.where("linkages", l -> eq(l, "gatewayId", r.p("gatewayId"))
                && eq(l, "startDeviceMac", r.p("startDeviceMac")) && (r.p("startProductType", "").isEmpty() || eq(l, "startProductType", r.p("startProductType"))))), ROOT);

        // ---- scene panel buttons
        dev("POST", "sceneControllerBinding/add", r -> {
            if (device(r.p("deviceId")) == null) return missing("设备");
            for (JsonObject b : s.where("panelButtons", b -> eq(b, "deviceId", r.p("deviceId")) && eq(b, "wayNumber", r.p("wayNumber"))))
                s.table("panelButtons").remove(str(b, "id"));
            return ok(s.insert("panelButtons", obj("deviceId", r.p("deviceId"), "localSceneId", r.p("localSceneId"), "sceneSetName", r.p("sceneSetName"),
                    "name", r.p("sceneSetName"), "wayNumber", r.i("wayNumber", 0), "sceneName", sceneName(r.p("localSceneId")))));
        });
        dev("GET", "sceneControllerBinding/list", r -> ok(s.where("panelButtons", b -> eq(b, "deviceId", r.p("deviceId")))));
        dev("DELETE", "sceneControllerBinding/delete", r -> s.table("panelButtons").remove(r.p("id", "")) == null ? missing("绑定") : ok(true));

        // ---- gateway timers
        s.route("GET", "api/gateway/timed", true, r -> {
            List<JsonObject> l = s.where("gatewayTimers", t -> eq(t, "gatewayId", r.p("gatewayId")));
            for (JsonObject t : l) t.addProperty("sceneName", sceneName(str(t, "dealId")));
            return ok(l);
        }, ROOT);
        s.route("POST", "api/gateway/timed", true, r -> {
            JsonObject t = r.obj();
            if (s.table("gateways").get(str(t, "gatewayId") == null ? "" : str(t, "gatewayId")) == null) return missing("网关");
            t.addProperty("taskIndex", s.where("gatewayTimers", x -> eq(x, "gatewayId", str(t, "gatewayId"))).size() + 1);
            t.addProperty("controlType", 0);
            gatewayTimed(s.insert("gatewayTimers", t));
            return ok(true);
        }, ROOT);
        s.route("PUT", "api/gateway/timed", true, r -> {
            JsonObject t = s.table("gatewayTimers").get(str(r.obj(), "id") == null ? "" : str(r.obj(), "id"));
            if (t == null) return missing("定时");
            merge(gatewayTimed(t), r.obj()); // a change or a switch on/off
            return ok(true);
        }, ROOT);
        s.route("DELETE", "api/gateway/timed", true, r -> gatewayTimed(s.table("gatewayTimers").remove(r.p("id", ""))) == null ? missing("定时") : ok("删除成功"), ROOT);
        s.route("DELETE", "api/gateway/timed/clear", true, r -> {
            for (JsonObject t : s.where("gatewayTimers", t -> eq(t, "gatewayId", r.p("gatewayId")))) s.table("gatewayTimers").remove(str(t, "id"));
            return ok("清除成功");
        }, ROOT);

        // ---- device logs (written by every command above)
        dev("GET", "message/device", r -> {
            List<JsonObject> l = logs(r);
            int size = Math.max(1, r.i("pageSize", 20)), from = Math.max(0, (r.i("pageNum", 1) - 1) * size);
            return ok(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
        });
        dev("GET", "message/device/today", r -> ok(today(logs(r))));
        s.route("GET", "api/message/device/today", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : today(logs(r))) out.add(obj("id", str(l, "id"), "createTime", num(l, "createTime"), "gatewayMac", str(l, "gatewayMac"),
                    "zigbeeMac", str(l, "deviceMac"), "userId", str(l, "userId"), "temperature", l.has("temperature") ? l.get("temperature") : 0,
                    "humidity", l.has("humidity") ? l.get("humidity") : 0,
                    // the same URL is also the relative message/device/today the panels read as DeviceLog rows
                    "deviceMac", str(l, "deviceMac"), "content", str(l, "content"), "type", str(l, "type")));
            return ok(out);
        }, ROOT);
        s.route("GET", "api/message/device/day", true, r -> {
            LocalDate day = Instant.ofEpochMilli(Long.parseLong(r.p("time", "0"))).atZone(ZoneId.systemDefault()).toLocalDate();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : logs(r)) if (date(num(l, "createTime")).equals(day))
                out.add(obj("createTime", num(l, "createTime"), "content", str(l, "content"), "type", str(l, "type"), "temperature", null, "humidity", null));
            return ok(out);
        }, ROOT);
        dev("GET", "message/device/count", r -> {
            long start = Long.parseLong(r.p("start", "0")), end = Long.parseLong(r.p("end", String.valueOf(Long.MAX_VALUE)));
            Map<String, Integer> byDay = new TreeMap<>();
            for (JsonObject l : logs(r)) if (num(l, "createTime") >= start && num(l, "createTime") <= end) byDay.merge(date(num(l, "createTime")).toString(), 1, Integer::sum);
            List<JsonObject> out = new ArrayList<>();
            byDay.forEach((d, c) -> out.add(obj("date", d, "count", c)));
            return ok(out);
        });
        Handler metering = r -> {
            if (deviceByMac(r.p("deviceMac")) == null) return missing("设备");
            List<JsonObject> l = s.where("electricLogs", x -> eq(x, "deviceMac", r.p("deviceMac")));
            double today = 0, week = 0, month = 0;
            long t = now();
            LocalDate day = date(Long.parseLong(r.p("time", String.valueOf(t))));
            List<JsonObject> rows = new ArrayList<>(); // the readings of the day asked for
            for (JsonObject x : l) {
                double q = x.has("electricQuantity") ? x.get("electricQuantity").getAsDouble() : 0;
                long age = t - num(x, "createTime");
                if (date(num(x, "createTime")).equals(date(t))) today += q;
                if (age < 7L * 86_400_000) week += q;
                if (age < 30L * 86_400_000) month += q;
                if (date(num(x, "createTime")).equals(day)) rows.add(x);
            }
            return ok(obj("electricQuantityOfToday", today, "electricQuantityOfWeek", week, "electricQuantityOfMonth", month, "list", rows));
        };
        dev("GET", "message/metering", metering);
        s.route("GET", "api/message/metering", true, metering, ROOT);
    }

    // ---------------------------------------------------------------- helpers

    static LocalDate date(long millis) { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate(); }

    private List<JsonObject> today(List<JsonObject> logs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : logs) if (date(num(l, "createTime")).equals(date(now()))) out.add(l);
        return out;
    }

    private List<JsonObject> logs(Req r) {
        List<JsonObject> l = s.where("deviceLogs", x -> eq(x, "deviceMac", r.p("deviceMac"))
                && (r.p("gatewayMac", "").isEmpty() || eq(x, "gatewayMac", r.p("gatewayMac"))));
        java.util.Collections.reverse(l);
        return l;
    }

    private static boolean isWifi(JsonObject d) {
        String gw = str(d, "gatewayId"), mac = str(d, "wifiMac");
        return (gw == null || gw.isEmpty()) && mac != null && !mac.isEmpty();
    }

    JsonObject device(String id) {
        if (id == null) return null;
        JsonObject d = s.table("devices").get(id);
        return d != null ? d : s.table("irDevices").get(id);
    }

    JsonObject deviceByMac(String mac) {
        List<JsonObject> l = s.where("devices", d -> eq(d, "zigbeeMac", mac) || eq(d, "wifiMac", mac));
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject gatewayByMac(String mac) {
        List<JsonObject> l = s.where("gateways", g -> eq(g, "zigbeeMac", mac) || eq(g, "wifiMac", mac));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The cloud passes a gateway timer added, changed, switched or deleted on to its gateway, which answers on MQTT (GatewayReporter). */
    private JsonObject gatewayTimed(JsonObject t) {
        if (t != null) s.record(new Command("gatewayTimed", gatewayMacOf(t), null, null, null, null, null));
        return t;
    }

    private String gatewayMacOf(JsonObject d) {
        JsonObject g = s.table("gateways").get(str(d, "gatewayId") == null ? "" : str(d, "gatewayId"));
        return g == null ? null : str(g, "zigbeeMac");
    }

    private String sceneName(String sceneId) {
        JsonObject sc = sceneId == null ? null : s.table("scenes").get(sceneId);
        return sc == null ? null : str(sc, "name");
    }

    private void setRoom(JsonObject d, String roomId) {
        JsonObject room = roomId == null ? null : s.table("rooms").get(roomId);
        d.addProperty("roomId", room == null ? null : roomId);
        d.addProperty("roomName", room == null ? null : str(room, "name"));
        d.addProperty("modifyTime", now());
    }

    private void describeEnd(JsonObject l) {
        JsonObject end = device(str(l, "endId"));
        if (end != null) {
            l.addProperty("endDeviceMac", str(end, "zigbeeMac"));
            l.addProperty("endDeviceType", str(end, "deviceType"));
            l.addProperty("endOdIndex", str(end, "odIndex"));
            l.addProperty("endProductType", str(end, "productType"));
        } else if (s.table("groups").containsKey(String.valueOf(str(l, "endId")))) l.addProperty("endGroupId", str(l, "endId"));
    }

    private JsonObject addGateway(Req r) {
        JsonObject g = r.obj();
        String homeId = str(g, "homeId"), mac = str(g, "zigbeeMac");
        if (homeId == null || !s.table("homes").containsKey(homeId)) return missing("家庭");
        JsonObject old = mac == null ? null : gatewayByMac(mac);
        if (old != null) {
            if (!eq(old, "homeId", homeId)) return fail("该网关已被其他家庭绑定");
            merge(old, g);
            return ok(old);
        }
        if (!g.has("zdrwbz")) g.addProperty("zdrwbz", "N");
        g.addProperty("nowTime", now());
        g.remove("id");
        return ok(s.insert("gateways", g));
    }

    private JsonObject deleteGateway(String id) {
        if (s.table("gateways").remove(id) == null) return missing("网关");
        for (JsonObject d : s.where("devices", d -> eq(d, "gatewayId", id))) removeDevice(str(d, "id"));
        return ok(true);
    }

    /** Removes a device with its group links, fingerprints, shortcuts and panel buttons. */
    private boolean removeDevice(String id) {
        if (s.table("devices").remove(id) == null) return false;
        for (String t : new String[]{"groupRelations", "fingerprints", "shortcuts", "panelButtons"})
            for (JsonObject x : s.where(t, x -> eq(x, "deviceId", id))) s.table(t).remove(str(x, "id"));
        return true;
    }

    /**
     * A device joins (or rejoins) its home: same gateway + zigbeeMac + odIndex, or same wifiMac, updates the existing record; null when its gateway or home is unknown.
     * A Wi-Fi curtain motor keeps its three timer slots (index 1-3, unset until set) in its actions from then on.
     */
    private JsonObject addDevice(JsonObject d) {
        String gwId = str(d, "gatewayId");
        JsonObject gw = gwId == null || gwId.isEmpty() ? null : s.table("gateways").get(gwId);
        if (gw != null) d.addProperty("homeId", str(gw, "homeId"));
        if (gwId != null && !gwId.isEmpty() && gw == null || !s.table("homes").containsKey(String.valueOf(str(d, "homeId")))) return null;
        String zig = str(d, "zigbeeMac"), wifi = str(d, "wifiMac");
        List<JsonObject> same = s.where("devices", x -> zig != null && eq(x, "zigbeeMac", zig) && eq(x, "gatewayId", str(d, "gatewayId"))
                && String.valueOf(str(x, "odIndex")).equals(String.valueOf(str(d, "odIndex")))
                || zig == null && wifi != null && eq(x, "wifiMac", wifi));
        JsonObject rec = same.isEmpty() ? d : same.get(0);
        if (!same.isEmpty()) merge(rec, d);
        else d.remove("id");
        setRoom(rec, str(rec, "roomId"));
        JsonObject a = actionsOf(rec);
        if ("WifiCurtain".equals(str(rec, "deviceType")) && !a.has("timerArray")) {
            JsonArray slots = new JsonArray();
            for (int i = 1; i <= 3; i++) slots.add(obj("index", i, "enable", 0, "week", 0, "hour", 0, "minute", 0, "second", 0, "controlType", 0, "controlState", 0));
            a.add("timerArray", slots);
            rec.addProperty("actions", a.toString());
        }
        rec.addProperty("nowTime", now());
        return same.isEmpty() ? s.insert("devices", rec) : rec;
    }

    // ---------------------------------------------------------------- commands

    /** api/command/cmdSend: a hex frame for a gateway; the device is the one of that gateway whose MAC the frame carries. */
    private JsonObject cmdSend(Req r) {
        String gwMac = r.p("gatewayMac", ""), frame = r.p("cmd", "").toUpperCase();
        JsonObject g = gatewayByMac(gwMac);
        if (g == null) return missing("网关");
        if (!frame.matches("[0-9A-F]+")) return fail("指令格式错误");
        JsonObject target = null;
        for (JsonObject d : s.where("devices", d -> eq(d, "gatewayId", str(g, "id")))) {
            String mac = str(d, "zigbeeMac");
            if (mac != null && !mac.isEmpty() && frame.contains(mac.toUpperCase())) { target = d; break; }
        }
        if (target != null) { target.addProperty("lastCmd", frame); target.addProperty("nowTime", now()); target = applyFrame(target, frame); }
        log(target, str(g, "zigbeeMac"), "cmd " + frame, r.userId);
        s.record(new Command("cmdSend", str(g, "zigbeeMac"), target == null ? null : str(target, "zigbeeMac"),
                target == null ? null : str(target, "id"), frame, null, target == null ? null : target.deepCopy()));
        return ok("发送成功");
    }

    /** api/command/cmdDeal(+Clear): form {deviceType, purpose, controlParam: JSON {gatewayMac, deviceMac, controlType, actions}}. */
    private JsonObject cmdDeal(Req r, String kind) {
        JsonElement cp = parse(r.p("controlParam"));
        JsonObject param = cp != null && cp.isJsonObject() ? cp.getAsJsonObject() : new JsonObject();
        JsonObject payload = obj("deviceType", r.p("deviceType"), "purpose", r.p("purpose"), "controlParam", param);
        for (Map.Entry<String, String> e : r.params.entrySet()) if (!payload.has(e.getKey())) payload.addProperty(e.getKey(), e.getValue());
        String gwMac = str(param, "gatewayMac");
        JsonObject d = str(param, "deviceId") != null ? device(str(param, "deviceId")) : null;
        if (d == null && str(param, "deviceMac") != null) d = deviceByMac(str(param, "deviceMac"));
        if (d == null && r.p("deviceId") != null) d = device(r.p("deviceId"));
        if (d == null && gwMac == null) return missing("设备");
        if ("GET".equals(r.p("purpose"))) return d == null ? missing("设备") : switchFrame(d, gwMac != null ? gwMac : gatewayMacOf(d), param);
        if (d != null) apply(d, str(param, "controlType"), param.get("actions"));
        JsonObject g = d == null && gwMac != null ? gatewayByMac(gwMac) : null;
        if (g != null && "GATEWAY_DEFEND".equals(str(param, "controlType")) && param.get("actions") != null && param.get("actions").isJsonObject()) {
            g.addProperty("defendStatus", str(param.getAsJsonObject("actions"), "controlState"));   // armed "01" / disarmed "02"
            payload.addProperty("gatewayId", str(g, "id"));
        }
        log(d, gwMac != null ? gwMac : d == null ? null : gatewayMacOf(d), r.p("purpose", "") + " " + str(param, "controlType"), r.userId);
        s.record(new Command(kind, gwMac != null ? gwMac : d == null ? null : gatewayMacOf(d), d == null ? str(param, "deviceMac") : str(d, "zigbeeMac"),
                d == null ? null : str(d, "id"), null, payload, d == null ? null : d.deepCopy()));
        return ok("发送成功");
    }

    /**
     * cmdDeal purpose GET: the command that switches a 0FAA switch (panel way or plug) as the gateway takes it, built from
     * the kept device and not sent: 2A LL 02 01 gatewayMac deviceMac 4010 FF 06 wayBits 01 0s sum 23 (s: 1 on, 2 off;
     * the way from the productType's _n, else actions.wayNumber, else 1).
     */
    private JsonObject switchFrame(JsonObject d, String gwMac, JsonObject param) {
        JsonObject a = param.get("actions") != null && param.get("actions").isJsonObject() ? param.getAsJsonObject("actions") : new JsonObject();
        String cs = str(a, "controlState"), mac = str(d, "zigbeeMac");
        if (!"0FAA".equals(str(d, "odIndex")) || !"DIRECT_CONTROL".equals(str(param, "controlType")) || cs == null || !cs.matches("[12]")
                || gwMac == null || mac == null) return fail("不支持的指令");
        String[] pt = String.valueOf(str(d, "productType")).split("_");
        int way = Integer.parseInt(pt.length > 1 ? pt[1] : str(a, "wayNumber") != null ? str(a, "wayNumber") : "1");
        String content = ("0201" + gwMac + mac + "4010FF06" + String.format("%08X", 3L << (15 + 3 * (way - 1))) + "010" + cs).toUpperCase();
        int sum = 0;
        for (int i = 0; i < content.length(); i += 2) sum += Integer.parseInt(content.substring(i, i + 2), 16);
        return ok(String.format("2A%02X%s%02X23", content.length() / 2, content, sum & 0xFF));
    }

    /** /api/cmd/device/deal and wifi/device/controller/deal: JSON {deviceId, purpose, controlParam {controlType, actions}}. */
    private JsonObject deal(Req r, String kind) {
        JsonObject b = r.obj();
        JsonObject d = device(str(b, "deviceId"));
        if (d == null) return missing("设备");
        JsonObject param = b.has("controlParam") && b.get("controlParam").isJsonObject() ? b.getAsJsonObject("controlParam") : new JsonObject();
        apply(d, str(param, "controlType"), param.get("actions"));
        if ("RelayRequest".equals(str(param, "controlType")) && param.get("actions") != null && param.get("actions").isJsonObject()) // the panel keeps its relay setting
            d.addProperty("property", obj("relay", str(param.getAsJsonObject("actions"), "state")).toString());
        timedTask(d, str(param, "controlType"), param.get("actions"));
        String gwMac = gatewayMacOf(d);
        log(d, gwMac, str(b, "purpose") + " " + str(param, "controlType"), r.userId);
        s.record(new Command(kind, gwMac, str(d, "zigbeeMac") != null ? str(d, "zigbeeMac") : str(d, "wifiMac"), str(d, "id"), null, b, d.deepCopy()));
        return ok("light".equals(str(param, "controlType")) ? bedLight(d) : "发送成功");
    }

    /** Updates the kept device state from a command: switchState "01" on / "02" off, actions merged into the actions JSON text. */
    static void apply(JsonObject d, String controlType, JsonElement actions) {
        String ct = controlType == null ? "" : controlType.toUpperCase();
        boolean cancel = ct.equals("CANCELDELAYREQUEST"), delayed = actions != null && actions.isJsonObject() && delayed(controlType, actions.getAsJsonObject());
        if (ct.contains("OPEN") || ct.equals("TURNONREQUEST")) d.addProperty("switchState", "01");
        else if ((ct.contains("CLOSE") || ct.equals("TURNOFFREQUEST")) && !delayed) d.addProperty("switchState", "02");
        if (cancel) d.addProperty("delayTime", 0); // a cancelled delay no longer runs
        if (actions != null && actions.isJsonObject()) {
            JsonObject a = actions.getAsJsonObject();
            String st = str(a, "state");
            if (st != null) {
                String up = st.toUpperCase();
                if (up.equals("OPEN") || up.equals("ON") || up.equals("01")) d.addProperty("switchState", "01");
                else if (up.equals("CLOSE") || up.equals("OFF") || up.equals("02")) d.addProperty("switchState", "02");
            }
            if (delayed) for (String k : new String[]{"duration", "delayTime"}) if (a.has(k) && !a.get(k).isJsonNull()) d.addProperty("delayTime", now() + a.get(k).getAsLong() * 1000);
            JsonElement old = parse(str(d, "actions"));
            JsonObject merged = old != null && old.isJsonObject() ? old.getAsJsonObject() : new JsonObject();
            for (Map.Entry<String, JsonElement> e : a.entrySet()) merged.add(e.getKey(), e.getKey().equals("timerArray") ? timers(merged.get("timerArray"), e.getValue()) : e.getValue());
            boolean rgbw = "0B".equals(str(d, "deviceType")); // the delay is confirmed in mode 82 / 8D (cancelled), by the RGBW lamp in its controlType
            if (delayed || cancel) merged.addProperty(rgbw ? "controlType" : "mode", rgbw ? (cancel ? "CANCEL_DELAY_CLOSE" : "SET_DELAY_CLOSE") : cancel ? "8D" : "82");
            d.addProperty("actions", merged.toString());
        }
        applyFamily(d, ct, actions != null && actions.isJsonObject() ? actions.getAsJsonObject() : new JsonObject());
        d.addProperty("nowTime", now());
        d.addProperty("switchTime", now());
    }

    /**
     * A delayed turn-off, which leaves the device on until its delay has passed: mode 82, a turn-off with a delay (the
     * control core's and the light group's delay pages), or the RGBW lamp's timed turn-off; never a cancel.
     */
    static boolean delayed(String controlType, JsonObject a) {
        String ct = controlType == null ? "" : controlType.toUpperCase();
        return !ct.equals("CANCELDELAYREQUEST") && ("82".equals(str(a, "mode")) || ct.equals("TIMINGTURNOFFREQUEST") || ct.equals("TURNOFFREQUEST") && num(a, "delayTime") > 0);
    }

    /** A Wi-Fi curtain motor keeps its timers by index: the timers set replace those of their index, the others stay. */
    private static JsonElement timers(JsonElement kept, JsonElement set) {
        if (kept == null || !kept.isJsonArray() || !set.isJsonArray()) return set;
        Map<Long, JsonElement> byIndex = new TreeMap<>();
        for (JsonElement t : kept.getAsJsonArray()) byIndex.put(num(t.getAsJsonObject(), "index"), t);
        for (JsonElement t : set.getAsJsonArray()) byIndex.put(num(t.getAsJsonObject(), "index"), t);
        return json(byIndex.values());
    }

    // ---- device families (lamps, panels, plugs, curtains, hangers, heaters, temperature panels): what the device does with a command

    /** The kept actions JSON of a device as an object (empty when none). */
    static JsonObject actionsOf(JsonObject d) {
        JsonElement e = parse(str(d, "actions"));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** cmdDeal/deal: controlState 1 on / 2 off / 4 stop; colour, white and brightness settings light the lamp; curtains move to the open, closed or asked position. */
    static void applyFamily(JsonObject d, String ct, JsonObject a) {
        String cs = str(a, "controlState");
        if ("DIRECT_CONTROL".equals(ct) && cs != null && cs.matches("[124]")) d.addProperty("switchState", "0" + cs);
        if (ct.matches("SET(COLOR|BRIGHTNESS|MODE).*REQUEST|COLOR_CONTROL|AIMING_CONTROL"))
            d.addProperty("switchState", "01");
        String od = str(d, "odIndex") + str(d, "deviceType") + str(d, "productType");
        if (!od.matches("0FAA0E02|0FE60209|0FE60210|0FE60211") && !"WifiCurtain".equals(str(d, "deviceType"))) return;
        String pct = a.has("percentage") ? str(a, "percentage") : "PERCENT".equals(ct) ? str(a, "value") : null;
        if (pct == null && (ct.contains("OPEN") || ct.equals("TURNONREQUEST") || "OPEN".equalsIgnoreCase(str(a, "state")))) pct = "100";
        if (pct == null && (ct.contains("CLOSE") || ct.equals("TURNOFFREQUEST") || "CLOSE".equalsIgnoreCase(str(a, "state")))) pct = "0";
        if (pct == null) return;
        JsonObject kept = actionsOf(d);
        kept.addProperty("position", String.format("%02X", Integer.parseInt(pct)));
        d.addProperty("actions", kept.toString());
    }

    /**
     * cmdSend: the frame 2A LL cmd fmt gatewayMac deviceMac ... checksum 23, carried out on the device whose MAC it names.
     * Written nodes (cmd 02): odIndex FF len subIndex data; a switch value 01xx or xx (temperature panel 00000800, 0FAB panels 4011) switches,
     * the hanger light (000C0000) sets lightState, its modes modeState. Transparent heater frames (cmd 07): 51 on, 50 off, 57 tt temperature, 58 mode hh mm.
     */
    private JsonObject applyFrame(JsonObject d, String frame) {
        int at = frame.indexOf(String.valueOf(str(d, "zigbeeMac")).toUpperCase());
        if (at < 0 || frame.length() < at + 24) return d;
        String body = frame.substring(at + 16, frame.length() - 4), cmd = frame.substring(4, 6);
        JsonObject a = actionsOf(d);
        String on = null;
        if (cmd.equals("07") && body.length() >= 12 && body.startsWith("2A", 2)) {
            String op = body.substring(8, 10);
            if (op.equals("51") || op.equals("50")) on = op.equals("51") ? "01" : "02";
            if (op.equals("57")) a.addProperty("temperature", String.valueOf(Integer.parseInt(body.substring(10, 12), 16)));
            if (op.equals("58") && body.length() >= 16) { a.addProperty("mode", body.substring(10, 12)); a.addProperty("time", Integer.parseInt(body.substring(12, 14), 16) + ":" + Integer.parseInt(body.substring(14, 16), 16)); } // 58 mode (01 manual, 03 timed) hh mm
        } else if (cmd.equals("02") && body.length() >= 18 && body.startsWith("FF", 4)) {
            String sub = body.substring(8, 16), data = body.substring(16);
            if (sub.equals("000C0000") && "0C".equals(str(d, "deviceType"))) a.addProperty("lightState", "0" + data.substring(data.length() - 1));
            else if ("0C".equals(str(d, "deviceType"))) { // the hanger: a mode frame (00E00000/00600000: mode bit, 01 on / 02 off) sets modeState; height moves (00018000) are kept as the last move
                if (sub.matches("00[E6]00000")) a.addProperty("modeState", String.format("%02X", data.startsWith("01", 2)
                        ? Integer.parseInt(str(a, "modeState") == null ? "00" : str(a, "modeState"), 16) | Integer.parseInt(data.substring(0, 2), 16)
                        : Integer.parseInt(str(a, "modeState") == null ? "00" : str(a, "modeState"), 16) & ~Integer.parseInt(data.substring(0, 2), 16)));
                if (sub.equals("00018000")) a.addProperty("heightMove", data.substring(2));
            }
            else if ("0FAC".equals(str(d, "odIndex")) && sub.matches("00200000|00400000|00800000|04000000|00001000")) // temperature panel: mode, speed, temperature (decimal digits), lock
                a.addProperty(sub.equals("00200000") ? "mode" : sub.equals("00400000") ? "speed" : sub.equals("00001000") ? "lock" : "temperature", sub.matches("00800000|04000000") ? String.valueOf(Integer.parseInt(data)) : data);
            else if (data.matches("01(01|02)") || (sub.equals("00000800") || body.startsWith("4011")) && data.matches("0[12]")) on = "0" + data.substring(data.length() - 1);
            long bits = Long.parseLong(sub, 16);
            int step = body.startsWith("4011") ? 2 : 3, way = (Long.numberOfTrailingZeros(bits) - 15) / step + 1; // 4010 switch options: way n sets bits 15+3(n-1) and 16+3(n-1); 4011 (0FAB): bit 15+2(n-1)
            String wayType = String.valueOf(str(d, "productType")).split("_")[0] + "_" + way, gw = str(d, "gatewayId"), mac = str(d, "zigbeeMac");
            if (on != null && way >= 1 && bits == (step == 2 ? 1L : 3L) << (15 + step * (way - 1)))
                for (JsonObject w : s.where("devices", x -> eq(x, "gatewayId", gw) && eq(x, "zigbeeMac", mac) && eq(x, "productType", wayType))) { d = w; a = actionsOf(w); }
        }
        if (on != null) { d.addProperty("switchState", on); a.addProperty("switchState", on); }
        d.addProperty("actions", a.toString());
        d.addProperty("switchTime", now());
        return d;
    }

    /** The AC housekeeper keeps its timed tasks by taskIndex (deal SetTimedTask / DeleteTimedTask / SetTimedTaskStatus); api/device/timedTask/show lists them. */
    private void timedTask(JsonObject d, String ct, JsonElement actions) {
        if (!"SetTimedTask".equals(ct) && !"DeleteTimedTask".equals(ct) && !"SetTimedTaskStatus".equals(ct) || actions == null || !actions.isJsonObject()) return;
        JsonObject a = actions.getAsJsonObject();
        String mac = str(d, "zigbeeMac"), index = str(a, "taskIndex");
        if (ct.equals("SetTimedTaskStatus")) { // a task switched on (1) or off (0)
            for (JsonObject t : s.where("deviceTimedTasks", t -> eq(t, "zigbeeMac", mac) && eq(t, "taskIndex", index))) t.addProperty("status", a.get("taskEnable").getAsInt());
            return;
        }
        for (JsonObject t : s.where("deviceTimedTasks", t -> eq(t, "zigbeeMac", mac) && eq(t, "taskIndex", index))) s.table("deviceTimedTasks").remove(str(t, "id"));
        if (ct.equals("DeleteTimedTask")) return;
        JsonObject t = a.deepCopy();
        t.addProperty("zigbeeMac", mac);
        t.addProperty("status", a.has("taskEnable") ? a.get("taskEnable").getAsInt() : 1);
        s.insert("deviceTimedTasks", t);
    }

    private void log(JsonObject d, String gwMac, String content, String userId) {
        s.insert("deviceLogs", obj("deviceMac", d == null ? null : str(d, "zigbeeMac") != null ? str(d, "zigbeeMac") : str(d, "wifiMac"),
                "gatewayMac", gwMac, "content", content.trim(), "type", "control", "userId", userId));
    }

    // ---- Wi-Fi bed: its reading lamp toggles on "light"; the reply carries the new state (0 on, 1 off)

    private static String bedLight(JsonObject d) {
        String light = "0".equals(str(d, "light")) ? "1" : "0";
        d.addProperty("light", light);
        return light;
    }

    // ---- joint controls: the way a query names (a way number, or a product type "04_2" whose part after "_" is the way), and the names the app lists

    private static String way(String num) {
        return num == null ? null : num.contains("_") ? num.substring(num.indexOf('_') + 1) : num.length() <= 1 ? num : "1";
    }

    private List<JsonObject> named(List<JsonObject> l) {
        for (JsonObject c : l) {
            JsonObject start = device(str(c, "startDeviceId")), end = device(str(c, "endDeviceId"));
            c.addProperty("startDeviceName", start == null ? null : str(start, "name"));
            c.addProperty("endDeviceName", end == null ? null : str(end, "name"));
        }
        return l;
    }
}
