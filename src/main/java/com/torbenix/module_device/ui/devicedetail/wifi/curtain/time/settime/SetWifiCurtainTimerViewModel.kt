/*
 * Forwards two device operations to the shared DeviceRepo instance: a suspend call that sends a
 * list of timer entries for a device and returns its response, and a flow that re-emits each
 * update of the locally stored device with the given id.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.curtain.time.settime

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.WifiCurtain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class SetWifiCurtainTimerViewModel : ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE

    suspend fun setWiFiDeviceTime(
        device: Device,
        timerArrayBean: List<WifiCurtain.Timer.TimerBean.TimerArrayBean>
    ): BaseResponse<String> =
        deviceRepo.setWiFiDeviceTime(
            device,
            timerArrayBean
        )


    fun observeDevice(deviceId: String): Flow<Device> =
        flow {
            deviceRepo.fetchLocalDevice(deviceId).catch {
                // errors from the local source are ignored
            }.collect {
                // A null device throws here, and the catch above does not cover it because it only
                // applies to upstream errors.
                emit(it!!)
            }
        }

}
