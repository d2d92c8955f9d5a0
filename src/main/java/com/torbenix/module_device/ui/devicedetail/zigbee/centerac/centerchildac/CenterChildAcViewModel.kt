/*
 * Sends power, mode, fan-speed and temperature commands for a central air-conditioner child unit
 * through the home's local Zigbee gateway. Each control method looks up the gateway from the
 * device's homeId, calls UpdatefetchCenterACSwitch with the shared acAction, then sends the
 * command using the gateway's zigbeeMac and the device's centralAcCode.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.centerac.centerchildac

import com.torbenix.module_device.repo.ACRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACAction
import com.example.penn.jz_core.util.DataTypeUtil

class CenterChildAcViewModel : DeviceDetailViewModel() {
    val acRepo = ACRepo.INSTANCE
    /**
     * One mutable instance is shared by all four control methods and passed to every
     * UpdatefetchCenterACSwitch call.
     */
    var acAction=ACAction()
    suspend fun controlACSwitch(
        device: Device,
        open: Boolean,
        olddevice: Device
    ) {
        val homeId = device.homeId
        // The !! operators throw NullPointerException if homeId is null or no local gateway is
        // found, so the command is never sent.
        val gateway = gatewayRepo.fetchLocalHomeGateway2(homeId!!)!!
      deviceRepo.UpdatefetchCenterACSwitch(device.id,acAction)
        // olddevice goes to the command, while device supplies the id and centralAcCode.
        deviceRepo.setCenterACSwitch(
            gateway.zigbeeMac!!,
            olddevice, device.centralAcCode!!,
            open
        )
    }

    suspend fun controlACMode(
        device: Device,
        mode: Int,
        olddevice: Device
    ) {
        val homeId = device.homeId
        val gateway = gatewayRepo.fetchLocalHomeGateway2(homeId!!)!!
   deviceRepo.UpdatefetchCenterACSwitch(device.id, acAction)
        // The mode is converted with DataTypeUtil.decimalToHex before sending, as the speed is
        // below.
        deviceRepo.setCenterACMode(
            gateway.zigbeeMac!!,
            olddevice, device.centralAcCode!!,
            DataTypeUtil.decimalToHex(mode)
        )
    }

    suspend fun controlACWindSpeed(
        device: Device,
        speed: Int,
        olddevice: Device
    ) {
        val homeId = device.homeId
        val gateway = gatewayRepo.fetchLocalHomeGateway2(homeId!!)!!
  deviceRepo.UpdatefetchCenterACSwitch(device.id, acAction)
        deviceRepo.setCenterACSpeed(
            gateway.zigbeeMac!!,
            olddevice, device.centralAcCode!!,
            DataTypeUtil.decimalToHex(speed)
        )
    }

    suspend fun controlACTemp(
        device: Device,
        temp: Int,
        olddevice: Device
    ) {
        val homeId = device.homeId
        val gateway = gatewayRepo.fetchLocalHomeGateway2(homeId!!)!!
    deviceRepo.UpdatefetchCenterACSwitch(device.id, acAction)
        // Unlike mode and speed, temperature is sent as a plain decimal string, so 26 becomes
        // "26".
        deviceRepo.setCenterACTemp(
            gateway.zigbeeMac!!,
            olddevice, device.centralAcCode!!,
            temp.toString()
        )
    }
}
