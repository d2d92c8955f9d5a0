/*
 * Holds a city name and its list of area picker items.
 */
package com.torbenix.module_home.bean

data class CCodePO(
    var name: String,
    var area: List<AddressInfoPO>
)
