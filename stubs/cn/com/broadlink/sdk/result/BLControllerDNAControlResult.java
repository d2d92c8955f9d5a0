// Stand-in for BroadLink SDK's cn.com.broadlink.sdk.result.BLControllerDNAControlResult (SDK not
// served by any registry). Written from its caller DeviceStatusChecker: a control result holding
// the status, message and data object it is given.
package cn.com.broadlink.sdk.result;

import cn.com.broadlink.base.BLBaseResult;

import org.json.JSONObject;

public class BLControllerDNAControlResult extends BLBaseResult {

    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
