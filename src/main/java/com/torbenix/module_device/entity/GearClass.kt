/*
 * Holds a device gear as an integer value paired with its display name.
 */
package com.torbenix.module_device.entity

data class GearClass (       //设备档位
    val textValue: Int,
    val textName: String,
)
