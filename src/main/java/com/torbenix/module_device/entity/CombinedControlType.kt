package com.torbenix.module_device.entity

/**
 * A joint-control type choice: its label and type code.
 */
data class CombinedControlType(
    val typeName: String,
    val type: Int
)
