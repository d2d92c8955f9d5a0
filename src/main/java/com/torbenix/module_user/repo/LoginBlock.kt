/*
 * Holds login parameters with the repository; invoking it in a coroutine scope hands a
 * LoginRequest built from these to easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

class LoginBlock(
    val repo: UserRepo,
    val sourceId: String,
    val sourceType: Int,
    val password: String,
    val account: String,
    val openId: String,
    val type: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        easyRequest(scope, LoginRequest(this))
}
