/*
 * Holds a single Device reference passed in at construction; getmDevice returns it and setmDevice
 * swaps it, with no other state.
 */
package com.torbenix.module_device.entity;

import com.torbenix.service_device.db.entity.Device;

/****************
 *
 * 功能描述：档位调节
 */
public class GearEntily {
    private Device mDevice;

    public GearEntily(Device device) {
        mDevice = device;
    }

    public Device getmDevice() {
        return mDevice;
    }

    public void setmDevice(Device mDevice) {
        this.mDevice = mDevice;
    }
}
