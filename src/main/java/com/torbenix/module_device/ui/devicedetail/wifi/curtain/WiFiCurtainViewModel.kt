/*
 * Sends WiFi curtain commands from the device-detail screen: open, close and stop write a code
 * into mDevice's switchState and then send the device, while percentage control sends the progress
 * directly, all inside viewModelScope via safeLaunch.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.curtain

import androidx.lifecycle.viewModelScope

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.extension.safeLaunch

class WiFiCurtainViewModel : DeviceDetailViewModel()
{
    var controlPosition = -1

    //wifi窗帘开
    fun openWIFICurtain()
    {
        viewModelScope.safeLaunch {
            // The code is set first so that the send carries it; a null mDevice throws here.
            mDevice!!.switchState = "01"
            controlWiFiDeviceSwitch(mDevice!!)
        }
    }

    //wifi窗帘关
    fun closeWIFICurtain()
    {
        viewModelScope.safeLaunch {
            mDevice!!.switchState = "02"
            controlWiFiDeviceSwitch(mDevice!!)
        }
    }

    //wifi窗帘停
    fun stopWIFICurtain()
    {
        viewModelScope.safeLaunch {
            mDevice!!.switchState = "04"
            controlWiFiDeviceSwitch(mDevice!!)
        }
    }

    fun controlWIFICurtainPercent(progress: Int)
    {
        viewModelScope.safeLaunch {
            // progress is passed on unchecked.
            controlWiFiDevicePercentageSwitch(mDevice!!, progress)
        }
    }

    // 更新 device
    suspend fun updateDevice(device: Device)
    {
        // This suspends, so callers need a coroutine.
        deviceRepo.updateDevice(device)
    }
}
