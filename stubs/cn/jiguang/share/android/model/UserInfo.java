// Stand-in for JShare's UserInfo (not served by Maven Central): the signed-in user's open id on a
// platform.
package cn.jiguang.share.android.model;

public class UserInfo extends BaseResponseInfo {
    private final String openid;

    public UserInfo(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
