package com.torbenix.service_device.deviceaction

/**
 * Voltage defaults to "-1" where the other readings default to "0"; tamper status is held in two
 * fields, tamperState and fangChaiState.
 */
data class SensorAction(
    var switchState: String = "02",//开关状态
    var tamperState: String = "02",//防拆状态
    var dianya: String = "-1",//电压
    var temp: String = "0",//温度值
    var humidity: String = "0",//湿度值
    var alarmState: String = "02",//警报状态
    val sosState: String = "02",//紧急求助状态
    val fangChaiState: String = "02",//防拆状态
)
