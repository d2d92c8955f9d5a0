package com.torbenix.module_ezviz.bean;

/**
 * Access token of an Ezviz sub-account; expireTime is in epoch milliseconds.
 */
public class EzChildAccountTokenBean {
    private String accessToken;
    /**
     * A primitive long, so it stays 0 when the reply carries no expiry.
     */
    private long expireTime;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
}
