/*
 * Wraps combined-control repository calls in cold flows that each emit exactly one repository
 * result. Nothing runs until a caller collects the returned flow, so repository and gateway
 * lookups happen at collection time, not when the method is called. The three config methods share
 * one pattern. They read the home id from shared preferences, fetch that home's local gateway, and
 * pass the gateway's zigbee MAC together with the caller's arguments. addCombinedControl instead
 * builds a CombinedControl record from the two devices and submits it.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.CombinedControlRepo
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.CombinedControl
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.flow

import pers.dpal.common.util.SPUtil

class CombinedControlSetViewModel : ViewModel() {

    val deviceRepo = DeviceRepo.INSTANCE

    val combinedControlRepo = CombinedControlRepo.INSTANCE

    val gatewayRepo = GatewayRepo.INSTANCE

    /**
     * The record pairs the start and end devices by id and zigbee MAC. It takes its gateway id and
     * odIndex from the start device, so a start device with a null odIndex throws here.
     */
    suspend fun addCombinedControl(startDevice: Device, endDevice: Device, startDeviceNum: String, endDeviceNum: String, odIndex: String) = flow {
        val combinedControl = CombinedControl(startDeviceId = startDevice.id
                ,endDeviceId = endDevice.id
                ,startDeviceMac = startDevice.zigbeeMac
                ,endDeviceMac = endDevice.zigbeeMac
                ,startDeviceNum = startDeviceNum
                ,endDeviceNum = endDeviceNum
                ,odIndex = startDevice.odIndex!!
                ,gateWayId = startDevice.gatewayId)
        val response = combinedControlRepo.addCombinedControl(combinedControl)
        emit(response)
    }

    suspend fun configCommonJointControl(sourceDevice: Device, targetDevice: Device, index: Int, sourceWay: Int, targetWay: Int, targetType: Int, sourceType: Int, targetMode: Int, targetTime: Int) = flow {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        // If no gateway is stored for this home id, or it lacks a MAC, the !! throws inside the
        // flow and the collector receives the exception.
        val localHomeGateway = gatewayRepo.fetchLocalHomeGateway2(homeId)!!
        val localHomeGatewayMAC = localHomeGateway.zigbeeMac!!
        emit(combinedControlRepo.configCommonJointControl(localHomeGatewayMAC, sourceDevice, targetDevice, index, sourceWay, targetWay, targetType, sourceType, targetMode, targetTime))
    }

    /**
     * Unlike the other config methods, this one takes the devices as MAC strings, and its way and
     * od values as strings.
     */
    suspend fun configMagicCombinedControl(sourceDeviceMac: String, index: Int, sourceWay: String, targetDeviceMac: String, targetWay: String, targetOd: String) = flow {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        val mainGateway = gatewayRepo.fetchLocalHomeGateway2(homeId)!!
        val mainGatewayMac = mainGateway.zigbeeMac!!
        emit(combinedControlRepo.configMagicCombinedControl(mainGatewayMac, sourceDeviceMac, index, sourceWay, targetDeviceMac, targetWay, targetOd))
    }

    suspend fun configLampJointControl(sourceDevice: Device, targetDevice: Device, index: Int, sourceWay: Int, targetWay: Int, configs: Array<String>) = flow {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        val localHomeGateway = gatewayRepo.fetchLocalHomeGateway2(homeId)!!
        val localHomeGatewayMAC = localHomeGateway.zigbeeMac!!
        emit(combinedControlRepo.configLampJointControl(localHomeGatewayMAC, sourceDevice, targetDevice, index, sourceWay, targetWay, configs))
    }

}
