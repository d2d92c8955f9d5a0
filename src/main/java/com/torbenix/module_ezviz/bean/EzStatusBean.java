package com.torbenix.module_ezviz.bean;

/**
 * On/off state of a camera switch (1 on, 0 off).
 */
public class EzStatusBean {
    /**
     * An int, so a state that is never set reads 0, the same as off.
     */
    private int enable;

    public int getEnable() { return enable; }
    public void setEnable(int enable) { this.enable = enable; }
}
