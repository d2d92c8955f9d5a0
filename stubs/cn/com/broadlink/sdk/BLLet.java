// Stand-in for BroadLink SDK's cn.com.broadlink.sdk.BLLet (SDK not served by any registry).
// Written from its callers: BLIRCode.startRMSubDeviceWork (Controller.setIRCodeNetworkCallback hands
// the IR code callback to the device network layer stand-in, NetworkAPI, replacing any earlier one),
// NativeControlFunction (Controller.dnaControl) and the SDK's public device jobs, which run the
// given package classes on one shared DeviceController:
//  - init(licenseId, license): the license sent to the cloud; registers RemoteControlHandler as the
//    network layer's remote control callback (devices that do not answer on the LAN are relayed
//    through the cloud). getLoginListener() keeps the user id and login session of each login.
//  - networkAPI(): the device network layer (the devices on the LAN).
//  - addDevice: a device the app already knows (e.g. from its family); probe(scanTime): one
//    DeviceProbeTask round, devices found become known; checkDeviceState(): DeviceStatusChecker's
//    online check of the known devices through DeviceStatusListener (asynchronous; changes reach the
//    StateListener); getDeviceState(did): 0 unknown, 1 on the LAN, 2 online remotely, 3 offline.
//  - dnaControl(did, subDid, command, data): the network layer's JSON reply.
package cn.com.broadlink.sdk;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.networkapi.NetworkIRCodeCallback;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.ArrayList;
import java.util.List;

public final class BLLet {

    private BLLet() {
    }

    public static final class Controller {

        /** Told when a known device's state changes. */
        public interface StateListener {
            void onChanged(String did, int state);
        }

        private static final DeviceController controller = new DeviceController();
        private static DeviceStatusChecker checker;

        static {
            controller.updateListener = (device, isNew) -> {
                if (isNew) {
                    controller.deviceMap.put(device.getDid(), device);
                }
            };
        }

        private Controller() {
        }

        public static void setIRCodeNetworkCallback(NetworkIRCodeCallback callback) {
            NetworkAPI.setIRCodeCallback(callback);
        }

        public static void init(String licenseId, String license) {
            controller.licenseId = licenseId;
            controller.license = license;
            controller.probeSdk.setControlCallback(new RemoteControlHandler(controller));
        }

        public static BLAccountLoginListener getLoginListener() {
            return result -> {
                controller.userId = result.getUserid();
                controller.loginSession = result.getLoginsession();
            };
        }

        public static NetworkAPI networkAPI() {
            return controller.probeSdk;
        }

        public static void setStateListener(StateListener listener) {
            controller.statusListener = listener == null ? null : listener::onChanged;
        }

        public static void addDevice(BLDNADevice device) {
            controller.deviceMap.put(device.getDid(), device.copy());
        }

        public static List<BLDNADevice> probe(int scanTime) {
            new DeviceProbeTask(controller, scanTime).run();
            List<BLDNADevice> devices = new ArrayList<>();
            for (BLDNADevice device : controller.deviceMap.values()) {
                devices.add(device.copy());
            }
            return devices;
        }

        public static synchronized void checkDeviceState() {
            if (checker == null) {
                checker = new DeviceStatusChecker(controller, new DeviceStatusListener(controller));
            }
            checker.checkOnline(new ArrayList<>(controller.deviceMap.values()));
        }

        public static int getDeviceState(String did) {
            BLDNADevice device = did == null ? null : controller.deviceMap.get(did);
            return device == null ? 0 : device.getState();
        }

        public static String dnaControl(String did, String subDid, String command, String data) {
            return controller.probeSdk.deviceControl(did, subDid, command, data);
        }
    }
}
