/*
 * Holds the action fields of one device message, nested in MqttDeviceParamMsg as actions. Most
 * fields are nullable string vals that start as null, so a missing value reads as null and Kotlin
 * code cannot reassign it; other values can only arrive by reflective filling. Colour values sit
 * in the nested MqttDeviceProps.
 */
package com.torbenix.module_mqtt.entity

class MqttDeviceAction {
    val actualTemp: String? = null
    val humidity: String? = null
    val voltage: String? = null
    val electricity: String? = null
    val switchState: String? = null
    val gonglv: String?= null  // 瞬时有功功率
    val totalActivePower: String?= null // 当前总有功电量
    val activePower: String?= null
    val dianliu: String? = null
    val dianya: String? = null
    val dianliang: String? = null
    val speed: String? = null
    val lightState: String? = null
    val nightLightTime: String? = null
    val delayTime: String? = null
    val modeState: String? = null
    val controlType: String? = null
    val lock : String? = null
    //门磁、烟感
    val duration:String? = null//报警时长
    val cardState:String? = null
    val tamperState:String? = null
    val fangChaiState:String? = null
    val sosState:String? = null
    val motorState:String? = null
    val alarmState:String? = null
    val time: String? = null
    /**
     * Unlike the other fields, switchCount and sceneCount are mutable and non-null, starting at
     * the string "0" rather than null.
     */
    var switchCount: String = "0"
    var sceneCount: String = "0"
    val props: MqttDeviceProps? = null
    val wifiCurtainInfo: MqttWifiCurtain.InfoBean? = null
    /**
     * Null by default, so callers must null-check before iterating the timer entries.
     */
    val timerArray: List<MqttWifiCurtain.Timer.TimerBean.TimerArrayBean>? = null
    val userId: String?= null //蓝牙设备
    val deviceStatus:String? = null
    val mode:String? = null
    val motorTimeParameter:String? = null
    val multiSwitchStates:String? = null
    val position:String? = null //窗帘位置
    val workState:String? = null //窗帘转动状态
    val idType:String? = null //窗帘解绑
    val reportType:String? = null //开关上报逻辑(1为单控2为多控)
    val temperature:String? = null //设置温度
    val humidityAlarm:String? = null //湿度告警（1代表开启，0代表关闭）
    val humidityAlarmGorge:String? = null //湿度告警阈值
    val humidityAlarmTop:String? = null //湿度告警上限
    val tempAlarm:String? = null //温度告警（1代表开启，0代表关闭）
    val tempAlarmGorge:String? = null //温度告警阈值
    val tempAlarmTop:String? = null //温度告警上限
    val temp:String? = null //当前温度
    val setBrightness:String? = null //色温灯
    val setColorTemperature:String? = null //色温灯
    val laterTime:String? = null //延时关闭时间（单位毫秒）
}
