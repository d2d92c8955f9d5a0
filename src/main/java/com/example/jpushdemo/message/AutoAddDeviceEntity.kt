/*
 * Mutable holder for one device record: identifiers, MAC addresses, type and switch state, plus
 * timestamps.
 */
package com.example.jpushdemo.message

class AutoAddDeviceEntity {
    var id: String = ""
    var name: String? = null
    var gatewayId: String? = null
    var imgUrl: String? = null
    var gatewayMac: String? = null
    var deviceMac: String? = null
    var odIndex: String? = null
    var deviceType: String? = null
    var productType: String? = null
    var switchState: String? = null

    var actions: String? = null
    /**
     * Time fields are non-null Longs that read 0 until assigned.
     */
    var createTime: Long = 0
    var modifyTime: Long = 0
    var nowTime: Long = 0
    var switchTime: Long = 0
}
