/*
 * Wraps one Device that is given at construction and can be replaced through setmDevice, with no
 * other state.
 */
package com.torbenix.module_device.entity;

import com.torbenix.service_device.db.entity.Device;

public class DelayedEntity {
    private Device mDevice;

    public DelayedEntity(Device device) {
        mDevice = device;
    }

    public Device getmDevice() {
        return mDevice;
    }

    public void setmDevice(Device mDevice) {
        this.mDevice = mDevice;
    }
}
