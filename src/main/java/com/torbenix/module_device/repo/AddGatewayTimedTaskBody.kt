/*
 * Builds a TimedTask from the given gateway and schedule values and sends it through the API
 * service's addGatewayTimedTask, returning whatever that call returns.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.module_device.ui.gateway.timetask.timeing.TimedTask
import com.torbenix.service_device.db.entity.Gateway

/**
 * add to gateway timing body
 */
internal suspend fun sendGatewayTimedTask(
    gateway: Gateway,
    taskEnable: Int,
    repeatTime: Int,
    startTime: String,
    sceneId: String,
    taskInterval: Int,
    service: DeviceApiService
) =  TimedTask().run {
    this.gatewayId = gateway.id
    this.taskEnable = taskEnable
    this.repeatTime = repeatTime
    this.startTime = startTime
    // The scene id is carried in the task's dealId field.
    this.dealId = sceneId
    this.taskInterval = taskInterval
    service.addGatewayTimedTask(this)
}
