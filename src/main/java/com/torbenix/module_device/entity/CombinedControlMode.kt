package com.torbenix.module_device.entity

/**
 * A joint-control mode choice: its label and mode code.
 */
data class CombinedControlMode(
    val modeName: String,
    val mode: Int
)
