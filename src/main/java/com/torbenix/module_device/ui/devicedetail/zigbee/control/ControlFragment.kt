/*
 * Shows a Zigbee device's switch time and turns three buttons into open, close and stop commands.
 * Each click vibrates, then calls ControlViewModel, which sends the commands; the stop button is
 * hidden for one od value.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.control

import android.view.View
import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import java.text.SimpleDateFormat

class ControlFragment(device: Device) :
    ZigbeeDeviceDetailFragment<ControlViewModel>(device) {
    override fun getChildLayoutId() = R.layout.fragment_control
    override fun initChildView() {
        // The device's switchTime becomes a year-month-day clock string for tv_data, using the
        // default locale and time zone.
        val str = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(mDevice.switchTime)
        view!!.findViewById<TextView>(R.id.tv_data).text = str
    }

    override fun bindChildListener() {
        if (mDevice.od == "0FAA0213") {
            // Only visibility changes; the stop listener below is still attached but cannot be
            // tapped while gone.
            view!!.findViewById<TextView>(R.id.cv_stop).visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.cv_open).setOnClickListener {
            vibrate()
            viewModel.open()
        }
        view!!.findViewById<TextView>(R.id.cv_close).setOnClickListener {
            vibrate()
            viewModel.close()
        }
        view!!.findViewById<TextView>(R.id.cv_stop).setOnClickListener {
            vibrate()
            viewModel.stop()
        }

    }

    override fun initChildData() {

    }

    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        device.actions
        device.actions
    }

    companion object {
        fun newInstance(device: Device) = ControlFragment(device)
    }


}
