/*
 * Stand-in for the Zigbee gateway's side of a device command: the real gateway carries out what the cloud
 * forwards to it and reports the device's new state on its MQTT topic (<gateway zigbeeMac>), which the app
 * subscribes to and hands to ZigbeeDeviceMsgManager. Attached to CloudServer.onCommand (attach), this publishes that
 * report on the broker with Paho, in the fields of com.torbenix.module_mqtt.entity.MqttDeviceMsg
 * {gatewayMac, deviceMac, odIndex, deviceType, productType, switchState, actions{switchState}}.
 * Not part of the app; tests attach it to a CloudServer and point it at their local broker.
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

import static cloud.CloudServer.eq;
import static cloud.CloudServer.obj;
import static cloud.CloudServer.str;

public final class GatewayReporter {
    private final String broker;

    private final CloudServer cloud;

    private GatewayReporter(String broker, CloudServer cloud) { this.broker = broker; this.cloud = cloud; }

    /** Hears the cloud's commands and reports them to broker, the MQTT URI (e.g. tcp://127.0.0.1:1883). */
    public static void attach(CloudServer cloud, String broker) { if (ATTACHED.add(cloud)) cloud.onCommand(new GatewayReporter(broker, cloud)::report); }

    /** Clouds already reporting: test classes sharing one cloud attach once. */
    private static final java.util.Set<CloudServer> ATTACHED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private void report(CloudServer.Command c) {
        if (c.gatewayMac == null && c.device != null && "wifiDeal".equals(c.kind) && str(c.device, "wifiMac") != null) { reportWifi(c); return; }
        if (c.gatewayMac == null || c.device == null) return;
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
        JsonElement cp = c.payload == null ? null : c.payload.get("controlParam");
        String ct = cp != null && cp.isJsonObject() ? str(cp.getAsJsonObject(), "controlType") : null;
        if ("SetTimedTask".equals(ct) || "DeleteTimedTask".equals(ct)) // the device acknowledges a timed task on zyzn/api/device/<gateway>/timedTask
            publish("zyzn/api/device/" + c.gatewayMac + "/timedTask", obj("gatewayMac", c.gatewayMac, "zigbeeMac", str(c.device, "zigbeeMac"),
                    "type", "timedTask", "code", "00"), "gateway-" + c.gatewayMac);
    }

    /** A Wi-Fi curtain motor reports its opening on client/cmotor/_<wifiMac> (MqttWiFiMacBean {mac, stamp, deviceState, version}). */
    private void reportWifi(CloudServer.Command c) {
        String mac = str(c.device, "wifiMac"), pos = str(Devices.actionsOf(c.device), "position");
        publish("client/cmotor/_" + mac, obj("mac", mac, "stamp", String.valueOf(System.currentTimeMillis()),
                "deviceState", pos == null ? 0 : Integer.parseInt(pos, 16), "version", "1.0"), "wifi-" + mac);
    }

    private void publish(String topic, JsonObject report, String clientId) {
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
}
