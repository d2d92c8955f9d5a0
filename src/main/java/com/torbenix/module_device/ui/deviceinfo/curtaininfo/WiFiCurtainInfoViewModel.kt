/*
 * Adds WiFi curtain actions to DeviceInfoViewModel, where each flow makes one deviceRepo call per
 * collection and emits its result.
 */
package com.torbenix.module_device.ui.deviceinfo.curtaininfo

import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_device.db.entity.Device

import java.util.Random

import kotlinx.coroutines.flow.flow

class WiFiCurtainInfoViewModel : DeviceInfoViewModel(){

    fun WiFireverseCurtain(device: Device) = flow {
        val result = deviceRepo.WiFicontrolCurtainReverse(device)
        emit(result)
    }

    fun WiFiUpdateCurtain(device: Device) = flow {
        // four-digit value in 1000..9999
        val random = Random()
        // A new value is drawn on every collection, since the Random is created inside the flow
        // block.
        val workTimeMS = (random.nextInt(9000) + 1000).toString()
        val result = deviceRepo.WiFiUpdateCurtain(device, workTimeMS)
        emit(result)
    }

    /**
     * Unlike the other actions, this returns no result to the caller.
     */
    suspend fun updateSwitch(device: Device, time: String) {
        deviceRepo.WiFiUpdateSwitch(device, time)
    }
}
