// Stand-in for BroadLink SDK's cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatus (SDK not
// served by any registry). Written from its caller DeviceStatusChecker: one device's did and
// status (positive = online) as given.
package cn.com.broadlink.sdk.result.controller;

public class BLQueryDeviceStatus {

    private final String did;
    private final int status;

    public BLQueryDeviceStatus(String did, int status) {
        this.did = did;
        this.status = status;
    }

    public String getDid() {
        return did;
    }

    public int getStatus() {
        return status;
    }
}
