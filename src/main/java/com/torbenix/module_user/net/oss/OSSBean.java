/*
 * Holds the temporary credentials and bucket name returned by the backend token call. OssService
 * reads the first four fields to build an OSSFederationToken.
 */
package com.torbenix.module_user.net.oss;

public class OSSBean {

    /**
     * The fields start with a capital letter while the setter parameters are lower case, so the
     * setters assign without this.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;
    private String bucketName;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    /**
     * OssService does not read bucketName; it uploads to the bucket it was constructed with.
     */
    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
