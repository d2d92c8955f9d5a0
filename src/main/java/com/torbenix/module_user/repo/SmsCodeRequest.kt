package com.torbenix.module_user.repo

import pers.dpal.common.net.BaseResponse

/**
 * A suspend function object, so it can be passed wherever a suspend () -> BaseResponse<String> is
 * run.
 */
class SmsCodeRequest(private val block: SmsCodeBlock) : suspend () -> BaseResponse<String> {
    override suspend fun invoke(): BaseResponse<String> {
        // Asks the server to text a verification code to the block's phone number.
        return block.repo.userApi.getSmsCode(block.phoneNumber)
    }
}
