/*
 * Immutable record of current, voltage, power and electric quantity, tagged with device, gateway
 * and user.
 */
package com.torbenix.service_device.db.entity

data class ElectricLog(
    val id: String,
    val createTime: Long,
    val current: Float,
    val electricQuantity: Float,
    val gatewayMac: String,
    val power: Float,
    val userId: String,
    val voltage: Float,
    val zigbeeMac: String,
)
