package com.torbenix.module_device.entity

/**
 * A panel pattern choice: its label and its id ("1" sync, "2" switch, "3" custom).
 */
data class PatternEntity(
    val name: String,
    val id: String
)
