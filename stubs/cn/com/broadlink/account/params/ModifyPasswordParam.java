// Stand-in for BroadLink SDK's cn.com.broadlink.account.params.ModifyPasswordParam (SDK not served by any registry).
// Written from its caller BLAccount.modifyPassword: holds the old and new password it is given.
package cn.com.broadlink.account.params;

public class ModifyPasswordParam {
    private final String oldpassword;
    private final String newpassword;

    public ModifyPasswordParam(String oldpassword, String newpassword) {
        this.oldpassword = oldpassword;
        this.newpassword = newpassword;
    }
}
