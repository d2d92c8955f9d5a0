package com.torbenix.service_device.deviceaction

/**
 * 空调面板
 */
data class ACPanelAction(
    var switchState: String = "02",
    var temperature: String = "26",//当前设置温度
    var actualTemp: String? = null,
    var mode: String = "03",//模式 03制冷 04制热 06送风
    var speed: String? = "05",//风速 02-低  03-中  04-高 05自动
    var position: String = "00",
    var lock: String = "01",
) {

}
