/*
 * Holds the state and flow-returning calls used to set up a combined control between two lamp
 * devices. Each suspend method wraps one repository call in a cold flow, so no request is sent
 * until the caller collects it. The mutable fields keep the chosen colour, brightness and modes.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.lampcombinedcontrol

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.CombinedControlRepo
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.CombinedControl
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class LampCombinedControlViewModel : ViewModel() {

    val deviceRepo = DeviceRepo.INSTANCE
    val combinedControlRepo = CombinedControlRepo.INSTANCE
    val gatewayRepo = GatewayRepo.INSTANCE


    suspend fun addCombinedControl(
        startDevice: Device,
        endDevice: Device,
        startDeviceNum: String,
        endDeviceNum: String,
        odIndex: String
    ): Flow<BaseResponse<CombinedControl>> {
        // The flow emits one response: the repository result for a CombinedControl built from both
        // devices' ids and zigbee MACs. Its odIndex and gateWayId come from startDevice, and the
        // !! throws during collection if that odIndex is null.
        return flow {
            emit(
                combinedControlRepo.addCombinedControl(
                    CombinedControl(
                        startDeviceId = startDevice.id,
                        startDeviceMac = startDevice.zigbeeMac,
                        endDeviceId = endDevice.id,
                        endDeviceMac = endDevice.zigbeeMac,
                        startDeviceNum = startDeviceNum,
                        endDeviceNum = endDeviceNum,
                        odIndex = startDevice.odIndex!!,
                        gateWayId = startDevice.gatewayId
                    )
                )
            )
        }
    }
    suspend fun configLampJointControl(
        sourceDevice: Device,
        targetDevice: Device,
        index: Int,
        sourceWay: Int,
        targetWay: Int,
        configs: Array<String>
    ): Flow<BaseResponse<String>> {
        return flow {
            // Finds the gateway for the home id stored in SPUtil. If no gateway is found, or it
            // has no zigbeeMac, the !! throws when the flow is collected and the config call never
            // runs.
            val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
            emit(combinedControlRepo.configLampJointControl(gateway!!.zigbeeMac!!,sourceDevice,targetDevice,index,sourceWay,targetWay,configs))
        }
    }

    /**
     * Defaults are 0xFFFFFF and full brightness 1.0f until the screen changes them.
     */
    var color = 0xFFFFFF
    var brightness = 1.0f
    /**
     * The keys are the selectable modes, and colorMode must hold one of them to look up its
     * payload string.
     */
    var colorModes = mapOf(Pair("SALTUS_STEP", "0A01000501"), Pair("GRADUAL", "090101"), Pair("BREATH", "0B0301"))
    var colorMode = "SALTUS_STEP"
    var transformMode = 1
}
