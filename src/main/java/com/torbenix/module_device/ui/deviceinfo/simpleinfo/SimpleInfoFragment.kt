/*
 * Provides a device-info fragment with no child content of its own: the child layout id is 0 and
 * all three child setup hooks are empty, so the screen carries only what DeviceInfoFragment itself
 * sets up for the device.
 */
package com.torbenix.module_device.ui.deviceinfo.simpleinfo

import com.torbenix.module_device.ui.deviceinfo.DeviceInfoFragment
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_device.db.entity.Device

class SimpleInfoFragment(mDevice: Device) : DeviceInfoFragment<DeviceInfoViewModel>(mDevice) {

    override fun getChildLayoutId(): Int {
        return 0
    }

    override fun initChildView() {

    }

    override fun bindChildListener() {

    }

    override fun initChildData() {

    }
    companion object {
        fun newInstance(device: Device): SimpleInfoFragment {
            return SimpleInfoFragment(device)
        }
    }
}
