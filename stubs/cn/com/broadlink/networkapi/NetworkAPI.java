// Stand-in for the device network layer of BroadLink's SDK (cn.com.broadlink.networkapi, native in
// the real SDK, not served by any registry). A plain stand-in written from its callers
// (DeviceProbeTask via DeviceController.probeSdk, DeviceController.sendControl, BLLet.Controller):
// it answers only from the devices it has been given, with no canned success.
//  - putDevice/removeDevice: the devices "on the LAN" (JSON with did, mac, pid, name, type, lock,
//    newconfig, password, lanaddr, extend as DeviceProbeTask reads them; "online": false marks a
//    known device that does not answer, default true).
//  - deviceProbe: {"status":0,"list":[the online devices]}; malformed parameter -> ERR_PARAM.
//  - deviceControl: "dev_online" -> {"status":0,"data":{"online":true|false}} for a known device;
//    "dev_ctrl" with a JSON object as data: a device on the LAN merges the data's fields into its
//    "values" and answers {"status":0,"data":<values>} ({"act":"get"} only reads it); a known device
//    that does not answer on the LAN is relayed through the remote control callback the SDK
//    registered (its reply is returned as it is; ERR_DEVICE_OFFLINE without a callback);
//    unknown device -> ERR_DEVICE_UNKNOWN; any other command -> ERR_NOT_SUPPORTED.
//  - the IR code callback the SDK registers is kept here for the layer (or a test) to call.
// Error codes are the stand-in's own.
package cn.com.broadlink.networkapi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkAPI {

    public static final int ERR_PARAM = -2001;
    public static final int ERR_DEVICE_UNKNOWN = -2005;
    public static final int ERR_DEVICE_OFFLINE = -2006;
    public static final int ERR_NOT_SUPPORTED = -2007;

    private static volatile NetworkIRCodeCallback irCodeCallback;
    private volatile NetworkControlCallback controlCallback;

    private final Map<String, JSONObject> devices = new LinkedHashMap<>();

    public static void setIRCodeCallback(NetworkIRCodeCallback callback) {
        irCodeCallback = callback;
    }

    public static NetworkIRCodeCallback getIRCodeCallback() {
        return irCodeCallback;
    }

    public void setControlCallback(NetworkControlCallback callback) {
        controlCallback = callback;
    }

    /** Adds or replaces a device, keyed by its "did". */
    public synchronized void putDevice(JSONObject device) {
        String did = device.optString("did", null);
        if (did == null) {
            throw new IllegalArgumentException("device without did: " + device);
        }
        devices.put(did, device);
    }

    public synchronized void removeDevice(String did) {
        devices.remove(did);
    }

    public synchronized String deviceProbe(String param) {
        try {
            new JSONObject(param);
            JSONArray list = new JSONArray();
            for (JSONObject device : devices.values()) {
                if (device.optBoolean("online", true)) {
                    list.put(new JSONObject(device.toString()));
                }
            }
            return new JSONObject().put("status", 0).put("list", list).toString();
        } catch (JSONException | NullPointerException e) {
            return error(ERR_PARAM, "bad probe parameter: " + param);
        }
    }

    public synchronized String deviceControl(String did, String subDid, String command, String data) {
        JSONObject device = did == null ? null : devices.get(did);
        if (device == null) {
            return error(ERR_DEVICE_UNKNOWN, "device unknown: " + did);
        }
        boolean online = device.optBoolean("online", true);
        if ("dev_ctrl".equals(command) && !online) {
            NetworkControlCallback relay = controlCallback;
            return relay == null ? error(ERR_DEVICE_OFFLINE, "device offline: " + did)
                    : relay.remoteControl(device.toString(), data);
        }
        try {
            if ("dev_ctrl".equals(command)) {
                JSONObject set = new JSONObject(data);
                JSONObject state = device.optJSONObject("values");
                if (state == null) {
                    state = new JSONObject();
                    device.put("values", state);
                }
                if (!"get".equals(set.optString("act"))) {
                    for (java.util.Iterator<String> keys = set.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        state.put(key, set.get(key));
                    }
                }
                return new JSONObject().put("status", 0).put("data", new JSONObject(state.toString())).toString();
            }
            if (!"dev_online".equals(command)) {
                return error(ERR_NOT_SUPPORTED, "command not supported: " + command);
            }
            return new JSONObject().put("status", 0).put("data", new JSONObject().put("online", online)).toString();
        } catch (JSONException | NullPointerException e) {
            return error(ERR_PARAM, "bad control data: " + data);
        }
    }

    private static String error(int status, String msg) {
        try {
            return new JSONObject().put("status", status).put("msg", msg).toString();
        } catch (JSONException e) {
            return "{\"status\":" + status + "}";
        }
    }
}
