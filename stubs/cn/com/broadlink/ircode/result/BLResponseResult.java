// Stand-in for BroadLink SDK's cn.com.broadlink.ircode.result.BLResponseResult (SDK not served by any registry).
// Written from its caller BLIRCode: a result holding the status and message, and the reply's data as
// JSON text (responseBody).
package cn.com.broadlink.ircode.result;

import cn.com.broadlink.base.BLBaseResult;

public class BLResponseResult extends BLBaseResult {

    private String responseBody;

    public String getResponseBody() {
        return responseBody;
    }
}
