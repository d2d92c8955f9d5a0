// Stand-in for BroadLink SDK's cn.com.broadlink.account.result.BLBindInfoResult (SDK not served by any registry).
// Written from its caller BLAccount, which reads no member of it: a result that holds the status and message it is given.
package cn.com.broadlink.account.result;

import cn.com.broadlink.base.BLBaseResult;

public class BLBindInfoResult extends BLBaseResult {
}
