/*
 * Holds one gateway timed task record as plain data; only taskEnable can be reassigned after
 * construction.
 */
package com.torbenix.module_device.ui.gateway.timetask

/**
 * Since taskEnable takes part in equals and hashCode, changing it changes both for that instance.
 */
data class GatewayTimedTask(
    val controlType: Int,
    val createTime: Long,
    val dealId: String,
    val gatewayId: String,
    val id: String,
    val repeatTime: Int,
    val sceneName: String,
    val startTime: String,
    var taskEnable: Int,
    val taskIndex: Int,
    val taskInterval: Int,
)
