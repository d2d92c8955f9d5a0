/*
 * Asks deviceApi to delete one timed task of an infrared device by building a CONTROL request that
 * names the device and task index, then sending it through easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.ControlReq
import com.torbenix.module_device.entity.blbean.InfraredActions
import com.torbenix.module_device.entity.blbean.InfraredEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.deleteTimedTaskDeviceAction(device: Device, number: Int) = coroutineScope {
    easyRequest(this){
        val deviceParam = InfraredEntity().apply {
            deviceId=device.id
            purpose = "CONTROL"
            controlParam = ControlReq().apply {
                controlType = "DeleteTimedTask"
                actions=InfraredActions().apply {
                    // number goes in unchanged as taskIndex, and its range is not checked here.
                    taskIndex=number
                }

            }
        }
        deviceApi.CmdInfraredDeviceDeal(deviceParam)
    }
}
