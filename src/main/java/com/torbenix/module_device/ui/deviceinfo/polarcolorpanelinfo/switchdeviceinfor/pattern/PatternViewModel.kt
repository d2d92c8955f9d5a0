/*
 * Holds the device repository singleton and a list of chosen patterns. It hands the switch-or-sync
 * request straight to the repository and suspends until the response arrives.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.pattern

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.entity.PatternEntity
import com.torbenix.module_device.repo.DeviceRepo

import pers.dpal.common.net.BaseResponse

class PatternViewModel : ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE
    /**
     * Starts empty, and callers fill and read it; living in the view model, it survives
     * configuration changes.
     */
    val selectPattern = ArrayList<PatternEntity>()

    /**
     * Must be called from a coroutine; the four arguments reach the repository unchanged and in
     * the same order.
     */
    suspend fun SwitchorSyncNetWork(
        endId: String,
        startDeviceId: String,
        endType: String,
        mode: String
    ):BaseResponse<Boolean>{
        return deviceRepo.SwitchorSyncNetWork(endId,startDeviceId,endType,mode)
    }
}
