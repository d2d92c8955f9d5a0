// Stand-in for the camera SDK's EZAccessToken (not served by Maven Central): the account token
// cloud calls need and its expiry time in milliseconds (0: not known).
package com.videogo.openapi.bean;

public class EZAccessToken {
    private final String accessToken;
    private long expire;

    public EZAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
