/*
 * Fetches synchronization data for the block's id through userApi2 and returns the response
 * unchanged.
 */
package com.torbenix.module_user.repo

import pers.dpal.common.net.BaseResponse

class SynchronizationRequest(private val block: SynchronizationBlock) : suspend () -> BaseResponse<String> {
    override suspend fun invoke(): BaseResponse<String> {
        return block.repo.userApi2.getSynchronization(block.id)
    }
}
