/*
 * Lists device categories, each pairing a numeric type code, 0 to 11 in declaration order, with a
 * Chinese display name.
 */
package com.torbenix.service_device.config

enum class DeviceType(val type: Int, val typeName: String) {

    ZIGBEE(0, "ZigBee设备"),
    WIFI(1, "WiFi设备"),
    IR(2, "红外设备"),
    GATEWAY(3, "网关"),
    GROUP(4, "群组"),
    LIGHTING(5, "灯光类"),
    CURTAINS(6, "窗帘类"),
    ZIGBEENOTROOM(7, "无房间ZigBee设备"),
    ZIGBEEROOM(8, "有房间ZigBee设备"),
    IRNOTROOM(9, "无房间红外设备"),
    IRROOM(10, "有房间红外设备"),
    RGBWING(11, "RGBW类");
}
