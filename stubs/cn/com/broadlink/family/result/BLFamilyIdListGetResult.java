// Stand-in for BroadLink SDK's cn.com.broadlink.family.result.BLFamilyIdListGetResult (SDK not served by any registry).
// Written from its caller BLFamily: a result holding the status and message, and the ids of the user's families.
package cn.com.broadlink.family.result;

import cn.com.broadlink.base.BLBaseResult;

import java.util.List;

public class BLFamilyIdListGetResult extends BLBaseResult {

    private List<String> familyIds;

    public List<String> getFamilyIds() {
        return familyIds;
    }
}
