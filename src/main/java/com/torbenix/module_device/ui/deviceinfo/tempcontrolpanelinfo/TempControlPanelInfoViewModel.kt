/*
 * Keeps the panel's decoded action state and turns lock and position requests into calls on the
 * shared TempControlPanelRepo, resolving the device's local gateway first.
 */
package com.torbenix.module_device.ui.deviceinfo.tempcontrolpanelinfo

import com.torbenix.module_device.repo.TempControlPanelRepo
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACPanelAction

class TempControlPanelInfoViewModel : DeviceInfoViewModel() {

    val acPanelRepo = TempControlPanelRepo.INSTANCE

    var acPanelAction = ACPanelAction()

    suspend fun controlACLock(device: Device, lock: Boolean) {
        // Both methods throw when gatewayId is null or no local gateway is found, because of the
        // !! assertions.
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
        acPanelRepo.controlTempControlLock(gateway, device, lock)

    }

    suspend fun queryACPosition(device: Device) {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
        acPanelRepo.queryTempControlPosition(gateway,device)
    }
}
