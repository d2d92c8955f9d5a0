/*
 * Outermost record: a name with its CCodePO entries, each of which holds areas.
 */
package com.torbenix.module_home.bean

data class PCACodePO(
    var name: String,
    var city: List<CCodePO>
)
