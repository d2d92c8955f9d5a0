/*
 * One temperature and humidity reading, stamped with its time and device addresses.
 */
package com.torbenix.module_device.entity

data class TodayElectricEntity(
    val createTime: Long,
    val gatewayMac: String,
    val humidity: Float,
    val id: String,
    val temperature: Float,
    val userId: String,
    val zigbeeMac: String
)
