package com.torbenix.module_device.ui.roomdevicelist

/**
 * 新版房间设备Adapter，适用于新ui
 */
const val NEW_TYPE_ADD = 0
/**
 * Values run from 0 to 12 with no gaps and must stay distinct from each other.
 */
const val NEW_TYPE_SIMPLE = 1
const val NEW_TYPE_ZIGBEE_OFFLINE = 2
const val NEW_TYPE_ZIGBEE_SWITCH = 3
const val NEW_TYPE_CURTAIN = 4
const val NEW_TYPE_SENSOR = 5
const val NEW_TYPE_MUSIC = 6
const val NEW_TYPE_TEMP_CONTROL = 7
const val NEW_TYPE_TEMPERATURE = 8
const val NEW_TYPE_SCENEPANEL = 9
const val NEW_TYPE_CLOTHESHANGER = 10
const val NEW_TYPE_LOCK = 11
const val NEW_TYPE_WIFI = 12
