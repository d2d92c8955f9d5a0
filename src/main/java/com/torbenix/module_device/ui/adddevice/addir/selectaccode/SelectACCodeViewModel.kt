/*
 * Provides suspend calls that each return a cold flow; the flow looks up the device's local
 * gateway and sends an air-conditioner command through it, addressed by the gateway's and the
 * device's Zigbee MACs.
 */
package com.torbenix.module_device.ui.adddevice.addir.selectaccode

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.ACRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class SelectACCodeViewModel : ViewModel() {

    val acRepo = ACRepo.INSTANCE
    val gatewayRepo = GatewayRepo.INSTANCE

    /**
     * Emits at most one response: the model is configured with the given code first, and the
     * switch-on command is sent only if that succeeds; otherwise the flow completes empty.
     */
    suspend fun compareACCode(device: Device, code: Int): Flow<BaseResponse<String>> = flow {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        val acModelRes = acRepo.configACModel(gateway!!.zigbeeMac!!, device.zigbeeMac!!, code)
        if (!acModelRes.success) return@flow
        emit(acRepo.controlAcSwitch(gateway.zigbeeMac!!, device.zigbeeMac!!, true))
    }

    /**
     * 设置空调温度
     *
     * 1. 获取网关mac
     * 2. 获取设备mac
     * 3. 发起设置温度请求
     */
    suspend fun setACTemp(device: Device): Flow<BaseResponse<String>> = flow {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)

        // The value 27 is fixed here, so every device gets the same setting.
        emit(acRepo.controlACTemp(gateway!!.zigbeeMac!!, device.zigbeeMac!!, 27))
    }
}
