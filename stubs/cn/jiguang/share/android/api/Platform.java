// Stand-in for JShare's Platform (not served by Maven Central): a third-party platform, known by
// its name, and the package of the client app its sign-in goes through.
package cn.jiguang.share.android.api;

public abstract class Platform {
    private final String name;
    private final String clientPackage;

    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public String getClientPackage() {
        return clientPackage;
    }

    @Override
    public String toString() {
        return name;
    }
}
