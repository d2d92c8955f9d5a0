// Stand-in for BroadLink SDK's cn.com.broadlink.networkapi.NetworkControlCallback (SDK not served by
// any registry). Written from its implementation RemoteControlHandler: the device network layer asks
// the app side to control a device through the cloud and gets JSON text back.
package cn.com.broadlink.networkapi;

public interface NetworkControlCallback {
    String remoteControl(String jsonparams, String jsonpayload);
}
