/*
 * Read-only brightness and colorTemp integers; as a plain class, equality is by identity, not by
 * value.
 */
package com.torbenix.module_scene.entity

class GroupTextEntity(
    val brightness: Int,
    val colorTemp: Int
) {
}
