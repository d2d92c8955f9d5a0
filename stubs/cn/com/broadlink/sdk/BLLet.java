// Stand-in for BroadLink SDK's cn.com.broadlink.sdk.BLLet (SDK not served by any registry).
// Written from its caller BLIRCode.startRMSubDeviceWork: Controller.setIRCodeNetworkCallback hands
// the IR code callback to the device network layer stand-in (NetworkAPI), replacing any earlier one.
package cn.com.broadlink.sdk;

import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.networkapi.NetworkIRCodeCallback;

public final class BLLet {

    private BLLet() {
    }

    public static final class Controller {
        private Controller() {
        }

        public static void setIRCodeNetworkCallback(NetworkIRCodeCallback callback) {
            NetworkAPI.setIRCodeCallback(callback);
        }
    }
}
