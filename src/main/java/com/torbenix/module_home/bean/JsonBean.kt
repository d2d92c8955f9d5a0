/*
 * Top-level entry holding a name and its City list, one level above City.
 */
package com.torbenix.module_home.bean

data class JsonBean(
    val city: List<City>,
    val name: String,
)
