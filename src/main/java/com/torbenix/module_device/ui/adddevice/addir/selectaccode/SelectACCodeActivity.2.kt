package com.torbenix.module_device.ui.adddevice.addir.selectaccode

/**
 * Intent extra key under which the chosen air-conditioner brand is passed.
 */
const val AC_BRAND = "brand"
