/*
 * Mutable data record holding a name, a creation time and several non-null id and key strings.
 */
package com.torbenix.module_user.entity

data class KuqiBean(
    var name: String,
    var id: String,
    var createTime: Long,
    var appUserId: String,
    var kqAppKey: String,
    var kqSn: String,
    var homeId: String
)
