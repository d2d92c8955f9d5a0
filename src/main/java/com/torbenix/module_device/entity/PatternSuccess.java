/*
 * Holds one mutable boolean flag, set by the constructor and changed through setBoolean; isBoolean
 * reads it back.
 */
package com.torbenix.module_device.entity;

/****************
 *
 * 功能描述：空调模式设置成功
 */
public class PatternSuccess {

    private boolean isBoolean;

    public PatternSuccess(boolean isBoolean){
        this.isBoolean = isBoolean;
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        isBoolean = aBoolean;
    }
}
