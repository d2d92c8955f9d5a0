// Stand-in for BroadLink SDK's cn.com.broadlink.account.params.GetUserInfoParam (SDK not served by any registry).
// Written from its caller BLAccount.getUserInfo: holds the user ids it is given.
package cn.com.broadlink.account.params;

import java.util.List;

public class GetUserInfoParam {
    private final List<String> userids;

    public GetUserInfoParam(List<String> userids) {
        this.userids = userids;
    }
}
