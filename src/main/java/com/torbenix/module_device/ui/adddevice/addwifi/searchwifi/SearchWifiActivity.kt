package com.torbenix.module_device.ui.adddevice.addwifi.searchwifi

/**
 * Extra keys for the network values used by the Wi-Fi search screen.
 */
const val SSID = "ssid"

const val BSSID = "bssid"

const val PASSWORD = "password"
