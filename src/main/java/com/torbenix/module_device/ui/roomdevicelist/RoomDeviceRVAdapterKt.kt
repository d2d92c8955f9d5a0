package com.torbenix.module_device.ui.roomdevicelist

/**
 * Item view types run from 0 to 11 with no gaps, so a new type takes the next free number.
 */
const val TYPE_ADD = 0

// 简单的设备显示 diy
const val TYPE_SIMPLE = 1

// zigbee 设备离线
const val TYPE_ZIGBEE_OFFLINE = 2

// zigbee 设备
const val TYPE_ZIGBEE_SWITCH = 3;
// 窗帘电机
const val TYPE_CURTAIN = 4
// 获取当前室内的温度/湿度
const val TYPE_SENSOR = 5
// music
const val TYPE_MUSIC = 6
// 温控器
const val TYPE_TEMP_CONTROL = 7
// 温湿度
const val TYPE_TEMPERATURE = 8

// 场景面板
const val TYPE_SCENEPANEL = 9

// 晾衣机
const val TYPE_CLOTHESHANGER = 10
const val TYPE_LOCK = 11
