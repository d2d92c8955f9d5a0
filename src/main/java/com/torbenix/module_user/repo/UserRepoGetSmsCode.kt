package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest
import pers.dpal.common.util.AESUtils

/**
 * 获取验证码
 */
suspend fun UserRepo.getSmsCode(
    scope: CoroutineScope,
    phoneNumber: String
) =
    easyRequest(scope) { userApi.getSmsCode(AESUtils.encrypt(phoneNumber)) }
