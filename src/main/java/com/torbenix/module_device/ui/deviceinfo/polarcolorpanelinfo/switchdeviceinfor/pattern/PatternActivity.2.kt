package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.pattern

/**
 * Top-level and mutable, so any code in the process can change it; every reader sees the same
 * single value.
 */
var SWITCHINFOR = 1001
