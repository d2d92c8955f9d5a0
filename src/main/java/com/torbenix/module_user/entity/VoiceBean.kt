package com.torbenix.module_user.entity

/**
 * A voice assistant entry on the Mine screen: its type (0 to 4) and label.
 */
data class VoiceBean(
    val type: Int,
    val name: String
)
