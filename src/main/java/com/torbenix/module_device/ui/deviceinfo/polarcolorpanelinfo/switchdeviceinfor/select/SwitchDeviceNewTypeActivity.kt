package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.select

/**
 * This is a top-level var, so any code can reassign it.
 */
var PATTER = 1001
