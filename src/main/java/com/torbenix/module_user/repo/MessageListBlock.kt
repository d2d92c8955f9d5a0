/*
 * Carries the message type and paging values; invoking it in a scope sends a MessageListRequest
 * through easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

class MessageListBlock(val repo: UserRepo, val messageType: Int, val pageNum: Int, val pageSize: Int) {
    suspend operator fun invoke(scope: CoroutineScope) =
        easyRequest(scope, MessageListRequest(this))
}
