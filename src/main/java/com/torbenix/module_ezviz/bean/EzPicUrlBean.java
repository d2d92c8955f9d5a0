package com.torbenix.module_ezviz.bean;

/**
 * Reply carrying a picture address, e.g. of a capture.
 */
public class EzPicUrlBean {
    /**
     * Null until set; check it before loading.
     */
    private String picUrl;

    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
}
