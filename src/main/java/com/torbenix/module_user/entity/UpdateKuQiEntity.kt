package com.torbenix.module_user.entity

/**
 * Body of the request that renames a bound KuQi voice panel or changes its homes.
 */
class UpdateKuQiEntity {
    /**
     * id picks the bound panel; name and homeIdList replace its current values.
     */
    var id: String = ""
    var name: String = ""
    var homeIdList: String = ""
}
