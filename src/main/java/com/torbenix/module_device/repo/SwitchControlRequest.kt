/*
 * Sends a switch command for a device, choosing one of two request formats when invoked through
 * easyRequest. One device kind gets a CONTROL entity whose type and state both come from its
 * current switchState. Every other device is sent through cmdDeal with the repository's control
 * map, built with the gateway MAC.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 开关控制
 *
 */
internal class SwitchControlRequest(private val repo: DeviceRepo, private val device: Device,private val gatewayMac:String) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) =
        coroutineScope.easyRequest {
            when {
                // Only type 1 devices with exactly this od use the entity path; all other devices
                // use the map-based call.
                device.type == 1 && device.od == "0FAA0E02" -> {
                    val json = JcSwitchEntity()
                    json.deviceId = device.id
                    json.purpose = "CONTROL"
                    val control = ControlParamBean()
                    // Codes other than 01, 02 and 04 leave both the control type and the state
                    // empty; for example, 04 gives PauseRequest with state PAUSE.
                    control.controlType = when (device.switchState) {
                        "01" -> "TurnOnRequest"
                        "02" -> "TurnOffRequest"
                        "04" -> "PauseRequest"
                        else -> ""
                    }
                    val value = Actions()
                    value.state = when (device.switchState) {
                        "01" -> "ON"
                        "02" -> "OFF"
                        "04" -> "PAUSE"
                        else -> ""
                    }
                    control.actions = value
                    json.controlParam = control
                    repo.deviceApi.CmdDeviceDeal(json)
                }
                else -> repo.deviceApi.cmdDeal(repo.getControlMap(device,gatewayMac))
            }
        }
}
