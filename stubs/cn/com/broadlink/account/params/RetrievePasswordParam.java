// Stand-in for BroadLink SDK's cn.com.broadlink.account.params.RetrievePasswordParam (SDK not served by any registry).
// Written from its caller BLAccount.retrievePassword: holds the verification code, request session and new password it is given.
package cn.com.broadlink.account.params;

public class RetrievePasswordParam {
    private final String vcode;
    private final String reqsession;
    private final String password;

    public RetrievePasswordParam(String vcode, String reqsession, String password) {
        this.vcode = vcode;
        this.reqsession = reqsession;
        this.password = password;
    }
}
