// Stand-in for BroadLink SDK's cn.com.broadlink.family.result.BLAllFamilyInfoResult (SDK not served by any registry).
// Written from its caller BLFamily: a result holding the status and message, and the families asked for.
package cn.com.broadlink.family.result;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.family.params.BLFamilyInfo;

import java.util.List;

public class BLAllFamilyInfoResult extends BLBaseResult {

    private List<BLFamilyInfo> familyInfos;

    public List<BLFamilyInfo> getFamilyInfos() {
        return familyInfos;
    }
}
