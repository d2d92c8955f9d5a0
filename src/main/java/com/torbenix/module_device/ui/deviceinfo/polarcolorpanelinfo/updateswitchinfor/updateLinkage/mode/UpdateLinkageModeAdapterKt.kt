@file:JvmName("UpdateLinkageModeAdapterKt")

package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.mode

/**
 * 设置默认选中项的索引
 */
var OPTION = -1
