/*
 * Holds one mutable boolean flag, set by the constructor and changed through setBoolean; isBoolean
 * reads it back.
 */
package com.torbenix.module_device.entity;

/****************
 *
 * 功能描述：窗帘程序运行控制
 */
public class LightCurtionEntity {

    private boolean isBoolean;

    public LightCurtionEntity (boolean isBoolean){
        this.isBoolean = isBoolean;
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        isBoolean = aBoolean;
    }
}
