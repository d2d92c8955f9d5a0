/*
 * Read-only message record with sender, title, content and creation time; type is Any, so callers
 * must check its runtime type before use.
 */
package com.torbenix.module_user.entity

data class MsgBean(
    val account: String,
    val content: String,
    val createTime: Long,
    val extras: String,
    val id: String,
    val messageType: String,
    val nickName: String,
    val orgCode: String,
    val sendType: String,
    val sender: String,
    val title: String,
    val type: Any,
    val userId: String
)
