package com.torbenix.module_user.repo

class MessageListRequest(private val block: MessageListBlock) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Returns the raw API response; paging values are passed through unchecked.
        return block.repo.userApi.messagelist(block.messageType, block.pageNum, block.pageSize)
    }
}
