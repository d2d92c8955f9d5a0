/*
 * Stand-in for the Zigbee gateway's side of a device command: the real gateway carries out what the cloud
 * forwards to it and reports the device's new state on its MQTT topic (<gateway zigbeeMac>), which the app
 * subscribes to and hands to ZigbeeDeviceMsgManager. Attached to CloudServer.onCommand (attach), this publishes that
 * report on the broker with Paho, in the fields of com.torbenix.module_mqtt.entity.MqttDeviceMsg
 * {gatewayMac, deviceMac, odIndex, deviceType, productType, switchState, actions{switchState}}; after arming or
 * disarming (GATEWAY_DEFEND) it reports {gatewayId, defendStatus} (module_mqtt MqttHomeBean); after a one-key close
 * (closeAll) each device it closed reports; a Wi-Fi curtain reports on client/cmotor/_<wifiMac>; timed tasks are
 * acknowledged on zyzn/api/device/<gateway>/timedTask.
 * Not part of the app; tests attach it to a CloudServer and point it at their local broker.
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static cloud.CloudServer.eq;
import static cloud.CloudServer.obj;
import static cloud.CloudServer.str;

public final class GatewayReporter {
    private final String broker;
    private CloudServer cloud;

    private GatewayReporter(String broker) { this.broker = broker; }

    /** Hears the cloud's commands and reports them to broker, the MQTT URI (e.g. tcp://127.0.0.1:1883). */
    public static void attach(CloudServer cloud, String broker) {
        if (!ATTACHED.add(cloud)) return; // one gateway per cloud, however many test classes attach it
        GatewayReporter r = new GatewayReporter(broker);
        r.cloud = cloud;
        LAST = r;
        cloud.onCommand(r::report);
    }

    private void report(CloudServer.Command c) {
        if ("linkage".equals(c.kind) && c.gatewayMac != null) { // the gateway acknowledges a linkage it was given (module_mqtt MqttDeviceLinkage)
            publish("zyzn/api/device/" + c.gatewayMac + "/linkage", obj("gatewayMac", c.gatewayMac, "zigbeeMac", c.deviceMac, "odIndex", str(c.device, "odIndex"),
                    "deviceType", str(c.device, "deviceType"), "productType", str(c.device, "productType"), "type", "linkage", "state", "00",
                    "startDeviceId", c.deviceId, "startSwitchState", str(c.payload, "startSwitchState"), "mode", str(c.payload, "mode")));
            return;
        }
        JsonElement relay = c.payload == null || !c.payload.has("controlParam") || !c.payload.get("controlParam").isJsonObject() ? null : c.payload.getAsJsonObject("controlParam").get("actions");
        if ("deviceDeal".equals(c.kind) && c.gatewayMac != null && relay != null && relay.isJsonObject()
                && "RelayRequest".equals(str(c.payload.getAsJsonObject("controlParam"), "controlType"))) { // the panel answers a relay setting (module_mqtt MqttDeviceRelay)
            publish("zyzn/api/device/" + c.gatewayMac + "/relay", obj("gatewayMac", c.gatewayMac, "zigbeeMac", c.deviceMac, "odIndex", str(c.device, "odIndex"),
                    "deviceType", str(c.device, "deviceType"), "productType", str(c.device, "productType"), "type", "relay", "state", "00",
                    "controlType", str(relay.getAsJsonObject(), "state")));
            return;
        }
        if ("closeAll".equals(c.kind)) { // the gateway switches off each device of its home that the close-all closed; each reports its new state
            for (JsonObject d : cloud.where("devices", d -> eq(d, "gatewayId", str(c.payload, "gatewayId")))) reportState(c.gatewayMac, d, obj());
            return;
        }
        if (c.gatewayMac != null && c.payload != null && c.payload.has("gatewayId")) {   // arming/disarming: the gateway reports its defendStatus
            JsonObject a = c.payload.getAsJsonObject("controlParam").getAsJsonObject("actions");
            publish(c.gatewayMac, obj("gatewayId", str(c.payload, "gatewayId"), "defendStatus", str(a, "controlState")));
            return;
        }
        if (c.gatewayMac == null && c.device != null && "wifiDeal".equals(c.kind) && str(c.device, "wifiMac") != null) { reportWifi(c); return; }
        if ("gatewayTimed".equals(c.kind)) { // the gateway's answer to a timed task added, changed, switched or deleted (module_mqtt MqttDeviceTimedTask)
            publish("zyzn/api/device/" + c.gatewayMac + "/timedTask", obj("gatewayMac", c.gatewayMac, "type", "gateway/timedTask", "code", "00"));
            return;
        }
        if ("groupSet".equals(c.kind)) { // the gateway's answer to binding/unbinding group members: no device failed
            String type = str(c.payload, "type");
            publish("zyzn/api/device/" + c.gatewayMac + "/group", obj("gatewayMac", c.gatewayMac, "type",
                    "delete".equalsIgnoreCase(type) || "del".equalsIgnoreCase(type) ? "group/delete" : "group/add", "deviceStatus", new com.google.gson.JsonArray()));
            return;
        }
        if ("groupDelay".equals(c.kind)) { // the gateway confirms a group's delayed turn-off (mode 81) or its cancel (mode 82)
            publish("zyzn/api/device/" + c.gatewayMac + "/group", obj("gatewayMac", c.gatewayMac, "type", "group/delay", "mode", str(c.payload, "mode"), "code", "00"));
            return;
        }
        if ("deviceGroups".equals(c.kind) && c.gatewayMac != null) { // a device joined groups (group/device/update, mode 07), left one (group/one/delete, mode 04) or all (group/clear/all, mode 06)
            String rel = str(c.payload, "relationId");
            boolean all = c.payload.has("clear");
            publish("zyzn/api/device/" + c.gatewayMac + "/group", obj("gatewayMac", c.gatewayMac, "zigbeeMac", c.deviceMac,
                    "type", all ? "group/clear/all" : rel == null ? "group/device/update" : "group/one/delete",
                    "mode", all ? "06" : rel == null ? "07" : "04", "code", "00", "relationId", rel));
            return;
        }
        if (c.gatewayMac == null || c.device == null) return;
        if (devices(c)) return;
        String state = state(c);
        JsonObject actions = Devices.actionsOf(c.device); // the device reports all it keeps (position, temperature, lightState...)
        actions.addProperty("switchState", state);
        String productType = str(c.device, "productType"), base = String.valueOf(productType).split("_")[0];
        if ((str(c.device, "odIndex") + str(c.device, "deviceType") + base).equals("0FAA8A09")) { // the polar panel reports all its ways at once
            com.google.gson.JsonArray states = new com.google.gson.JsonArray();
            cloud.where("devices", x -> eq(x, "zigbeeMac", str(c.device, "zigbeeMac")) && String.valueOf(str(x, "productType")).startsWith(base + "_")).stream()
                    .sorted(java.util.Comparator.comparing(x -> str(x, "productType"))).forEach(x -> states.add(str(x, "switchState")));
            actions.addProperty("multiSwitchStates", states.toString());
            productType = base;
        }
        JsonObject report = obj("gatewayMac", c.gatewayMac, "deviceMac", str(c.device, "zigbeeMac"),
                "odIndex", str(c.device, "odIndex"), "deviceType", str(c.device, "deviceType"),
                "productType", productType, "switchState", state, "actions", actions);
        publish(c.gatewayMac, report, "gateway-" + c.gatewayMac);
        if (CloudServer.num(c.device, "delayTime") > System.currentTimeMillis()) offLater(c); // the device keeps a running delay
        JsonElement cp = c.payload == null ? null : c.payload.get("controlParam");
        String ct = cp != null && cp.isJsonObject() ? str(cp.getAsJsonObject(), "controlType") : null;
        if ("SetTimedTask".equals(ct) || "DeleteTimedTask".equals(ct) || "SetTimedTaskStatus".equals(ct)) // the device acknowledges a timed task on zyzn/api/device/<gateway>/timedTask
            publish("zyzn/api/device/" + c.gatewayMac + "/timedTask", obj("gatewayMac", c.gatewayMac, "zigbeeMac", str(c.device, "zigbeeMac"),
                    "type", "timedTask", "code", "00"), "gateway-" + c.gatewayMac);
    }

    /** A delayed turn-off: the device goes off once its delay has passed, unless the delay was set anew or cancelled, and reports it. */
    private void offLater(CloudServer.Command c) {
        long due = CloudServer.num(c.device, "delayTime");
        LATER.schedule(() -> {
            synchronized (cloud) {
                JsonObject d = cloud.table("devices").get(c.deviceId);
                if (d == null || CloudServer.num(d, "delayTime") != due) return;
                Devices.apply(d, "TurnOffRequest", obj("switchState", "02"));
                d.addProperty("delayTime", 0);
                reportState(c.gatewayMac, d, obj());
            }
        }, Math.max(0, due - System.currentTimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * A Wi-Fi curtain motor reports its opening on client/cmotor/_<wifiMac> (MqttWiFiMacBean {mac, stamp, deviceState, version});
     * a timer setting it acknowledges (MqttWifiAckBean) and answers with all the timers it keeps (MqttWifiTimer {mac, timer{timerArray}}).
     */
    private void reportWifi(CloudServer.Command c) {
        String mac = str(c.device, "wifiMac"), pos = str(Devices.actionsOf(c.device), "position");
        JsonElement cp = c.payload == null ? null : c.payload.get("controlParam");
        if (cp != null && cp.isJsonObject() && "SetTimedTask".equals(str(cp.getAsJsonObject(), "controlType"))) {
            publish("client/cmotor/_" + mac, obj("mac", mac, "ack", "SetTimedTask", "stamp", String.valueOf(System.currentTimeMillis())), "wifi-" + mac);
            publish("client/cmotor/_" + mac, obj("mac", mac, "timer", obj("timerArray", Devices.actionsOf(c.device).get("timerArray"))), "wifi-" + mac);
            return;
        }
        publish("client/cmotor/_" + mac, obj("mac", mac, "stamp", String.valueOf(System.currentTimeMillis()),
                "deviceState", pos == null ? 0 : Integer.parseInt(pos, 16), "version", "1.0"), "wifi-" + mac);
    }

    private void publish(String topic, JsonObject report) { publish(topic, report, "gateway-" + topic.hashCode()); }

    /** The devices answer a moment after the cloud has replied to the app, in the order they were asked. */
    private static final java.util.concurrent.ScheduledExecutorService LATER = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "gateway-devices");
        t.setDaemon(true);
        return t;
    });

    private void publish(String topic, JsonObject report, String clientId) {
        LATER.schedule(() -> publishNow(topic, report, clientId), 200, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void publishNow(String topic, JsonObject report, String clientId) {
        try {
            MqttClient client = new MqttClient(broker, clientId, new MemoryPersistence());
            client.connect();
            client.publish(topic, report.toString().getBytes(StandardCharsets.UTF_8), 1, false);
            client.disconnect();
            client.close();
        } catch (MqttException e) {
            throw new IllegalStateException("gateway stand-in cannot report to " + broker, e);
        }
    }

    /** The state the device is in after the command: controlState 1/2/4 of a direct control, else the state the cloud applied. */
    private static String state(CloudServer.Command c) {
        JsonElement cp = c.payload == null ? null : c.payload.get("controlParam");
        JsonElement a = cp != null && cp.isJsonObject() ? cp.getAsJsonObject().get("actions") : null;
        String cs = a != null && a.isJsonObject() ? str(a.getAsJsonObject(), "controlState") : null;
        return cs != null && cs.matches("[124]") ? "0" + cs : str(c.device, "switchState");
    }

    // ---- the devices' own side (sensors, locks, background music): what each does with a command and reports

    private static final java.util.Set<CloudServer> ATTACHED = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static GatewayReporter LAST;
    private static final String[] SONGS = {"晴天", "稻香", "夜曲"};

    /** A device's own event (a sensor tripping, a reading): kept by the cloud, logged, reported on the gateway's topic. */
    public static void event(CloudServer cloud, String deviceId, String actions, String log, String logType) {
        JsonObject d = cloud.table("devices").get(deviceId);
        JsonObject a = CloudServer.parse(actions).getAsJsonObject();
        Devices.apply(d, null, a);
        if (a.has("switchState")) d.addProperty("switchState", a.get("switchState").getAsString());
        JsonObject l = obj("deviceMac", str(d, "zigbeeMac"), "gatewayMac", LAST.gatewayOf(d), "content", log, "type", logType);
        for (String k : new String[]{"temp", "humidity"}) if (a.has(k)) l.addProperty(k.equals("temp") ? "temperature" : k, a.get(k).getAsDouble());
        cloud.insert("deviceLogs", l);
        LAST.reportState(LAST.gatewayOf(d), d, obj());
    }

    private String gatewayOf(JsonObject d) {
        JsonObject g = cloud.table("gateways").get(String.valueOf(str(d, "gatewayId")));
        return g == null ? null : str(g, "zigbeeMac");
    }

    /** Carries out a lock's, a DSM lock's or a background-music player's command; false for other devices. */
    private boolean devices(CloudServer.Command c) {
        JsonObject d = cloud.table("devices").get(String.valueOf(c.deviceId));
        if (d == null) return false;
        String od = str(d, "odIndex") + str(d, "deviceType") + str(d, "productType");
        JsonObject cp = c.payload != null && c.payload.has("controlParam") && c.payload.get("controlParam").isJsonObject() ? c.payload.getAsJsonObject("controlParam") : obj();
        JsonObject a = cp.has("actions") && cp.get("actions").isJsonObject() ? cp.getAsJsonObject("actions") : obj();
        String type = String.valueOf(str(cp, "controlType"));
        if (od.startsWith("0FBE02") && "cmdDeal".equals(c.kind)) {
            log(d, c.gatewayMac, a.has("password") ? "密码开锁" : "远程开锁");
            reportState(c.gatewayMac, d, obj());
            return true;
        }
        if (od.equals("0FBF0202") && "deviceDeal".equals(c.kind)) {
            String mac = str(d, "zigbeeMac"), lockTopic = "zyzn/api/device/" + c.gatewayMac + "/lock";
            if (type.equals("SetOTP") || type.equals("SetPasswordAPeriodOfTimeCanUse")) {
                String pwd = String.valueOf(100000 + new java.util.Random().nextInt(900000));
                cloud.insert("lockPasswords", obj("deviceMac", mac, "type", type.equals("SetOTP") ? "once" : "many_times", "lockPassword", aes(pwd, true), "state", "0",
                        "beginTime", CloudServer.num(a, "startTime"), "endTime", CloudServer.num(a, "endTime"))); // an invitation password's period (ms): it opens only within it
                publish(lockTopic, obj("type", "lock/psd/key", "childOd", "06", "state", "00", "zigbeeMac", mac));
            } else if (type.equals("CancelOneTimePassword") || type.equals("CancelTimeEffectivePassword")) {
                String kind = type.equals("CancelOneTimePassword") ? "once" : "many_times";
                for (JsonObject p : cloud.where("lockPasswords", p -> eqs(p, "deviceMac", mac) && eqs(p, "type", kind))) p.addProperty("state", "1");
            } else if (type.equals("RemoteTurnOnRequest")) {
                String psd = aes(str(a, "psd"), false);
                List<JsonObject> valid = cloud.where("lockPasswords", p -> eqs(p, "deviceMac", mac) && eqs(p, "state", "0") && !psd.isEmpty() && psd.equals(aes(str(p, "lockPassword"), false))
                        && (eqs(p, "type", "once") || CloudServer.num(p, "beginTime") <= System.currentTimeMillis() && System.currentTimeMillis() <= CloudServer.num(p, "endTime")));
                if (valid.isEmpty()) {
                    publish(lockTopic, obj("type", "lock/psd/key", "childOd", "08", "dataType", "82", "state", "33", "zigbeeMac", mac));
                } else {
                    if (eqs(valid.get(0), "type", "once")) valid.get(0).addProperty("state", "1");
                    log(d, c.gatewayMac, "密码开锁");
                    reportState(c.gatewayMac, d, obj("dataType", "00"));
                }
            }
            return true;
        }
        if (od.equals("0FE60203") && "cmdSend".equals(c.kind) && c.frame != null) {
            music(c.gatewayMac, d, c.frame);
            return true;
        }
        return false;
    }

    private static boolean eqs(JsonObject o, String k, String v) { return v != null && v.equals(str(o, k)); }

    private void log(JsonObject d, String gw, String content) {
        cloud.insert("deviceLogs", obj("deviceMac", str(d, "zigbeeMac"), "gatewayMac", gw, "content", content, "type", "3"));
        d.addProperty("switchTime", System.currentTimeMillis());
    }

    /** The gateway's report of a device with all its kept actions (plus extra top-level fields). */
    private void reportState(String gw, JsonObject d, JsonObject extra) {
        JsonElement kept = CloudServer.parse(str(d, "actions"));
        JsonObject report = obj("gatewayMac", gw, "deviceMac", str(d, "zigbeeMac"), "odIndex", str(d, "odIndex"), "deviceType", str(d, "deviceType"),
                "productType", str(d, "productType"), "switchState", str(d, "switchState"), "actions", kept != null && kept.isJsonObject() ? kept : obj());
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) report.add(e.getKey(), e.getValue());
        publish(gw, report);
    }

    /** Lock passwords travel and are kept AES-encrypted with the app's key (pers.dpal.common.util.AESUtils). */
    private static String aes(String text, boolean encrypt) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(encrypt ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
            return encrypt ? java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                    : new String(cipher.doFinal(java.util.Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The background-music player: reads the sub-command FA room len id data check FE in the gateway frame,
     * keeps its state on the device record ("music") and answers on <gateway>_Fhwise with the frames
     * MusicBackgroundAnalysis reads (FC room len item data check FE, in a 0FE602 status packet).
     */
    private void music(String gw, JsonObject d, String frame) {
        int at = -1;
        for (int i = 0; i + 10 <= frame.length(); i += 2) {
            if (!frame.startsWith("FA", i)) continue;
            int len = Integer.parseInt(frame.substring(i + 6, i + 8), 16), end = i + 8 + len * 2 + 2;
            if (len > 0 && end + 2 <= frame.length() && frame.startsWith("FE", end)) { at = i; break; }
        }
        if (at < 0) return;
        int len = Integer.parseInt(frame.substring(at + 6, at + 8), 16);
        String id = frame.substring(at + 8, at + 10), data = frame.substring(at + 10, at + 8 + len * 2);
        JsonObject m = d.has("music") ? d.getAsJsonObject("music") : obj("room", "0102", "on", 0, "play", 2, "volume", 8, "mode", 0, "effect", 0, "index", 0);
        d.add("music", m);
        String room = str(m, "room");
        int index = m.get("index").getAsInt();
        String reply = null;
        switch (id) {
            case "01": case "0C": reply = "0D" + state(m); break;
            case "10":
                switch (data) {
                    case "00": case "01": m.addProperty("on", data.equals("00") ? 0 : 1); reply = "03" + data; break;
                    case "02": case "03": m.addProperty("play", data.equals("02") ? 1 : 2); reply = "03" + data; break;
                    case "0B": case "0C":
                        index = (index + (data.equals("0C") ? 1 : SONGS.length - 1)) % SONGS.length;
                        m.addProperty("index", index);
                        m.addProperty("play", 1);
                        reply = "03" + data + hex(m.get("mode").getAsInt() * 16 + m.get("effect").getAsInt(), 2) + "01" + hex(index, 4) + utf8(SONGS[index]);
                        break;
                }
                break;
            case "11": m.addProperty("volume", Integer.parseInt(data, 16)); reply = "12" + data; break;
            case "86": m.addProperty("mode", Integer.parseInt(data, 16)); reply = "86" + data; break;
            case "87": m.addProperty("effect", Integer.parseInt(data, 16)); reply = "87" + data; break;
            case "89": index = Integer.parseInt(data.substring(2), 16) % SONGS.length; m.addProperty("index", index); m.addProperty("play", 1); // fall through
            case "84": reply = "85" + hex(index, 4) + "0000" + "0400" + utf8(SONGS[index]); break;
            case "8B": reply = "8C" + hex(SONGS.length, 2); break;
            case "82": { int n = Integer.parseInt(data.substring(2), 16); if (n < SONGS.length) reply = "83" + hex(n, 4) + utf8(SONGS[n]); break; }
            case "60": reply = "6100"; break;
        }
        if (reply == null) return;
        String sub = room + hex(reply.length() / 2, 2) + reply;
        sub = "FC" + sub + "00" + "FE";
        String content = "07" + str(d, "zigbeeMac") + "0FE602" + "03" + "0001" + "01" + "01" + "00" + sub;
        publish(gw + "_Fhwise", obj("gatewayMac", gw, "deviceMac", str(d, "zigbeeMac"), "frame", "AA" + hex(content.length() / 2, 2) + content));
    }

    /** The 0D device-state item: index, volume(6 bits)+switch+mute bits, mode and effect nibbles, play state. */
    private static String state(JsonObject m) {
        int vol = m.get("volume").getAsInt();
        int bits = (vol << 2) | (m.get("on").getAsInt() << 1) | (vol > 0 ? 1 : 0);
        return hex(m.get("index").getAsInt(), 2) + hex(bits, 2) + Integer.toHexString(m.get("mode").getAsInt()).toUpperCase()
                + Integer.toHexString(m.get("effect").getAsInt()).toUpperCase() + hex(m.get("play").getAsInt(), 2);
    }

    private static String hex(int v, int digits) { return String.format("%0" + digits + "X", v); }

    private static String utf8(String s) {
        StringBuilder b = new StringBuilder();
        for (byte x : s.getBytes(StandardCharsets.UTF_8)) b.append(String.format("%02X", x));
        return b.toString();
    }
}
