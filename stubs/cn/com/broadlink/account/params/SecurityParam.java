// Stand-in for BroadLink SDK's cn.com.broadlink.account.params.SecurityParam (SDK not served by any registry).
// Written from its callers in BLAccount: (target, vcode, reqSession, extra) where target is the
// new fast-login cipher or the new e-mail and extra is the appid or the cipher, and (target, vcode,
// reqSession, cipher, appid) for a new phone. It holds them as given.
package cn.com.broadlink.account.params;

public class SecurityParam {
    private final String target;
    private final String vcode;
    private final String reqsession;
    private final String extra;
    private final String appid;

    public SecurityParam(String target, String vcode, String reqsession, String extra) {
        this.target = target;
        this.vcode = vcode;
        this.reqsession = reqsession;
        this.extra = extra;
        this.appid = null;
    }

    public SecurityParam(String target, String vcode, String reqsession, String cipher, String appid) {
        this.target = target;
        this.vcode = vcode;
        this.reqsession = reqsession;
        this.extra = cipher;
        this.appid = appid;
    }
}
