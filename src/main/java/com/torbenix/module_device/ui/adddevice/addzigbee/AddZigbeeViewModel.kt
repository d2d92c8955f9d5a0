/*
 * Wraps GatewayRepo calls for the Zigbee pairing screen, and each call resolves the home's gateway
 * from the home id stored in SPUtil. openGateway and closeGateway return cold flows that each emit
 * one controlGatewayAddDevice response, with true or false, and nothing runs until the flow is
 * collected. subscribeAddDeviceParam switches an MQTT subscription to a per-device parameter
 * topic. getDeviceParam emits the repo's parameter response.
 */
package com.torbenix.module_device.ui.adddevice.addzigbee

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_mqtt.MqttManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class AddZigbeeViewModel : ViewModel() {

    val gatewayRepo: GatewayRepo = GatewayRepo.INSTANCE


    suspend fun openGateway(): Flow<BaseResponse<String>> = flow {
        val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        // If no gateway is found, !! throws inside the flow, where the activity's catch turns it
        // into a toast.
        emit(gatewayRepo.controlGatewayAddDevice(gateway!!, true))
    }

    suspend fun closeGateway(): Flow<BaseResponse<String>> = flow {
        val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        emit(gatewayRepo.controlGatewayAddDevice(gateway!!, false))
    }

    fun subscribeAddDeviceParam(isAdd: Boolean, deviceMac: String) {
        // Runs in GlobalScope, so an unsubscribe started while closing still finishes after the
        // screen is gone. For example, gateway zigbeeMac "A1" and device "B2" give the topic
        // "A1_B2_param".
        GlobalScope.safeLaunch {
            val cloudGateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
            if (isAdd) {
                MqttManager.getInstance()
                    .subscribeTopic(cloudGateway!!.zigbeeMac + "_" + deviceMac + "_param")
            } else {
                MqttManager.getInstance()
                    .unSubscribeTopic(cloudGateway!!.zigbeeMac + "_" + deviceMac + "_param")
            }
        }
    }

    /**
     * The request uses the gatewayMac passed in from the join message.
     */
    suspend fun getDeviceParam(gatewayMac: String, deviceMac: String): Flow<BaseResponse<String>> = flow {
        val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        emit(gatewayRepo.getDeviceParam(gatewayMac, deviceMac))
    }

}
