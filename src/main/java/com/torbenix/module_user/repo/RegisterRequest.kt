/*
 * Registers an account on the server and, on success, saves the returned user in the database and
 * its id, account and token in shared preferences. Callers invoke it with a coroutine scope and
 * get the response back whether or not registration succeeded.
 */
package com.torbenix.module_user.repo

import com.torbenix.service_user.db.entity.User
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

internal class RegisterRequest(private val repo: UserRepo, private val sourceId: String, private val account: String,
                               private val password: String, private val code: String,
                               private val openId: String, private val type: Int) {

    suspend operator fun invoke(scope: CoroutineScope): BaseResponse<User> {
       return scope.easyRequest {
            val resp = repo.userApi.register(sourceId, account, password, code, openId, type)
            if (resp.success) {
                // The database insert runs before the preference writes, so the user row already
                // exists once the token is saved.
                resp.dataObject!!.let { user ->
                    repo.userDao.insertUser(user)
                    SPUtil.putString("user_id", user.id)
                    SPUtil.putString("user_account", user.account)
                    SPUtil.putString("user_token", user.token)
                }
            }
           return@easyRequest resp
        }
    }
}
