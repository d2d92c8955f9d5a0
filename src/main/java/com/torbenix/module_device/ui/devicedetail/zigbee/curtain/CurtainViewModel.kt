/*
 * Turns curtain button and slider actions into device commands, each launched with safeLaunch on
 * viewModelScope. The button methods write a code into mDevice.switchState and pass the device to
 * controlDeviceSwitch. mDevice must be set, or !! throws.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.curtain

import androidx.lifecycle.viewModelScope
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import kotlinx.coroutines.delay
import pers.dpal.common.extension.safeLaunch

class CurtainViewModel : DeviceDetailViewModel() {

    /**
     * Target percentage last sent from the slider, which the fragment reads. -1 means no target is
     * pending.
     */
    var controlPosition = -1

    fun openCurtain() {
        safeLaunch(viewModelScope) {
            // Only an od of exactly "0FAA0E02" (case counts) gets the single command. Other
            // devices are first sent "04", the value stopCurtain uses, then the target 500 ms
            // later.
            if (mDevice?.od.equals("0FAA0E02",false)){
                mDevice!!.switchState = "01"
                controlDeviceSwitch(mDevice!!)
                return@safeLaunch
            }
            mDevice!!.switchState = "04"
            controlDeviceSwitch(mDevice!!)
            delay(500)
            mDevice!!.switchState = "01"
            controlDeviceSwitch(mDevice!!)
        }
    }

    fun closeCurtain() {
        safeLaunch(viewModelScope) {
            if (mDevice?.od.equals("0FAA0E02",false)){
                mDevice!!.switchState = "02"
                controlDeviceSwitch(mDevice!!)
                return@safeLaunch
            }

            mDevice!!.switchState = "04"
            controlDeviceSwitch(mDevice!!)
            delay(500)
            mDevice!!.switchState = "02"
            controlDeviceSwitch(mDevice!!)
        }
    }



    fun stopCurtain() {
        safeLaunch(viewModelScope) {
            mDevice!!.switchState = "04"
            controlDeviceSwitch(mDevice!!)
        }
    }

    fun controlCurtainPercent(progress: Int){
        safeLaunch(viewModelScope) {
            controlDevicePercentageSwitch(mDevice!!,progress)
        }
    }

}
