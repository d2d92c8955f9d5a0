// Stand-in for BroadLink SDK's cn.com.broadlink.account.result.BLOauthResult (SDK not served by any registry).
// Written from its caller BLAccount (queryIhcAccessToken, refreshAccessToken): a result holding the
// status and message, and the access token, refresh token and lifetime (seconds) the reply gives.
package cn.com.broadlink.account.result;

import cn.com.broadlink.base.BLBaseResult;

public class BLOauthResult extends BLBaseResult {

    private String accessToken;
    private String refreshToken;
    private int expires;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpires() {
        return expires;
    }
}
