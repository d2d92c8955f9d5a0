/*
 * Fetches linkage lists for a gateway, start device MAC and product type by forwarding a suspend
 * call to the shared DeviceRepo instance. Callers must invoke it from a coroutine and get the
 * repository's response back directly.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchinfor

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.entity.LinkageEntity
import com.torbenix.module_device.repo.DeviceRepo

import pers.dpal.common.net.BaseResponse

class SwitchInForViewModel : ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE

    suspend fun getLinkageList(gatewayId: String,startDeviceMac:String,startProductType :String): BaseResponse<List<LinkageEntity>> {
        return deviceRepo.getLinkageList(gatewayId,startDeviceMac,startProductType)
    }
}
