/*
 * Stand-in for the Zigbee gateway's side of a device command: the real gateway carries out what the cloud
 * forwards to it and reports the device's new state on its MQTT topic (<gateway zigbeeMac>), which the app
 * subscribes to and hands to ZigbeeDeviceMsgManager. Attached to CloudServer.onCommand (attach), this publishes that
 * report on the broker with Paho, in the fields of com.torbenix.module_mqtt.entity.MqttDeviceMsg
 * {gatewayMac, deviceMac, odIndex, deviceType, productType, switchState, actions{switchState}}; after arming or
 * disarming (GATEWAY_DEFEND) it reports {gatewayId, defendStatus} (module_mqtt MqttHomeBean).
 * Not part of the app; tests attach it to a CloudServer and point it at their local broker.
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

import static cloud.CloudServer.obj;
import static cloud.CloudServer.str;

public final class GatewayReporter {
    private final String broker;

    private GatewayReporter(String broker) { this.broker = broker; }

    /** Hears the cloud's commands and reports them to broker, the MQTT URI (e.g. tcp://127.0.0.1:1883). */
    public static void attach(CloudServer cloud, String broker) { cloud.onCommand(new GatewayReporter(broker)::report); }

    private void report(CloudServer.Command c) {
        if (c.gatewayMac != null && c.payload != null && c.payload.has("gatewayId")) {   // arming/disarming: the gateway reports its defendStatus
            JsonObject a = c.payload.getAsJsonObject("controlParam").getAsJsonObject("actions");
            publish(c.gatewayMac, obj("gatewayId", str(c.payload, "gatewayId"), "defendStatus", str(a, "controlState")));
            return;
        }
        if (c.gatewayMac == null || c.device == null) return;
        String state = state(c);
        JsonObject report = obj("gatewayMac", c.gatewayMac, "deviceMac", str(c.device, "zigbeeMac"),
                "odIndex", str(c.device, "odIndex"), "deviceType", str(c.device, "deviceType"),
                "productType", str(c.device, "productType"), "switchState", state, "actions", obj("switchState", state));
        publish(c.gatewayMac, report);
    }

    private void publish(String gatewayMac, JsonObject report) {
        try {
            MqttClient client = new MqttClient(broker, "gateway-" + gatewayMac, new MemoryPersistence());
            client.connect();
            client.publish(gatewayMac, report.toString().getBytes(StandardCharsets.UTF_8), 1, false);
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
