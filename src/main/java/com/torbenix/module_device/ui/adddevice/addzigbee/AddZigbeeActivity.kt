package com.torbenix.module_device.ui.adddevice.addzigbee

/**
 * Intent extra key for the Zigbee add flow.
 */
const val ZIGBEE_ADD = "zigbee_add"
