/*
 * Sends air-conditioner commands (power, mode, fan speed, temperature) through the home's local
 * gateway and saves the device when the reply reports success. Each of the four suspend methods
 * resolves the gateway by homeId, calls the matching ACRepo method with both Zigbee MACs, then
 * stores actions as the JSON of acAction.
 */
package com.torbenix.module_device.ui.devicedetail.ir.ac

import com.torbenix.module_device.repo.ACRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACAction
import com.google.gson.Gson

class ACViewModel : DeviceDetailViewModel() {
    val acRepo = ACRepo.INSTANCE
    /**
     * None of these methods change it, so the JSON saved is whatever it holds at call time; set it
     * before calling a control method.
     */
    var acAction = ACAction()

    suspend fun controlACSwitch(device: Device, open: Boolean) {
        // 获取局域网网关
        val gateway = gatewayRepo.fetchLocalHomeGateway2(device.homeId!!)!!
        val response = acRepo.controlAcSwitch(gateway.zigbeeMac!!, device.zigbeeMac!!, open)
        // On failure nothing is saved and no error is raised; the device keeps its previous
        // actions.
        if (response.success) {
            device.actions = Gson().toJson(acAction)
            deviceRepo.saveACDevice(arrayOf(device))
        }
    }

    suspend fun controlACMode(device: Device, mode: Int) {
        // 获取局域网网关
        val gateway = gatewayRepo.fetchLocalHomeGateway2(device.homeId!!)!!
        val response = acRepo.controlACMode(gateway.zigbeeMac!!, device.zigbeeMac!!, mode)
        if (response.success) {
            device.actions = Gson().toJson(acAction)
            deviceRepo.saveACDevice(arrayOf(device))
        }
    }

    suspend fun controlACWindSpeed(device: Device, speed: Int) {
        // 获取局域网网关
        val gateway = gatewayRepo.fetchLocalHomeGateway2(device.homeId!!)!!
        val response = acRepo.controlACWindSpeed(gateway.zigbeeMac!!, device.zigbeeMac!!, speed)
        if (response.success) {
            device.actions = Gson().toJson(acAction)
            deviceRepo.saveACDevice(arrayOf(device))
        }
    }

    suspend fun controlACTemp(device: Device, temp: Int) {
        // 获取局域网网关
        val gateway = gatewayRepo.fetchLocalHomeGateway2(device.homeId!!)!!
        val response = acRepo.controlACTemp(gateway.zigbeeMac!!, device.zigbeeMac!!, temp)
        if (response.success) {
            device.actions = Gson().toJson(acAction)
            deviceRepo.saveACDevice(arrayOf(device))
        }
    }
}
