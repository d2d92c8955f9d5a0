// Stand-in for BroadLink SDK's cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatusResult (SDK
// not served by any registry). Written from its caller DeviceStatusChecker: a status result holding
// the per-device statuses it is given.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

import java.util.List;

public class BLQueryDeviceStatusResult extends BLBaseResult {

    private List<BLQueryDeviceStatus> queryDeviceMap;

    public List<BLQueryDeviceStatus> getQueryDeviceMap() {
        return queryDeviceMap;
    }

    public void setQueryDeviceMap(List<BLQueryDeviceStatus> queryDeviceMap) {
        this.queryDeviceMap = queryDeviceMap;
    }
}
