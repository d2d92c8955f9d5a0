/*
 * Shows a Zigbee device with only the base detail screen. It supplies no child layout, hides
 * tv_device_state1 and adds no data loading or listeners; newInstance passes the device to the
 * parent.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.simple

import android.view.View
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device

class SimpleFragment(mDevice: Device): ZigbeeDeviceDetailFragment<DeviceDetailViewModel>(mDevice) {

    override fun getChildLayoutId(): Int {
        return 0
    }


    override fun initChildView() {
        // requireView throws if it is called before the fragment's view exists.
        requireView().findViewById<TextView>(R.id.tv_device_state1).visibility = View.GONE
    }

    override fun initChildData() {
    }

    override fun bindChildListener() {
    }

    companion object {
        fun newInstance(device: Device): SimpleFragment {
            return SimpleFragment(device)
        }
    }
}
