// Stand-in for BroadLink SDK's cn.com.broadlink.family.params.BLFamilyInfo (SDK not served by any registry).
// Written from its caller BLFamily (create, modify) and the results that carry it: a family's id and name.
package cn.com.broadlink.family.params;

public class BLFamilyInfo {

    private String familyId;
    private String name;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
