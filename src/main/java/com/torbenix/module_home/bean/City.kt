/*
 * Immutable city entry pairing a name with its list of area items.
 */
package com.torbenix.module_home.bean

data class City(
    val area: List<AddressInfo>,
    val name: String,
)
