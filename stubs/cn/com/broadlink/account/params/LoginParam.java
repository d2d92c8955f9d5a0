// Stand-in for BroadLink SDK's cn.com.broadlink.account.params.LoginParam (SDK not served by any registry).
// Written from its caller BLAccount.login: holds the user name and password it is given.
package cn.com.broadlink.account.params;

public class LoginParam {
    private final String username;
    private final String password;

    public LoginParam(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
