package com.torbenix.service_device.db.entity

/**
 * One entry of a device's log for a day, as the server returns it: createTime in epoch
 * milliseconds, the text (or, for sensors, temperature and humidity) and the badge type.
 */
data class DeviceDayLog(
    val createTime: Long = 0L,
    val content: String? = null,
    val temperature: String? = null,
    val humidity: String? = null,
    val type: String? = null
)
