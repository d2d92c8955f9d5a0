// Stand-in for BroadLink SDK's cn.com.broadlink.family.result.BLFamilyBaseInfoListResult (SDK not served by any registry).
// Written from its caller BLFamily, which reads no member of it: a result that holds the status and
// message it is given.
package cn.com.broadlink.family.result;

import cn.com.broadlink.base.BLBaseResult;

public class BLFamilyBaseInfoListResult extends BLBaseResult {
}
