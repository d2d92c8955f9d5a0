/*
 * Performs the login call and, on success, saves the returned user: the DAO stores the record and
 * preferences keep its id, account and token under the keys LogoutRequest clears. The response is
 * returned unchanged either way.
 */
package com.torbenix.module_user.repo

import android.content.ContentValues.TAG
import android.util.Log

import com.torbenix.service_user.db.entity.User

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class LoginRequest(private val block: LoginBlock) : suspend () -> BaseResponse<User> {
    override suspend fun invoke(): BaseResponse<User> {
        Log.d(
            TAG,
            "login:sourceId ${block.sourceId}" +
                    "login:sourceType${block.sourceType}" +
                    "login:account${block.account}" +
                    "login:openId${block.openId}" +
                    "login:type${block.type}"
        )
        val response = block.repo.userApi.login(block.sourceId, block.sourceType, block.password, block.account, block.openId, block.type)
        if (response.success) {
            // Success must come with a user; a null dataObject throws here.
            val user = response.dataObject!!
            block.repo.userDao.insertUser(user)
            SPUtil.putString("user_id", user.id)
            SPUtil.putString("user_account", user.account)
            SPUtil.putString("user_token", user.token)
        }
        return response
    }
}
