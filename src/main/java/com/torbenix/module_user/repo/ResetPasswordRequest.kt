/*
 * Asks the server to reset an account's password using the given code, and returns the server
 * response to the caller within the supplied coroutine scope.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

internal class ResetPasswordRequest(private val repo: UserRepo, private val account: String, private val password: String, private val code: String) {
    suspend operator fun invoke(scope: CoroutineScope): BaseResponse<String> {
        return scope.easyRequest {
            val resp = repo.userApi.resetPassword(account, password, code)
            // Success and failure both return the response as received; no local state is touched.
            if (resp.success)
                return@easyRequest resp
            else
                return@easyRequest resp
        }
    }
}
