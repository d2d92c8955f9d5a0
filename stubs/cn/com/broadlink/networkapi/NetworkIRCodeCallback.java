// Stand-in for BroadLink SDK's cn.com.broadlink.networkapi.NetworkIRCodeCallback (SDK not served by
// any registry). Written from its implementation IRCodeNetworkCallback: the device network layer
// asks the app side for IR code operations and gets JSON text back.
package cn.com.broadlink.networkapi;

public interface NetworkIRCodeCallback {
    String acIRCodeOperation(String action, String jsonparams);

    String irCodeOperation(String action, String jsonparams);
}
