/*
 * Serves the curtain timer screen. It streams one device from the local repository and sends an
 * edited timer list to the device through that repository.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.curtain.time

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.WifiCurtain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class WifiCurtainTimerViewModel : ViewModel() {

    val deviceRepo: DeviceRepo = DeviceRepo.INSTANCE

    fun observeDevice(deviceId: String): Flow<Device> {
        return flow {
            // Errors from the repository flow are swallowed, so the stream simply ends. A null
            // device makes emit throw instead.
            deviceRepo.fetchLocalDevice(deviceId)
                .catch {  }
                .collect { device ->
                    emit(device!!)
                }
        }
    }

    /**
     * The whole timer list is passed in one call, and the repository's response is returned
     * unchanged.
     */
    suspend fun setWiFiDeviceTime(
        device: Device,
        timerArrayBean: List<WifiCurtain.Timer.TimerBean.TimerArrayBean>
    ): BaseResponse<String> = deviceRepo.setWiFiDeviceTime(device, timerArrayBean)

}
