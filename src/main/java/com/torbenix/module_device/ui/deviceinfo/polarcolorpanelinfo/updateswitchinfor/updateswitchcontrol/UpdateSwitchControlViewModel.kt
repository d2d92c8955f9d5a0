/*
 * Gives screen coroutines access to the shared DeviceRepo instance, each method passing its
 * arguments unchanged and returning the repository's result, so callers must run inside a
 * coroutine.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrol

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.Flow

import pers.dpal.common.net.BaseResponse

class UpdateSwitchControlViewModel : ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE

    /**
     * Returns the repository's flow for the device with this id; its element is nullable, so a
     * collector must handle a missing device.
     */
    suspend fun getfeathDeviceName(deviceId: String): Flow<Device?> {
        return deviceRepo.fetchLocalDevice1(deviceId)
    }

    suspend fun SwitchUpdateNetWork(
        endId: String,
        actions: String,
        endType: String,
        id: String,
        mode: String
    ): BaseResponse<Boolean> {
        return deviceRepo.SwitchUpdateNetWork(endId, actions, endType, id, mode)
    }

    suspend fun SwitchCustomizeNetWork(
        endId: String,
        startDeviceId: String,
        actions: String,
        endType: String,
        mode: String,
        startSwitchState: String
    ): BaseResponse<Boolean> {
        return deviceRepo.SwitchCustomizeNetWork(endId, startDeviceId, actions, endType, mode, startSwitchState)
    }

}
