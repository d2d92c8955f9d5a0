/*
 * Supplies the IR host devices to pick from: both methods read the current home id from
 * preferences, and one also narrows the repository lookup to the home's local gateway.
 */
package com.torbenix.module_device.ui.adddevice.addir.selectirhost

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.util.SPUtil

class SelectIrHostViewModel : ViewModel() {

    val gatewayRepo = GatewayRepo.INSTANCE

    val deviceRepo = DeviceRepo.INSTANCE

    suspend fun fetchIrHostDevices(): List<Device> {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        // The !! throws when the home has no local gateway, so the caller gets an exception rather
        // than an empty list.
        val gatewayId = gatewayRepo.fetchLocalHomeGateway2(homeId)!!.id
        return deviceRepo.fetchIRHostDevices(homeId, gatewayId)
    }

    suspend fun fetchBlIrHostDevices(): List<Device> {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        return deviceRepo.fetchBlIRHostDevices(homeId)
    }

}
