/*
 * Lets a device detail screen read devices from local storage and send commands to them through
 * DeviceRepo. Zigbee commands first look up the device's gateway in GatewayRepo by
 * device.gatewayId to get its zigbeeMac, while WiFi commands go straight to DeviceRepo.
 * observeDevice keeps the latest device it emits in mDevice. checkHome uses the current home from
 * HomeService to decide whether an operation may go ahead.
 */
package com.torbenix.module_device.ui.devicedetail

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.R
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.service.HomeService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

open class DeviceDetailViewModel : ViewModel(){

    /**
     * Set by observeDevice before each emit, so it holds the last device that was collected.
     */
    var mDevice: Device? = null

    var selectedDevice: Device? = null

    val gatewayRepo = GatewayRepo.INSTANCE
    val deviceRepo = DeviceRepo.INSTANCE

    /**
     * Cold flow that forwards each local device and caches it first; an upstream error is
     * swallowed by the empty catch, so collection just ends without emitting.
     */
    fun observeDevice(deviceId: String): Flow<Device> = flow {
        deviceRepo.fetchLocalDevice(deviceId).catch {
        }.collect {
            mDevice = it
            emit(it!!)
        }
    }

    suspend fun fetchLocalDeviceNotFlow(deviceId: String): Device {
        return deviceRepo.fetchLocalDeviceNotFlow(deviceId)
    }

    /**
     * Finds the gateway of the home stored under SPUtil.HOME_ID, then lists Zigbee devices for the
     * MAC under that gateway's id. The gateway and its id must exist.
     */
    suspend fun fetchLocalDevices(zigbeeMac: String): List<Device> {
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        val gatewayId = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(homeId)?.id!!
        return deviceRepo.newfetchLocalZigbeeDevices(zigbeeMac, gatewayId)
    }


    //控制开关
    suspend fun controlDeviceSwitch(device: Device) {
        // Needs a non-null gatewayId and a stored gateway; a gateway without a zigbeeMac sends an
        // empty string.
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        val zigbeeMac = gateway!!.zigbeeMac ?: ""
        deviceRepo.controlDeviceSwitch(device, zigbeeMac)
    }

    suspend fun controlWiFiDeviceSwitch(device: Device) {
        deviceRepo.controlWiFiDeviceSwitch(device)
    }

    //控制窗帘百分比
    suspend fun controlDevicePercentageSwitch(device: Device, progress: Int) {
        val zigbeeMac = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        // Devices with this od value get the integer progress through their own call. Every other
        // device gets progress as a string, so 40 is sent as "40".
        if (device.od == "0FAA0E02") {
            // Uses the device argument for both the command and the gateway lookup.
            deviceRepo.controlCurtaine0FAA0E02Percent(
                device,
                progress,
                zigbeeMac!!.zigbeeMac!!
            )
        } else {
            deviceRepo.controlCurtainPercent(
                device,
                progress.toString(),
                zigbeeMac!!.zigbeeMac!!
            )
        }
    }

    suspend fun controlWiFiDevicePercentageSwitch(device: Device, progress: Int) {
        deviceRepo.controlWiFiCurtainPercent(device, progress)
    }

    /**
     * The modify request runs only when the flow is collected, and it emits one response.
     */
    fun modifyDevice(device: Device): Flow<BaseResponse<Device>> = flow {
        emit(deviceRepo.modifyDevice(device))
    }

    private suspend fun getCurrentHome(): Home? {
        return ARouter.getInstance().navigation(HomeService::class.java).fetchCurrentHome()
    }

    suspend fun checkHome(): Boolean {
        val home = getCurrentHome()
        // A missing home or a relation value of 1 shows the no-permission toast and returns false.
        if (home == null || home.appUserHomeRelation == 1) {
            ToastUtils.showToast(R.string.operation_no_permission)
            return false
        }
        return true
    }


    suspend fun ReconnectionDevice(device: Device): BaseResponse<String> {
        // Unlike controlDeviceSwitch, a missing gateway gives an empty MAC here instead of failing
        // the lookup.
        val zigbeeMac = gatewayRepo.fetchLocalGateway(device.gatewayId!!)?.zigbeeMac ?: ""
        return deviceRepo.ReconnectionDevice(zigbeeMac, device)
    }

}
