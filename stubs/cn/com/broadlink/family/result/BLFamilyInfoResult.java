// Stand-in for BroadLink SDK's cn.com.broadlink.family.result.BLFamilyInfoResult (SDK not served by any registry).
// Written from its caller BLFamily: a result holding the status and message, and the family the reply gives.
package cn.com.broadlink.family.result;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.family.params.BLFamilyInfo;

public class BLFamilyInfoResult extends BLBaseResult {

    private BLFamilyInfo familyInfo;

    public BLFamilyInfo getFamilyInfo() {
        return familyInfo;
    }
}
