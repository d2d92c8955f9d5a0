// Stand-in for the camera SDK's EZOpenSDKListener (not served by Maven Central): holder of the
// smart Wi-Fi configuration callback.
package com.videogo.openapi;

public class EZOpenSDKListener {
    public abstract static class EZStartConfigWifiCallback {
        /** Told each step of a device joining Wi-Fi and then the platform, with its serial. */
        public abstract void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
