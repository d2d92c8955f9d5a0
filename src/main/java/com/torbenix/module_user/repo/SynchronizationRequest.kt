package com.torbenix.module_user.repo

/**
 * Suspend function object that easyRequest runs; it reads its arguments from the block.
 */
class SynchronizationRequest(private val block: SynchronizationBlock) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Uses userApi2, not userApi, and returns the response unchanged.
        return block.repo.userApi2.getSynchronization(block.id)
    }
}
