/*
 * Wraps the repository so that invoking it in a scope runs LogoutRequest through easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

class LogoutBlock(
    val repo: UserRepo
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        easyRequest(scope, LogoutRequest(this))
}
