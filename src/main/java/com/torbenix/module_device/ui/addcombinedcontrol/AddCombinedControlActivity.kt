package com.torbenix.module_device.ui.addcombinedcontrol

/**
 * Intent extra keys; their string values must match wherever the extras are read.
 */
const val TYPE = "type"
const val SOURCE_DEVICE = "source_devcie"
const val WAY_NUMBER = "way_number"

const val SOURCE_DEVICE_LIST = "source_devcie_list"
const val SOURCE_TYPE = "source_type"
const val TARGET_TYPE = "target_type"
