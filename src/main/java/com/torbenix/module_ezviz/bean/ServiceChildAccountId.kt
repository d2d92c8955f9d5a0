/*
 * Immutable record linking an app user and home to an ezvizId.
 */
package com.torbenix.module_ezviz.bean

data class ServiceChildAccountId(
    val appUserId: String,
    val createTime: Long,
    val ezvizId: String,
    val homeId: String,
    val id: String
)
