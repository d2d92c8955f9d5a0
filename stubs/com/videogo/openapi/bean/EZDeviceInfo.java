// Stand-in for the camera SDK's EZDeviceInfo (not served by Maven Central): a device's state as the
// cloud reports it; defence 1 when armed.
package com.videogo.openapi.bean;

public class EZDeviceInfo {
    private final String deviceSerial;
    private final int defence;

    public EZDeviceInfo(String deviceSerial, int defence) {
        this.deviceSerial = deviceSerial;
        this.defence = defence;
    }

    public int getDefence() {
        return defence;
    }
}
