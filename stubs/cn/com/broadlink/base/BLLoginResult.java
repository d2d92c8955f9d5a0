// Stand-in for BroadLink SDK's cn.com.broadlink.base.BLLoginResult (SDK not served by any registry).
// Written from its callers in cn.com.broadlink: a login result holding the error code (kept as the
// base status), message, user id and login session it is given.
package cn.com.broadlink.base;

public class BLLoginResult extends BLBaseResult {

    private String userid;
    private String loginsession;

    public void setError(int error) {
        setStatus(error);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLoginsession() {
        return loginsession;
    }

    public void setLoginsession(String loginsession) {
        this.loginsession = loginsession;
    }
}
