/*
 * Holds the phone number; invoking it in a scope passes an SmsCodeRequest to easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

class SmsCodeBlock(val repo: UserRepo, val phoneNumber: String) {
    suspend operator fun invoke(scope: CoroutineScope) =
        easyRequest(scope, SmsCodeRequest(this))
}
