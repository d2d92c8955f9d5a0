/*
 * Immutable log entry linking a device MAC, a gateway MAC and a user.
 */
package com.torbenix.service_device.db.entity

data class DeviceLog(
    val content: String,
    val createTime: Long,
    val deviceMac: String,
    val gatewayMac: String,
    val id: String,
    val type: String,
    val userId: String
)
