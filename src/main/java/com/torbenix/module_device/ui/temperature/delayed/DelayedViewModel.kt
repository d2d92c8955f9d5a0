/*
 * Adds delay-time operations to the device detail view model: storing a device's action string
 * locally, sending a delay to the device through its gateway, querying delay data by gateway MAC,
 * and cancelling a sent delay. The send and cancel paths look up the local gateway from
 * device.gatewayId, which must be non-null, and pass its zigbeeMac, or an empty string when no
 * gateway is found.
 */
package com.torbenix.module_device.ui.temperature.delayed

import com.torbenix.module_device.entity.DelayedDeviceBean
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.net.BaseResponse

class DelayedViewModel : DeviceDetailViewModel() {


    suspend fun updateLocalDelayTime(deviceId: String, actions: String) {
        deviceRepo.updateByDeviceId(deviceId, actions)
    }

    //请求设置延迟状态接口
    suspend fun RequestDelayInterface(device: Device, delayTime:Int): BaseResponse<String> {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        // Parses the stored actions JSON and falls back to a new action when parsing yields null,
        // so only delayTime changes and the other action fields are kept.
        val action = Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
            ?: DoubleColorTempAction()
        action.delayTime = delayTime.toString()
        device.actions = Gson().toJson(action)
        return deviceRepo.SettingDelayTime(gateway?.zigbeeMac ?: "",device,delayTime)
    }


    //查询延迟时间
    suspend fun QueryDevicedelaytime(gatewayMac: String): DelayedDeviceBean? {
        return deviceRepo.queryDevicedelaytime(gatewayMac).dataObject
    }

    //取消发送延时
    fun NewCancelSendingDelay(device: Device): Flow<BaseResponse<String>> {
        // The gateway lookup and request run inside the cold flow builder, so nothing is sent
        // until the flow is collected.
        return kotlinx.coroutines.flow.flow {
            val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
            emit(deviceRepo.newcancelSendingDelay(gateway?.zigbeeMac ?: "",device))
        }
    }

}
