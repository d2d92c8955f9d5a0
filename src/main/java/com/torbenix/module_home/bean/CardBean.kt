package com.torbenix.module_home.bean

/**
 * One entry of the province/city/area picker; the picker shows its name.
 */
data class CardBean(val name: String) {
    /**
     * The picker displays entries by their string form, so only the name is returned.
     */
    override fun toString(): String = name
}
