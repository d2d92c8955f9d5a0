/*
 * Fetches one page of messages of the block's type, passing the API response straight back without
 * local storage.
 */
package com.torbenix.module_user.repo

import com.torbenix.module_user.entity.MsgBean
import pers.dpal.common.net.BaseResponse

class MessageListRequest(private val block: MessageListBlock) : suspend () -> BaseResponse<List<MsgBean>> {
    override suspend fun invoke(): BaseResponse<List<MsgBean>> {
        return block.repo.userApi.messagelist(block.messageType, block.pageNum, block.pageSize)
    }
}
