package com.torbenix.module_user.entity

/**
 * Body of the request that binds a KuQi voice panel to homes; homeIdList is one string.
 */
class AddKuQiEntity {
    var appKey: String = ""
    var sn: String = ""
    var name: String = ""
    /**
     * All home ids travel in this one string, not as a list.
     */
    var homeIdList: String = ""
}
