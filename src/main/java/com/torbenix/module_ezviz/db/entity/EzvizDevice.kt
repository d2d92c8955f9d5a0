/*
 * Holds one device entry decoded from fetchCameraDeviceList's paged list.
 */
package com.torbenix.module_ezviz.db.entity

data class EzvizDevice(
    val defence: Int,
    val deviceName: String,
    val deviceSerial: String,
    val deviceType: String,
    val deviceVersion: String,
    val status: Int
)
