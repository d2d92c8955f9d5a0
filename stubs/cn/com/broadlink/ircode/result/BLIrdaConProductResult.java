// Stand-in for BroadLink SDK's cn.com.broadlink.ircode.result.BLIrdaConProductResult (SDK not served by any registry).
// Written from its caller BLIRCode, which reads no member of it: a result that holds the status and
// message it is given.
package cn.com.broadlink.ircode.result;

import cn.com.broadlink.base.BLBaseResult;

public class BLIrdaConProductResult extends BLBaseResult {
}
