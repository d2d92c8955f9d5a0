/*
 * Turns a device's stored switchState into a switch command for its gateway. controlDevice picks a
 * path by device type and, for type 1, by od. Some od values build a raw command through a command
 * singleton and send it with deviceApi.cmdSend. Others fill a JcSwitchEntity and send it with
 * deviceApi.CmdDeviceDeal. Unlisted od values fall through to controlDeviceByControlMap, which
 * sends getControlMap's result with cmdDeal, and "01" means on in every branch.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.example.penn.jz_core.command.device.HeaterCommand
import com.example.penn.jz_core.command.device.SwitchPanelCommand
import com.example.penn.jz_core.command.device.TempControlPanelCommand
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * The result is whatever easyRequest yields, returned through coroutineScope.
 */
internal suspend fun DeviceRepo.controlDevice(
    device: Device,
    gatewayMac: String
) = coroutineScope {
    easyRequest(this) {
        when (device.type) {
            1 -> when (device.od) {
                "0FAA0604", "0FAA0704", "0FAA0804", "0FAA8A09", "0FAA8A0A" -> {
                    // The second "_"-separated part of productType is parsed as an Int, so "X_3"
                    // gives 3. A null productType, one without "_", or a non-numeric part throws.
                    // State "01" becomes 1 and any other state becomes 2.
                    SwitchPanelCommand.getInstance().getSwitchCmd(device.odIndex,gatewayMac,device.zigbeeMac,device.productType!!.split("_")[1].toInt(),if(device.switchState=="01") 1 else 2)
                        .let { deviceApi.cmdSend(gatewayMac,it) }
                }
                "0FAB0202", "0FAB0602" -> {
                    SwitchPanelCommand.getInstance().getSwitchCmd0FAB(device.odIndex,gatewayMac,device.zigbeeMac,device.productType!!.split("_")[1].toInt(),if(device.switchState=="01") 1 else 2)
                        .let { deviceApi.cmdSend(gatewayMac,it) }
                }
                "0FAA0D02" -> {
                    // Only "01" counts as on, and every other state is sent as off.
                    controlDoubleColorTempSwitch(gatewayMac, device, device.switchState == "01")
                }
                "0FAA0D03" -> {
                    //双色渐变开关
                    val entity = JcSwitchEntity()
                    // CmdDeviceDeal branches share this shape: deviceId, purpose "CONTROL" and a
                    // controlParam carrying controlType.
                    entity.deviceId = device.id
                    entity.purpose = "CONTROL"
                    val controlParamBean = ControlParamBean()
                    // States other than "01" and "02" leave controlType empty.
                    controlParamBean.controlType = when(device.switchState){
                        "01"->"TurnOnRequest"
                        "02"->"TurnOffRequest"
                        else->""
                    }
                    val actions = Actions()
                    // The default object is used when Gson returns null.
                    val action =
                        Gson().fromJson(device.actions, DoubleColorTempAction::class.java) ?: DoubleColorTempAction()
                    val property =
                        Gson().fromJson(device.property, DoubleColorTempProperty::class.java) ?: DoubleColorTempProperty()
                    // Only the property's duration, converted to Int, is put into actions, and no
                    // state is set, unlike the 0FAA0E02 branch.
                    actions.duration = property.duration.toInt()
                    controlParamBean.actions = actions
                    entity.controlParam = controlParamBean
                    deviceApi.CmdDeviceDeal(entity)
                }
                "0FAA0D04" -> {
                    val entity = JcSwitchEntity()
                    entity.deviceId = device.id
                    entity.purpose = "CONTROL"
                    val controlParamBean = ControlParamBean()
                    // Any state other than "01", including unknown ones, is sent as off.
                    controlParamBean.controlType = if (device.switchState == "01") "TurnOnRequest" else "TurnOffRequest"
                    entity.controlParam = controlParamBean
                    deviceApi.CmdDeviceDeal(entity)
                }
                "0FAA0E02" -> {
                    val entity = JcSwitchEntity()
                    entity.deviceId = device.id
                    entity.purpose = "CONTROL"
                    val controlParamBean = ControlParamBean()
                    // This od also accepts "04" as a pause.
                    controlParamBean.controlType =  when(device.switchState){
                        "01"->"TurnOnRequest"
                        "02"->"TurnOffRequest"
                        "04"->"PauseRequest"
                        else->""
                    }
                     val actions = Actions()
                    // The state mirrors controlType: "01"→ON, "02"→OFF, "04"→PAUSE, otherwise
                    // empty.
                    actions.state = when(device.switchState){
                        "01"->"ON"
                        "02"->"OFF"
                        "04"->"PAUSE"
                        else->""
                    }
                    controlParamBean.actions = actions
                    entity.controlParam = controlParamBean

                    deviceApi.CmdDeviceDeal(entity)
                }
                "0FAA0502", "0FAA0504" -> {
                    val entity = JcSwitchEntity()
                    entity.deviceId = device.id
                    entity.purpose = "CONTROL"
                    val controlParamBean = ControlParamBean()
                    controlParamBean.controlType = if (device.switchState == "01") "TurnOnRequest" else "TurnOffRequest"
                    entity.controlParam = controlParamBean
                    deviceApi.CmdDeviceDeal(entity)
                }
                "0FE60206" -> {
                    // The heater gets a boolean on flag rather than the 1/2 code used for panels.
                    HeaterCommand.getInstance().getSwitchCmd(gatewayMac,device.zigbeeMac,device.switchState=="01")
                        .let { deviceApi.cmdSend(gatewayMac,it) }
                }
                "0FAC0202", "0FAC0302" -> {
                    //温控面板开关
                    TempControlPanelCommand.getInstance().getTempControlSwitchCmd(gatewayMac,device.zigbeeMac,device.switchState=="01")
                        .let { deviceApi.cmdSend(gatewayMac,it) }
                }
                else -> controlDeviceByControlMap(device, gatewayMac)
            }
            // Type 4 always uses the control-map path. Every other type goes to ACRepo as an AC
            // switch, which needs a non-null zigbeeMac.
            4 -> controlDeviceByControlMap(device, gatewayMac)
            else -> ACRepo.INSTANCE.controlAcSwitch(gatewayMac, device.zigbeeMac!!, device.switchState == "01")
        }
    }
}

// Sends the generic control map; also used for type 1 devices without a dedicated command
private suspend fun DeviceRepo.controlDeviceByControlMap(device: Device, gatewayMac: String) = run {
    // For od 0FAA0B02, an off state "02" is rewritten to "FF" before the map is built. This
    // mutates the caller's Device object, so the caller sees "FF" afterwards.
    if (device.od == "0FAA0B02" && device.switchState.equals("02")) {
        device.switchState = "FF"
    }
    getControlMap(device, gatewayMac)
        .let { deviceApi.cmdDeal(it) }
}
