// Stand-in for BroadLink SDK's cn.com.broadlink.account.params.VCodeParam (SDK not served by any registry).
// Written from its callers in BLAccount, which pass one value (phone or new account) or two
// whose roles differ by call ((phone, appid), (veritysession, phone), (cipher, destination)): it holds
// them by position as given; the request path tells the server which call it is.
package cn.com.broadlink.account.params;

public class VCodeParam {
    private final String first;
    private final String second;

    public VCodeParam(String first) {
        this(first, null);
    }

    public VCodeParam(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
