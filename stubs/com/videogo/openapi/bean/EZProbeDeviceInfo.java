// Stand-in for the camera SDK's EZProbeDeviceInfo (not served by Maven Central): what probing a
// serial tells about the device: its Wi-Fi configuration methods (supportAP 2: hotspot
// configuration, supportWifi 3: one-key configuration) and its default picture.
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    private final int supportAP;
    private final int supportWifi;
    private final String defaultPicPath;

    public EZProbeDeviceInfo(int supportAP, int supportWifi, String defaultPicPath) {
        this.supportAP = supportAP;
        this.supportWifi = supportWifi;
        this.defaultPicPath = defaultPicPath;
    }

    public int getSupportAP() {
        return supportAP;
    }

    public int getSupportWifi() {
        return supportWifi;
    }

    public String getDefaultPicPath() {
        return defaultPicPath;
    }
}
