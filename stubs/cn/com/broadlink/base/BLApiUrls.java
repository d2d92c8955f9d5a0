// Stand-in for BroadLink SDK's cn.com.broadlink.base.BLApiUrls (SDK not served by any registry).
// Written from its callers: Family.getFamilyCommonUrl and IRCode.getIRCodeCommonUrl turn a path
// into a full URL; Account.getAccountCommonUrl does the same for the account stand-in
// (AccountService). The code names no BroadLink hosts, so the defaults are placeholder hosts.
// Setting: the system property "broadlink.cloud.host" (e.g. http://127.0.0.1:8099), read each time
// a URL is built, points all three at that one server for runs.
package cn.com.broadlink.base;

public final class BLApiUrls {

    public static final String HOST_PROPERTY = "broadlink.cloud.host";

    private BLApiUrls() {
    }

    private static String url(String defaultHost, String path) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            host = defaultHost;
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        if (path == null) {
            path = "";
        }
        return path.startsWith("/") ? host + path : host + "/" + path;
    }

    public static final class Account {
        private Account() {
        }

        public static String getAccountCommonUrl(String path) {
            return url("https://account.broadlink-cloud.example", path);
        }
    }

    public static final class Family {
        private Family() {
        }

        public static String getFamilyCommonUrl(String path) {
            return url("https://family.broadlink-cloud.example", path);
        }
    }

    public static final class IRCode {
        private IRCode() {
        }

        public static String getIRCodeCommonUrl(String path) {
            return url("https://ircode.broadlink-cloud.example", path);
        }
    }
}
