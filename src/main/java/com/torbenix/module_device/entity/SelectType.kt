/*
 * Mutable record that ties a name to a numeric type and a mode string.
 */
package com.torbenix.module_device.entity

data class SelectType(
    var name: String,
    var type: Int,
    var mode: String
)
