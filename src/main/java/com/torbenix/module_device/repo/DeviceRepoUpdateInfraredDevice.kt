package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.ControlReq
import com.torbenix.module_device.entity.blbean.InfraredActions
import com.torbenix.module_device.entity.blbean.InfraredEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Writes timed task [number] of an infrared air conditioner. The codes are the ones the timed task
 * screen reads back: model 0..4 = AUTO/COLD/DEHUMIDIFICATION/WIND/HEAT, speed 0..3 =
 * AUTO/LOW/MID/HIGH, direction 0/1 = AUTO/MANUAL; control type 6 carries the full AC settings,
 * 1 only switches the AC off.
 */
internal suspend fun DeviceRepo.updateInfraredDeviceAction(
    device: Device,
    number: Int,
    taskInterval: Int,
    repeatTime: Int,
    startTime: String,
    onoff: Boolean,
    model: Int,
    direction: Int,
    speed: Int,
    degrees: Int,
    taskEnable: Int
) = coroutineScope {
    easyRequest(this) {
        val deviceParam = InfraredEntity().apply {
            deviceId = device.id
            purpose = "CONTROL"
            controlParam = ControlReq().apply {
                controlType = "SetTimedTask"
                actions = InfraredActions().apply {
                    this.taskEnable = taskEnable
                    taskIndex = number
                    this.startTime = startTime
                    this.taskInterval = taskInterval
                    this.repeatTime = repeatTime
                    // Off sends type 1, but the mode, speed, direction and temperature below are
                    // still filled and sent.
                    controlType = if (onoff) 6 else 1
                    acSwitch = if (onoff) "ON" else "OFF"
                    // An out-of-range model, e.g. 7 or -1, becomes AUTO instead of throwing.
                    acMode = listOf("AUTO", "COLD", "DEHUMIDIFICATION", "WIND", "HEAT").getOrElse(model) { "AUTO" }
                    // An out-of-range speed falls back to AUTO the same way.
                    acWindSpeed = listOf("AUTO", "LOW", "MID", "HIGH").getOrElse(speed) { "AUTO" }
                    // Any direction other than 1 counts as AUTO.
                    acWindDirection = if (direction == 1) "MANUAL" else "AUTO"
                    acTemp = degrees
                }
            }
        }
        deviceApi.CmdInfraredDeviceDeal(deviceParam)
    }
}
