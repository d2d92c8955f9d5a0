/*
 * Sends an on/off switch command for one stored device through its gateway, choosing the transport
 * from the device's type and od code. Most od branches build a raw command with a command-builder
 * singleton and push it through cmdSend. One branch posts a structured JcSwitchEntity, one
 * delegates to the repo, and unmatched devices fall back to a control map sent through cmdDeal.
 * The wanted state is read from device.switchState, so the caller sets that field before invoking.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.example.penn.jz_core.command.device.HeaterCommand
import com.example.penn.jz_core.command.device.SwitchPanelCommand
import com.example.penn.jz_core.command.device.TempControlPanelCommand
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Holds one device and its gateway MAC for a single switch request, and is invoked like a function
 * with a coroutine scope.
 */
class OpenClosecontrolDeviceSwitchRequest(
    private val repo: DeviceRepo,
    private val device: Device,
    private val gatewayMac: String
) {
    /**
     * The value of the call chosen by the when expression becomes the value of the block passed to
     * easyRequest.
     */
    suspend operator fun invoke(scope: CoroutineScope) = scope.easyRequest {
        when (device.type) {
            1 -> {
                // Only type 1 is split further by od, and several od strings share a branch where
                // they take the same command format.
                when (device.od) {
                    "0FAA0504",
                    "0FAA0604",
                    "0FAA0704",
                    "0FAA0804",
                    -> {
                        // The last number argument comes from the text after the first underscore
                        // in productType, e.g. "P_3" gives 3, so productType must be non-null and
                        // hold a number there. switchState "01" maps to 1 and any other value maps
                        // to 2.
                        val cmd = SwitchPanelCommand
                            .getInstance()
                            .getSwitchCmd(
                                device.odIndex, gatewayMac,
                                device.zigbeeMac,
                                device.productType!!.split("_")[1].toInt(),
                                if ("01" == device.switchState) 1 else 2
                            )
                        repo.deviceApi.cmdSend(gatewayMac, cmd)
                    }

                    "0FAA0D02",
                    -> {
                        // Passes a boolean on-state and leaves building the command to the repo.
                        repo.controlDoubleColorTempSwitch(
                            gatewayMac,
                            device,
                            "01" == device.switchState
                        )
                    }

                    "0FAA0D03",
                    -> {
                        // This od is addressed by device id in a structured entity rather than by
                        // gateway and zigbee MAC in a raw command.
                        repo.deviceApi.CmdDeviceDeal(
                            JcSwitchEntity().apply {
                                deviceId = device.id
                                purpose = "CONTROL"
                                controlParam = ControlParamBean().apply {
                                    // "01" yields TurnOnRequest, "02" yields TurnOffRequest, and
                                    // any other state yields an empty control type.
                                    controlType =
                                        if ("01" == device.switchState) "TurnOnRequest" else if ("02" == device.switchState) "TurnOffRequest" else ""
                                    actions = Actions().apply {
                                        // When actions is null or empty, Gson returns null, so a
                                        // default DoubleColorTempAction supplies the duration.
                                        duration =
                                            (Gson().fromJson(
                                                device.actions,
                                                DoubleColorTempAction::class.java
                                            )
                                                ?: DoubleColorTempAction()).duration.toInt()
                                    }
                                }
                            })
                    }

                    "0FAB0202",
                    "0FAB0602",
                    -> {
                        // Uses the same arguments as the 0FAA panel branch but builds the command
                        // with the 0FAB variant.
                        val cmd = SwitchPanelCommand
                            .getInstance()
                            .getSwitchCmd0FAB(
                                device.odIndex, gatewayMac,
                                device.zigbeeMac,
                                device.productType!!.split("_")[1].toInt(),
                                if ("01" == device.switchState) 1 else 2
                            )
                        repo.deviceApi.cmdSend(gatewayMac, cmd)
                    }

                    "0FAC0202",
                    "0FAC0302",
                    -> {
                        // The temperature control and heater commands take a boolean state, so any
                        // switchState other than "01" asks for off.
                        val cmd = TempControlPanelCommand
                            .getInstance()
                            .getTempControlSwitchCmd(
                                gatewayMac,
                                device.zigbeeMac,
                                "01" == device.switchState
                            )
                        repo.deviceApi.cmdSend(gatewayMac, cmd)
                    }

                    "0FE60206",
                    -> {
                        val cmd = HeaterCommand
                            .getInstance()
                            .getSwitchCmd(
                                gatewayMac,
                                device.zigbeeMac,
                                "01" == device.switchState
                            )
                        repo.deviceApi.cmdSend(gatewayMac, cmd)
                    }

                    else -> {
                        // Type 1 devices with no dedicated od branch use the generic control map,
                        // the same way type 4 does.
                        val map = repo.getControlMap(device, gatewayMac)
                        repo.deviceApi.cmdDeal(map)
                    }

                }

            }
            4 -> {
                val map = repo.getControlMap(device, gatewayMac)
                repo.deviceApi.cmdDeal(map)
            }
            else -> {
                // Every type other than 1 and 4 goes through ACRepo's controlAcSwitch, and
                // zigbeeMac must be non-null here.
                ACRepo.INSTANCE.controlAcSwitch(
                    gatewayMac,
                    device.zigbeeMac!!,
                    "01" == device.switchState
                )
            }
        }

    }
}
