/*
 * Carries a switch state string together with brightness, colour temperature and the Device they
 * belong to, all readable and writable through accessors.
 */
package com.torbenix.module_device.entity;

import com.torbenix.service_device.db.entity.Device;

/****************
 *
 * 功能描述：设备场景名称
 */
public class SceneName {
    private String switchState;
    /**
     * These are primitive ints, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int brightness;
    private int colorTemperature;
    private Device mDevice;

    /**
     * Only the switch state is set here; brightness and colorTemperature stay 0 and mDevice stays
     * null.
     */
    public SceneName(String switchState) {
        this.switchState = switchState;
    }

    /**
     * Sets all four fields at once and stores the device reference as given.
     */
    public SceneName(String switchState,int brightness,int colorTemperature,Device device) {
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
