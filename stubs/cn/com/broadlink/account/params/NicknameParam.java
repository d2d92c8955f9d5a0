// Stand-in for BroadLink SDK's cn.com.broadlink.account.params.NicknameParam (SDK not served by any registry).
// Written from its caller BLAccount.modifyUserNickname: holds the nickname it is given.
package cn.com.broadlink.account.params;

public class NicknameParam {
    private final String nickname;

    public NicknameParam(String nickname) {
        this.nickname = nickname;
    }
}
