package com.torbenix.module_device.ui.gateway

/**
 * Key string, which must stay identical wherever the gateway value is written and read.
 */
const val GATEWAY = "gateway"
