/*
 * Turns temperature-panel commands for a device into repository calls: each method resolves the
 * device's local gateway through the inherited gatewayRepo, then passes gateway, device and the
 * requested value to the shared TempControlPanelRepo.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.tempcontrolpanel

import com.torbenix.module_device.repo.TempControlPanelRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACPanelAction

class TempControlPanelViewModel: DeviceDetailViewModel() {
    /**
     * Holds the repository's INSTANCE, so every view model of this type forwards to the same
     * object.
     */
    val acPanelRepo = TempControlPanelRepo.INSTANCE

    var acPanelAction = ACPanelAction()

    suspend fun controlACSwitch(device: Device,open: Boolean){
        // Both gatewayId and the fetched gateway are force-unwrapped, so a device without
        // gatewayId, or whose gateway isn't stored locally, throws NullPointerException before any
        // command goes out; every method below behaves the same.
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
        acPanelRepo.controlTempControlSwitch(gateway,device,open)
    }

    suspend fun controlACMode(device: Device,mode: String){
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
        acPanelRepo.controlACMode(gateway,device,mode)
    }

    suspend fun controlACSpeed(device: Device,speed: String){
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
        acPanelRepo.controlACSpeed(gateway,device,speed)
    }

    suspend fun controlACTemp(device: Device,temp: Int){
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
        acPanelRepo.controlACTemp(gateway,device,temp)
    }

    suspend fun controlHeatTemp(device: Device,temp: Int){
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
        acPanelRepo.controlHeatTemp(gateway,device,temp)
    }

    suspend fun configACPosition(device: Device,position: Int){
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
        acPanelRepo.configTempControlPosition(gateway,device,position)
    }

}
