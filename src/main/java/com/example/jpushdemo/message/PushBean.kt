package com.example.jpushdemo.message

/**
 * Extra of a push message: type is the message code (e.g. "030302", "040401") and content its
 * payload, whose meaning depends on the type.
 */
data class PushBean(
    val type: String? = null,
    val content: String? = null
)
