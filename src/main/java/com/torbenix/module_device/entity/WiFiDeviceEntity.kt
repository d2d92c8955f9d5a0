package com.torbenix.module_device.entity

/**
 * Body of the Wi-Fi device modify request.
 */
class WiFiDeviceEntity {
    /**
     * id and name default to empty strings, so they are never null.
     */
    var id: String = ""
    var name: String = ""
    var roomId: String? = null
    var imgUrl: String? = null
}
