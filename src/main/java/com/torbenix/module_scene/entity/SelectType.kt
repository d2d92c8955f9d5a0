/*
 * Mutable data class of name, type and mode, so equals and hashCode follow the current values.
 */
package com.torbenix.module_scene.entity

data class SelectType(
    var name: String,
    var type: Int,
    var mode: String
)
