/*
 * Turns button actions into switch commands by writing a code into mDevice's switchState and
 * passing the device to controlDeviceSwitch. Open and close send "04" and then their own code,
 * while stop sends "04" alone.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.control

import androidx.lifecycle.viewModelScope
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import kotlinx.coroutines.delay
import pers.dpal.common.extension.safeLaunch

class ControlViewModel : DeviceDetailViewModel() {
    var controlPosition = -1
    fun open() {
        // Send a stop first, then the target state after a short pause
        safeLaunch(viewModelScope) {
            mDevice!!.switchState = "04"
            controlDeviceSwitch(mDevice!!)
            // viewModelScope is cancelled when the ViewModel is cleared, so clearing it during
            // this 500 ms pause means the second command is never sent.
            delay(500)
            mDevice!!.switchState = "01"
            controlDeviceSwitch(mDevice!!)
        }
    }

    fun close() {
        safeLaunch(viewModelScope) {
            mDevice!!.switchState = "04"
            controlDeviceSwitch(mDevice!!)
            delay(500)
            mDevice!!.switchState = "02"
            controlDeviceSwitch(mDevice!!)
        }

    }

    fun stop() {
        safeLaunch(viewModelScope) {
            mDevice!!.switchState = "04"
            controlDeviceSwitch(mDevice!!)
        }
    }

}
