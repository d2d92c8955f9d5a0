/*
 * Holds one mutable boolean flag, set by the constructor and changed through setBoolean; isBoolean
 * reads it back.
 */
package com.torbenix.module_device.entity;

/****************
 *
 * 功能描述：设置窗帘时间
 */
public class SwitchCurtionEntity {

    private boolean  isBoolean;

    public SwitchCurtionEntity(boolean isBoolean){
        this.isBoolean = isBoolean;
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        isBoolean = aBoolean;
    }
}
