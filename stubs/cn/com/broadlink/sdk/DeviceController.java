// Stand-in for BroadLink SDK's cn.com.broadlink.sdk.DeviceController (package-private in the SDK,
// not in the given sources, SDK not served by any registry). Written from its callers
// DeviceProbeTask, DeviceStatusChecker, DeviceStatusListener and RemoteControlHandler: it holds
// the known devices (deviceMap, keyed by did), the probe settings, the listeners, the session
// values sent to the cloud, and the device network layer stand-in (probeSdk). sendControl and
// queryDeviceStatus answer through that layer, so they reflect only the devices it was given.
package cn.com.broadlink.sdk;

import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.base.BLTrustManager;
import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.BLControllerDNAControlResult;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatus;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatusResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceController {

    /** Told about each device a probe finds; isNew when its did is not in deviceMap. */
    interface DeviceUpdateListener {
        void onDeviceUpdate(BLDNADevice device, boolean isNew);
    }

    /** Told when a known device's state changes. */
    interface DeviceStateListener {
        void onChanged(String did, int state);
    }

    private static BLTrustManager trustManager;

    final Map<String, BLDNADevice> deviceMap = new ConcurrentHashMap<>();
    final HashSet<String> whiteList = new HashSet<>();
    NetworkAPI probeSdk = new NetworkAPI();
    DeviceUpdateListener updateListener;
    DeviceStateListener statusListener;
    int defaultScanTime = 3000;
    int scanInterval = 100;
    /** HTTP timeout in milliseconds. */
    int timeout = 10000;
    String userId;
    String loginSession;
    String licenseId;
    String license;

    static synchronized BLTrustManager getTrustManager() {
        if (trustManager == null) {
            trustManager = new BLTrustManager();
        }
        return trustManager;
    }

    /** The known devices with this did (an empty list when there is none). */
    static ArrayList<BLDNADevice> findDevices(DeviceController controller, String did) {
        ArrayList<BLDNADevice> found = new ArrayList<>();
        for (BLDNADevice device : controller.deviceMap.values()) {
            if (did != null && did.equals(device.getDid())) {
                found.add(device);
            }
        }
        return found;
    }

    BLControllerDNAControlResult sendControl(String did, String subDid, String data, String command,
                                             BLConfigParam configParam) {
        BLControllerDNAControlResult result = new BLControllerDNAControlResult();
        String reply = probeSdk.deviceControl(did, subDid, command, data);
        try {
            JSONObject obj = new JSONObject(reply);
            result.setStatus(obj.optInt("status", NetworkAPI.ERR_PARAM));
            result.setMsg(obj.optString("msg", null));
            result.setData(obj.optJSONObject("data"));
        } catch (JSONException e) {
            result.setStatus(NetworkAPI.ERR_PARAM);
            result.setMsg("bad reply: " + reply);
        }
        return result;
    }

    /** Status 1 for each queried device the network layer reports online, 0 for offline; unknown
     * devices are left out. */
    BLQueryDeviceStatusResult queryDeviceStatus(ArrayList<BLDNADevice> devices) {
        List<BLQueryDeviceStatus> statuses = new ArrayList<>();
        for (BLDNADevice device : devices) {
            BLControllerDNAControlResult online = sendControl(device.getDid(), null, null, "dev_online", null);
            if (online.getStatus() == 0 && online.getData() != null) {
                statuses.add(new BLQueryDeviceStatus(device.getDid(), online.getData().optBoolean("online") ? 1 : 0));
            }
        }
        BLQueryDeviceStatusResult result = new BLQueryDeviceStatusResult();
        result.setStatus(0);
        result.setQueryDeviceMap(statuses);
        return result;
    }
}
