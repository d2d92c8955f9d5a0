/*
 * Looks up DeviceService through ARouter on each call and returns its security devices, or an
 * empty list when the service returns null.
 */
package com.torbenix.module_scene.ui.selectautotrigger

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.service.DeviceService

class SelectAutoTriggerViewModel : ViewModel() {
    suspend fun fetchSecurityDevice(): List<Device> {
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.fetchSecurityDevice() ?: listOf()
    }
}
