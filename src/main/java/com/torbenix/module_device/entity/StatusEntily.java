/*
 * Bundles a switch state string with brightness, colour temperature and the Device they describe,
 * each exposed through a getter and setter.
 */
package com.torbenix.module_device.entity;

import com.torbenix.service_device.db.entity.Device;

/****************
 *
 * 功能描述：设备状态改变
 */
public class StatusEntily {
    private String switchState;
    /**
     * Primitive ints default to 0 when the one-argument constructor is used, so 0 here can mean
     * either unset or an explicit value.
     */
    private int brightness;
    private int colorTemperature;
    private Device mDevice;

    /**
     * Sets only the switch state; the other three fields keep their defaults of 0, 0 and null.
     */
    public StatusEntily(String switchState) {
        this.switchState = switchState;
    }

    /**
     * Fills all four fields in one step, keeping the given device reference as is.
     */
    public StatusEntily(String switchState,int brightness,int colorTemperature,Device device) {
        this.switchState = switchState;
        this.brightness = brightness;
        this.colorTemperature = colorTemperature;
        this.mDevice = device;
    }

    public Device getmDevice() {
        return mDevice;
    }

    public void setmDevice(Device mDevice) {
        this.mDevice = mDevice;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public String getSwitchState() {
        return switchState;
    }

    public void setSwitchState(String switchState) {
        this.switchState = switchState;
    }
}
