/*
 * Adds a sound-and-light alarm view to the Zigbee device detail screen, with a state badge and a
 * clickable switch. A switchState of "01" means on and is shown as the alarm state; every other
 * value is treated as off. Clicking the switch flips its selected flag, writes the matching code
 * into the device, sends it through the view model and repaints the labels. onDeviceChanged
 * repaints from device updates and resets the selected flag, which the next click reads to decide
 * what to send.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.sensor

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.extension.safeLaunch

class SoundLightAlarmFragment(device: Device) : ZigbeeDeviceDetailFragment<SensorViewModel>(device) {

    companion object {
        fun newInstance(device: Device): SoundLightAlarmFragment {
            return SoundLightAlarmFragment(device)
        }
    }

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_sound_light_alarm
    }

    override fun initChildView() {
        // Makes the state badge visible; its text and colors are filled in by setSwitchState.
        requireView().findViewById<TextView>(R.id.tv_device_state1).visibility = View.VISIBLE
    }

    override fun bindChildListener() {
        requireView().findViewById<LinearLayout>(R.id.cv_switch)
            .setOnClickListener {
                val device = mDevice
                vibrate()
                safeLaunch {
                    // controlCount is raised before each control request is sent.
                    controlCount++
                    device.switchState =
                        if (requireView().findViewById<LinearLayout>(R.id.cv_switch).isSelected) "02" else "01"
                    requireView().findViewById<LinearLayout>(R.id.cv_switch).isSelected =
                        !requireView().findViewById<LinearLayout>(R.id.cv_switch).isSelected
                    // The device already carries the new code when it is sent, and the labels are
                    // repainted only afterward.
                    viewModel.controlDeviceSwitch(device)
                    // The !! holds because switchState was assigned just above.
                    setSwitchState(device.switchState!!)
                }
            }
    }

    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        // A null state is painted as off.
        setSwitchState(device.switchState ?: "02")
        // The switch is selected only for "01", so the next click turns it off from the alarm
        // state and on from every other state.
        requireView().findViewById<LinearLayout>(R.id.cv_switch).isSelected = device.switchState=="01"
        if (device.switchState == "01") {
            requireView().findViewById<TextView>(R.id.tv_switch).text = "警报"
        } else {
            requireView().findViewById<TextView>(R.id.tv_switch).text = "正常"
        }
    }


    override fun initChildData() {
    }

    /**
     * Only "01" paints the on style; any other value paints off. context!! throws if the fragment
     * is not attached.
     */
    fun setSwitchState(state: String) {
        if (state == "01") {
            requireView().findViewById<TextView>(R.id.tv_device_state1).text = "已开启"
            requireView().findViewById<TextView>(R.id.tv_switch).text = "警报"
            requireView().findViewById<TextView>(R.id.tv_device_state1)
                .setTextColor(ContextCompat.getColor(context!!, R.color.green7))
            requireView().findViewById<TextView>(R.id.tv_device_state1)
                .setBackgroundResource(R.drawable.bg_device_state_29ecb1)
        } else {
            requireView().findViewById<TextView>(R.id.tv_device_state1).text = "已关闭"
            requireView().findViewById<TextView>(R.id.tv_switch).text = "正常"
            requireView().findViewById<TextView>(R.id.tv_device_state1)
                .setTextColor(ContextCompat.getColor(context!!, R.color.grey))
            requireView().findViewById<TextView>(R.id.tv_device_state1)
                .setBackgroundResource(R.drawable.bg_device_state_bcbcbc)
        }
    }
}
