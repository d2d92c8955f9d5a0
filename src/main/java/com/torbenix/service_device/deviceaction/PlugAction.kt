package com.torbenix.service_device.deviceaction

/**
 * All four readings default to "0" and are kept as strings, not parsed numbers.
 */
data class PlugAction(
    var dianya: String = "0",//电压
    var dianliu: String = "0",//电流
    var gonglv: String = "0",//功率
    var dianliang: String = "0",//电量
)
